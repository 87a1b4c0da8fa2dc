/*
 * Developer screen for checking and faking the device location. On creation it shows whether
 * coarse location permission is held, requests a location fix, prepares mock providers through
 * MockLocationHelper and binds the is_mock setting to a checkbox. The save button reads the
 * latitude and longitude fields, scales them, and pushes them as a mock location when test
 * providers can be enabled; two seconds later it asks for a location again. Each successful fix is
 * shown on screen, sets the shared mIsMock flag and triggers a request for LBS data whose result
 * is only logged.
 */
package com.tencent.nbf.aimda.setting.dev

import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.tencent.nbf.aimda.ResourceIds
import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.lbs.INBFLBSCallback
import com.tencent.nbf.basecore.api.lbs.NBFLBS
import com.tencent.nbf.basecore.api.lbs.NbfLocationCallback
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.permission.INBFNGGPermissionCallback
import com.tencent.nbf.basecore.api.permission.NBFPermission
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.phone.trbt.R

class LocationSimulationActivity : BaseActivity(), NbfLocationCallback {
    /**
     * One helper per activity instance, set up in onCreate before the save button can use it.
     */
    private val mMockLocationManager = MockLocationHelper()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a6)
        val hasPermission = NBFPermission.hasPermission("android.permission.ACCESS_COARSE_LOCATION")
        // Without coarse permission, a link opens the app details page so the user can grant it by
        // hand; with the permission held, that link is hidden.
        if (!hasPermission) {
            findViewById<TextView>(ResourceIds.id.tv_permission).text = "定位权限未获取，请点击下面的按钮来获取权限"
            findViewById<TextView>(ResourceIds.id.tv_permission_set).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.id.tv_permission_set).setOnClickListener {
                NBFPermission.openAppDetailPage(this, "android.permission.ACCESS_COARSE_LOCATION", 0)
            }
        } else {
            findViewById<TextView>(ResourceIds.id.tv_permission).text = "定位权限已获取"
            findViewById<TextView>(ResourceIds.id.tv_permission_set).visibility = View.GONE
        }
        // The activity itself is the NbfLocationCallback, so the result arrives in
        // onLocationSuccess or onLocationFail.
        NBFLBS.getLocationAsync(this)
        // 地理位置模拟
        mMockLocationManager.setupProviders(this)
        // The checkbox starts from the stored is_mock value, which is false when unset, and every
        // toggle writes straight back through CheckedChangeListener.
        val isMock = NBFSettings.getBoolean("is_mock", false)
        findViewById<CheckBox>(ResourceIds.id.cb_is_Mock).isChecked = isMock
        findViewById<CheckBox>(ResourceIds.id.cb_is_Mock).setOnCheckedChangeListener(CheckedChangeListener)
        findViewById<TextView>(ResourceIds.id.tv_save).setOnClickListener {
            // The request is fired without waiting for its result, and the input handling below
            // runs in the same click either way.
            if (!NBFPermission.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                NBFPermission.requestPermission(this, "android.permission.ACCESS_FINE_LOCATION", object : INBFNGGPermissionCallback{
                    override fun needExplanation(): Boolean = false

                    override fun showExplanation() {

                    }

                    override fun canRequestInBackground(): Boolean = false

                    override fun onPermissionGranted(permissionName: String) {

                    }

                    override fun onPermissionDenied(permissionName: String) {

                    }

                })
            }
            val etLatitude = findViewById<EditText>(ResourceIds.id.et_latitude)
            val etLongitude = findViewById<EditText>(ResourceIds.id.et_longitude)
            if (!TextUtils.isEmpty(etLatitude.text) && !TextUtils.isEmpty(etLongitude.text)) {
                try {
                    // Coordinates are passed scaled by 1e6
                    val latitude: Double =
                        etLatitude.text.toString().toDouble() * 1000000.0
                    val longitude: Double =
                        etLongitude.text.toString().toDouble() * 1000000.0
                    // A mock location is pushed only when test providers can be enabled; inputs of
                    // 22.5 and 113.25 arrive as 22500000.0 and 113250000.0.
                    if (mMockLocationManager.enableTestProviders(this@LocationSimulationActivity)) {
                        mMockLocationManager.setEnabled(true)
                        mMockLocationManager.pushLocation(latitude, longitude)
                    }
                    // Runs on the main thread two seconds later whether or not a location was
                    // pushed; this inside the lambda is still the activity, so the result returns
                    // to its callbacks.
                    HandlerUtils.getMainHandler().postDelayed({
                        NBFLBS.getLocationAsync(this)
                    }, 2000)
                } catch (ignore: Exception) {
                }
            } else {
                NBFToast.showToast(this, "请输入经纬度")
            }
        }
    }

    override fun onLocationSuccess(location: Location?) {
        NBFLog.d(TAG, "latitude: ${location?.latitude}, longitude: ${location?.longitude}")
        // When location is null, both values print as null.
        findViewById<TextView>(ResourceIds.id.tv_location).setText(
            "${location?.latitude}, longitude: ${location?.longitude}"
        )
        // mIsMock lives in the companion object, so all instances share it, and it stays true for
        // the rest of the process after the first successful fix.
        mIsMock = true
        initLBS()
    }

    private fun initLBS() {
        // Each request gets a new LbsDataCallback, which only logs the data size or the failure.
        NBFLBS.getAsyncLBSData(LbsDataCallback())
    }

    override fun onLocationFail(ret: Int, msg: String?) {
        NBFLog.d(TAG, "onLocationFail , ret : $ret, msg: : $msg")
    }

    companion object {
        const val TAG = "LocationSimulationActivity"
        private var mIsMock = false
    }

    /**
     * Stateless object, so the checkbox listener holds no reference to the activity.
     */
    private object CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            NBFSettings.set("is_mock", isChecked)
        }
    }

    private class LbsDataCallback : INBFLBSCallback {
        override fun onGetDataSucceed(lbsdata: ByteArray) {
            NBFLog.d("jsmith", "lbsdata:${lbsdata.size}")
        }

        override fun onGetDataFailed() {
            NBFLog.d("jsmith", "onGetDataFailed")
        }
    }
}
