/*
 * Bridges Flutter method channels to native services. registerWith creates six named channels on
 * the container's Flutter view and binds each one to a handler lambda or to this object, and each
 * handler dispatches by method name. Handlers read the current container through a shared weak
 * reference when a call arrives, so they always act on the newest container. Data calls go to
 * settings, device, auth and file utilities; UI calls show a loading indicator, a toast, a dialog
 * or a browser page. Location calls check or request the fine-location permission before reading a
 * fix, report calls feed reporting classes (the crash path by reflection), and network requests
 * fan out to consumers added through addNetworkConsumer.
 */
package com.tencent.nbf.basecore.link

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import com.tencent.nbf.basecore.R
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.lbs.NBFLBS
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.permission.INBFNGGPermissionCallback
import com.tencent.nbf.basecore.api.permission.NBFPermission
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.log.BeaconBusinessReport
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.leaf.utils.JceUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.ngg.wupdata.utils.FileUtil

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference

object FlutterPlugin : MethodChannel.MethodCallHandler {
    /**
     * Weak reference to the permission-denied guide dialog, so that its own buttons can dismiss it
     * without the singleton keeping it alive.
     */
    private var mPermissionDialogRef: WeakReference<DialogPlus>? = null
    /**
     * Method names for file reads and writes on the data channel; unlike the other method names,
     * they are mutable private vars.
     */
    private var METHOD_READ_FILE = "readFile"
    private var METHOD_WRITE_FILE = "writeFile"
    /**
     * Current Flutter container, replaced on every registerWith call and held weakly so the object
     * singleton does not keep the activity alive. Handlers resolve the activity through it at call
     * time, and they do nothing or return early once it has been collected.
     */
    internal var mFlutterContainerRef:WeakReference<IFlutterViewContainer>? =
        null
    /**
     * The dialog opened by the most recent showDialog call. A new showDialog dismisses it first,
     * and the dialog's dismiss callback clears it.
     */
    internal var mDialogRef: WeakReference<DialogPlus>? = null
    private val TAG = "FlutterPlugin"
    internal const val METHOD_LOCATION = "location"
    internal const val METHOD_SHARE = "share"
    internal const val METHOD_BEACON_REPORT = "beaconDataReport"
    internal const val METHOD_CRASH_REPORT = "crashReport"
    internal const val METHOD_LOG_I = "logI"
    internal const val METHOD_LOG_D = "logD"
    internal const val METHOD_LOG_W = "logW"
    internal const val METHOD_LOG_E = "logE"
    internal const val METHOD_LOG_V = "logV"
    internal const val METHOD_OPEN_WEB_PAGE = "openWebPage"
    internal const val METHOD_SHOW_LOADING = "showLoading"
    internal const val METHOD_DISMISS_LOADING = "dismissLoading"
    internal const val METHOD_SHOW_TOAST = "showToast"
    internal const val METHOD_SHOW_DIALOG = "showDialog"
    internal const val METHOD_IS_LOGIN = "isLogin"
    internal const val METHOD_GET_MAIN_DEVICE_INFO = "getMainDeviceInfo"
    internal const val METHOD_GET_USER_DEVICE_INFO = "getUserDeviceInfo"
    internal const val METHOD_GET_DATA = "getData"
    internal const val METHOD_SET_DATA = "setData"
    internal const val METHOD_GET_USER_INFO = "getUserInfo"
    internal const val METHOD_REQUEST = "sendRequest"
    /**
     * Argument map keys on the data channel: KEY_1 carries the settings key, file path or
     * permission guide message, and KEY_2 carries the value or the file content.
     */
    private const val KEY_1 = "key1"
    private const val KEY_2 = "key2"

