/*
 * Lets a Flutter page pick a phone number from the device contacts over the
 * "contact_picker_android" channel. A "selectContact" call stores its Result and launches the
 * system phone picker with request code 2019. onActivityResult then answers that stored Result
 * with the chosen contact's name, number and label, or with null if the user backed out. Only one
 * request is kept at a time. getContainerParams also forwards the launching intent's extras to the
 * Flutter page.
 */
package com.tencent.nbf.robot.ava.o2o.phonecharge

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.flutterrounter.FlutterPageActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SetPhoneNumberActivity : FlutterPageActivity(), MethodChannel.MethodCallHandler {

    private lateinit var methodChannel: MethodChannel
    /**
     * The reply still owed to Flutter. It is set in onMethodCall and cleared once answered.
     */
    private var pendingResult: MethodChannel.Result? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        methodChannel = MethodChannel(flutterView, "contact_picker_android")
        methodChannel.setMethodCallHandler(this)
    }

    override fun getContainerName(): String {
        return "JumpSetTelephoneNumberPage"
    }

    override fun initImmersionBar() {
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.init()
    }

    override fun getContainerParams(): MutableMap<Any?, Any?> {
        val params = super.getContainerParams() as MutableMap<Any?, Any?>
        // The elvis binds tighter than ">", so a null intent or null extras counts as 0 and the
        // copy is skipped.
        if (intent?.extras?.size() ?: 0 > 0) {
            for (key in intent!!.extras!!.keySet()) {
                // Extras overwrite any params from the base class that use the same key.
                params[key] = intent!!.extras!!.get(key)
            }
        }
        return params
    }

    override fun onMethodCall(call: MethodCall?, result: MethodChannel.Result?) {
        NBFLog.i(TAG, "[dev] onMethodCall method: ${call?.method}, args: ${call?.arguments}")
        if ("selectContact" == call?.method) {
            // The earlier caller gets a "multiple_requests" error so its Flutter future completes
            // before the Result is replaced.
            if (pendingResult != null) {
                pendingResult?.error("multiple_requests", "Cancelled by a second request.", null)
                pendingResult = null
            }
            pendingResult = result
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            // This code must match the requestCode check in onActivityResult.
            activity.startActivityForResult(intent, 2019)
        } else {
            result?.notImplemented()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2019) {
            // A cancel or any other non-OK result is reported as success(null) rather than an
            // error, so Flutter receives null.
            if (resultCode != RESULT_OK) {
                pendingResult?.success(null)
                pendingResult = null
            } else {
                val contactUri = data?.data

                val cursor = contentResolver.query(contactUri!!, null, null, null, null)!!
                try {
                cursor.moveToFirst()

                // getTypeLabel turns the numeric type into a localized label such as "Mobile". It
                // uses the row's custom label when the type is the custom one.
                val typeIndex = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                val labelIndex = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))
                val phoneLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(activity.resources, typeIndex, labelIndex) as String
                val phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val fullName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))

                // Flutter receives {"fullName": name, "phoneNumber": {"number": number, "label":
                // label}}.
                val phoneMap = HashMap<String, String>()
                phoneMap["number"] = phoneNumber
                phoneMap["label"] = phoneLabel
                val map : MutableMap<String, Any> = HashMap()
                map["fullName"] = fullName
                map["phoneNumber"] = phoneMap
                pendingResult?.success(map)
                pendingResult = null
                } finally {
                    cursor.close()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        methodChannel.setMethodCallHandler(null)
    }

    companion object {
        private const val TAG = "SetPhoneNumberActivity"
    }
}