    /**
     * Ensures channels are created only once per process; later registerWith calls only update the
     * container reference.
     */
    private var mInited = false
    /**
     * Receivers for sendRequest calls; each consumer gets the same call and result, in the order
     * they were added.
     */
    private val networkConsumers = arrayListOf<INetworkConsumer>()
    /**
     * Handles the data channel. Every call must carry a map argument, even for methods that read
     * no key, because the cast runs before dispatch.
     */
    private var mDataChannelCallback = MethodChannel.MethodCallHandler { call, result->
        NBFLog.d("mDataChannelCallback", "call.arguments.toString():" + call.arguments.toString())
        val map = call.arguments as Map<String,Any?>
        if(METHOD_SET_DATA == call.method){
            // Stores a value of any type under the key; getData later reads it back as a string,
            // with an empty string as the default.
            NBFSettings.set(map[KEY_1] as String?,map[KEY_2])
            result.success(null)
        }else if(METHOD_GET_DATA == call.method){
            result.success(NBFSettings.getString(map[KEY_1] as String?,""))
        }else if(METHOD_GET_USER_DEVICE_INFO == call.method){
            // Device lists, the main device and user info are returned as byte arrays produced by
            // JceUtils, for the Dart side to decode.
            result.success(JceUtils.jceObj2Bytes(NBFDeviceService.getAllDevice()))
        }else if(METHOD_GET_MAIN_DEVICE_INFO == call.method){
            var deviceInfo = NBFDeviceService.getMainDevice()
            if(null ==deviceInfo){
                // When there is no main device, the reply is an empty byte array rather than null.
                result.success(ByteArray(0))
            }else{
                result.success(JceUtils.jceObj2Bytes(deviceInfo))
            }
        }else if(METHOD_IS_LOGIN == call.method){
            result.success(NBFAuth.isLogin())
        } else if (METHOD_READ_FILE == call.method) {
            result.success(FileUtil.read(map[KEY_1] as String?))
        } else if (METHOD_WRITE_FILE == call.method) {
            FileUtil.write(map[KEY_1] as String?, map[KEY_2] as String?)
            result.success(null)
        }else if (METHOD_GET_USER_INFO == call.method){
            var data = NBFAuth.getUserInfo()
            NBFLog.i(TAG,"METHOD_GET_USER_INFO>>>> data: ${data}")
            result.success(JceUtils.jceObj2Bytes(data))
        } else if (METHOD_LOCATION == call.method) {
            // Location is answered asynchronously, because onLocation may reply only after the
            // permission flow finishes.
            onLocation(result,map[KEY_1] as String?)
        } else {
            result?.notImplemented()
        }
    }


    /**
     * Handles the libraries channel. share opens the share fragment only when the container's
     * activity implements IShareFragmentController, and it sends no reply.
     */
    private var mLibChannelCallback = MethodChannel.MethodCallHandler { call, result ->

        NBFLog.d("mLibChannelCallback", "call.arguments.toString():" + call.arguments.toString())
        val activity = mFlutterContainerRef?.get()?.getActivity()
        if (METHOD_SHARE == call.method) {
            if (activity is IShareFragmentController) {
                activity.showFragment()
            }
        } else {
            result?.notImplemented()
        }
    }

    /**
     * Handles the log channel by forwarding tag and msg to the matching NBFLog level. crashReport
     * instead requires error and stackTrace as non-null strings. Log and crash calls send no
     * reply.
     */
    private var mLogChannelCallback = MethodChannel.MethodCallHandler { call, result ->
        NBFLog.i(TAG, "[zany] log channel onMethodCall, method: ${call?.method}, args: ${call?.arguments}")
        val map = call.arguments as Map<String, String>
        val tag = map["tag"]
        val msg = map["msg"]
        if (METHOD_LOG_I == call.method) {
            NBFLog.i(tag, msg)
        } else if (METHOD_LOG_D == call.method) {
            NBFLog.d(tag, msg)
        } else if (METHOD_LOG_V == call.method) {
            NBFLog.v(tag, msg)
        } else if (METHOD_LOG_W == call.method) {
            NBFLog.w(tag, msg)
        } else if (METHOD_LOG_E == call.method) {
            NBFLog.e(tag, msg)
        } else if (METHOD_CRASH_REPORT == call.method) {
            val error = map["error"] as String
            val stackTrace = map["stackTrace"] as String
            reportException(error, stackTrace)
        } else {
            result.notImplemented()
        }
    }

    /**
     * Handles the ui channel. When the container has been collected, every call returns without
     * any reply, not even notImplemented.
     */
    private val mUiChannelCallback = MethodChannel.MethodCallHandler { call, result ->
        NBFLog.i(TAG, "[zany] ui channel onMethodCall, method: ${call?.method}, args: ${call?.arguments}")
        val registrar = mFlutterContainerRef?.get()
        if (null == registrar) {
            NBFLog.w(TAG, "[zany] registrar or activity is null.")
            return@MethodCallHandler
        }
        if (METHOD_SHOW_LOADING == call.method) {
            val map = call.arguments as Map<*, *>
            var content: String? = map["content"] as String?
            if (TextUtils.isEmpty(content)) {
                NBFLog.i(TAG, "[zany] showLoading content is null")
                // Falls back to the loading string resource when Dart sends empty or missing
                // content.
                content = registrar.getActivity()?.getString(R.string.srl_footer_loading)
            }
            DialogUtils.showLoadingDialog(registrar.getActivity(), content)
        } else if (METHOD_DISMISS_LOADING == call.method) {
            DialogUtils.stopLoadingDialog()
        } else if (METHOD_SHOW_TOAST == call.method) {
            val map = call.arguments as Map<*, *>
            val content = map["content"] as String?
            if(TextUtils.isEmpty(content)){
                NBFLog.w(TAG,"[zany] show toast content is null.")
                return@MethodCallHandler
            }
            NBFToast.showToast(registrar.getActivity(), content)
        } else if (METHOD_SHOW_DIALOG == call.method) {
            // Closes any dialog still open from an earlier showDialog before building the new one.
            mDialogRef?.get()?.dismiss()

            val map = call.arguments as Map<*, *>
            // content and cancelable are required; title and both button texts may be null.
            val content = map["content"] as String
            val title = map["title"] as String?
            val positiveText = map["positiveText"] as String?
            val negativeText = map["negativeText"] as String?
            val cancelable = map["cancelable"] as Boolean

            NBFLog.i(
                TAG,
                "[zany] show dialog title: $title, content: $content," +
                        " positiveText: $positiveText, negativeText: $negativeText, cancelable: $cancelable"
            )
            // A MethodChannel.Result may be answered only once, and this flag lets the first of
            // positive, negative or dismiss win. For example, a positive click replies
            // onPositiveClick and then dismisses the dialog; the dismiss callback sees the flag
            // set and only clears mDialogRef.
            var sendDismiss = false
            val dialog =
                DialogUtils.showTwoButtonDlgV2(registrar.getActivity(),
                    title, content,
                    positiveText, negativeText,
                    {   // positive click
                        if (!sendDismiss) {
                            result.success("onPositiveClick")
                            sendDismiss = true
                            mDialogRef?.get()?.dismiss()
                        }
                    },
                    { // negative click
                        if (!sendDismiss) {
                            result.success("onNegativeClick")
                            sendDismiss = true
                            mDialogRef?.get()?.dismiss()
                        }
                    },
                    { // dismiss
                        if (!sendDismiss) {
                            result.success("onDismiss")
                            sendDismiss = true
                        }
                        // Cleared on every dismiss, so a later showDialog does not try to dismiss
                        // a dialog that is already closed.
                        mDialogRef = null
                    },
                    cancelable
                )
            // Stored before attachDialog, so the click callbacks can find the dialog through
            // mDialogRef.
            mDialogRef = WeakReference(dialog)
            registrar.attachDialog(dialog)

        } else if (METHOD_OPEN_WEB_PAGE == call.method) {
            val map = call.arguments as Map<*, *>
            val url = map["url"] as String?
            val pageStyle = map["pageStyle"] as Int?
            val extras = Bundle()
            extras.putString("com.tencent.nuclearcore.BROWSER_URL", url)
            // A Dart pageStyle of 0 maps to key_style 1, and any other or missing value maps to 0;
            // for example, pageStyle 2 gives key_style 0.
            extras.putInt("key_style", if (pageStyle != null && pageStyle == 0) 1 else 0)
            val activity = mFlutterContainerRef?.get()?.getActivity()
            if (activity != null) {
                LinkUtils.linkToBrowserActivity(activity, extras)
            }
        } else {
            result.notImplemented()
        }
    }

    /**
     * init the plugin, also register the instance to MethodChannel.
     */
    fun registerWith(flutterContainer: IFlutterViewContainer) {
        // Set before the mInited check, so every call, including repeats, points the handlers at
        // the newest container.
        this.mFlutterContainerRef = WeakReference(flutterContainer)

        if (mInited) return
        val dataChannel = MethodChannel(flutterContainer.getFlutterView(), "robot.flutter.data")
        dataChannel.setMethodCallHandler(mDataChannelCallback)
        val libChannel = MethodChannel(flutterContainer.getFlutterView(), "robot.flutter.libraries")
        libChannel.setMethodCallHandler(mLibChannelCallback)
        val netWorkChannel = MethodChannel(flutterContainer.getFlutterView(), "robot.flutter.network")
        val reportChannel = MethodChannel(flutterContainer.getFlutterView(), "robot.flutter.report")
        // The network and report channels share this object's onMethodCall.
        netWorkChannel.setMethodCallHandler(this)
        reportChannel.setMethodCallHandler(this)
        val logChannel = MethodChannel(flutterContainer.getFlutterView(), "robot.flutter.log")
        logChannel.setMethodCallHandler(mLogChannelCallback)
        val uiChannel = MethodChannel(flutterContainer.getFlutterView(), "robot.flutter.ui")
        uiChannel.setMethodCallHandler(mUiChannelCallback)
        mInited = true
    }



    fun addNetworkConsumer(networkConsumer: INetworkConsumer){
        networkConsumers.add(networkConsumer)
    }


    /**
     * Dispatches network and report channel calls. The consumers answer sendRequest, and
     * beaconDataReport gets no reply.
     */
    override fun onMethodCall(call: MethodCall?, result: MethodChannel.Result?) {
        NBFLog.i(TAG, "[zany] onMethodCall, method: ${call?.method}, args: ${call?.arguments}")
        if (METHOD_REQUEST == call?.method) {
            // If no consumer has been added, a sendRequest call gets no reply.
            networkConsumers.forEach {
                it.consume(call, result)
            }
        } else if (METHOD_BEACON_REPORT == call?.method) {
            handleReportInvoke(call)
        } else {
            result?.notImplemented()
        }
    }







    /**
     * Replies with a latitude/longitude map or with error code "-1". If the permission is already
     * held, it reads the location immediately; otherwise it requests the permission from the
     * current activity and answers from the callback.
     */
    internal fun onLocation(result: MethodChannel.Result,permissionGuideMsg:String?) {
        val hasPermission = NBFPermission.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        NBFLog.d(TAG,"onLocation:${hasPermission}")
        if (hasPermission) {
            NBFLog.d(TAG,"has location permission")
            locationNotify(result)
            return
        }

        val curActivity = mFlutterContainerRef?.get()?.getActivity()
        val iNBFNGGPermissionCallback = object : INBFNGGPermissionCallback {
            override fun onPermissionGranted(permissionName: String) {
                NBFLog.d(TAG,"onPermissionGranted")
                locationNotify(result)
            }

            override fun onPermissionDenied(permissionName: String) {
                // Uses the caller's guide text, or a built-in default message when that text is
                // null or empty.
                var msg = if(TextUtils.isEmpty(permissionGuideMsg)) "该功能需要定位权限才能正常使用" else permissionGuideMsg
                var activity = mFlutterContainerRef?.get()?.getActivity()
                val dialog = DialogUtils.showTwoButtonDlgV2(
                    activity,msg,"去设置","取消",
                    View.OnClickListener {
                        // Opens this app's system details page so the user can grant the
                        // permission by hand.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val uri = Uri.fromParts("package", mFlutterContainerRef?.get()?.getActivity()?.packageName, null)
                        intent.data = uri
                        mFlutterContainerRef?.get()?.getActivity()?.startActivity(intent)
                        mPermissionDialogRef?.get()?.dismiss()
                    },
                    View.OnClickListener {
                        mPermissionDialogRef?.get()?.dismiss()
                        var locationError = "PermissionDenied"
                        // Cancel closes the guide dialog and answers with error code "-1" and the
                        // message PermissionDenied.
                        result.error("${(-1)}",locationError,null)
                    }

                )
                mPermissionDialogRef = WeakReference(dialog)
                NBFLog.d(TAG,"onPermissionDenied")
            }

            // The callback declines background requests, and needExplanation returns false.
            override fun canRequestInBackground(): Boolean = false

            override fun needExplanation(): Boolean = false

            override fun showExplanation() {

            }

        }
        NBFPermission.requestPermission(curActivity, Manifest.permission.ACCESS_FINE_LOCATION, iNBFNGGPermissionCallback)
    }

    internal fun locationNotify(result: MethodChannel.Result){
        // Reads the location synchronously on the calling thread. A null result means no fix and
        // produces error "-1" with "location failed".
        var location = NBFLBS.getLocationSync()
        if (null != location) {
            val data = HashMap<String, Any>()
            data["latitude"] = location.latitude
            data["longitude"] = location.longitude
            result.success(data)
            NBFLog.d(TAG,"locationSuccess")
        } else {
            result.error("${(-1)}","location failed",null)
        }
    }


    private class FlutterRuntimeException(message: String): RuntimeException(message)

    internal fun reportException(error: String, stackTrace: String) {
        /**
         * Combines Dart's error and stack into one message; for example, error "boom" and stack
         * "at main" give "reason: boom\n, caused by: at main\n".
         */
        var exception = FlutterRuntimeException(String.format("reason: %s\n, caused by: %s\n", error, stackTrace))
            /**
             * Looks up the crash report class by name and invokes its static
             * reportException(Exception, String) through reflection, with a null receiver.
             */
            Class.forName("com.tencent.nbf.report.CrashReportUtils")?.apply {
                var method =  getMethod("reportException", Exception::class.java,String::class.java)
                method.setAccessible(true)
                method.invoke(null,exception,stackTrace)
            }

    }

    /**
     * Fills a BeaconBusinessReport by reflection and reports it. Each declared field whose name is
     * a map key with a non-null value is set to that value, so the map values must match the field
     * types. Fields with absent or null keys keep their defaults, and extra keys are ignored.
     */
    private fun handleReportInvoke(call: MethodCall) {
        // Non-map arguments, including null, are logged and dropped without any report.
        if(call.arguments !is Map<*, *>){
            NBFLog.w(TAG,"[zany] call argments is null map.")
            return
        }
        val map = call.arguments as Map<*, *>
        val bean = BeaconBusinessReport()
        val sb = StringBuilder()
        val fields = bean.javaClass.declaredFields
        fields.forEach {
            it.isAccessible = true
            if (map[it.name] != null) {
                it.set(bean, map[it.name])
                // The builder collects name-value pairs for the log line only.
                sb.append(it.name).append("-").append(map[it.name]).append(",")
            }
        }
        NBFSTReport.reportAction(bean)
        NBFLog.i(TAG, "[zany] handleReportInvoke data: $sb")
    }
}
