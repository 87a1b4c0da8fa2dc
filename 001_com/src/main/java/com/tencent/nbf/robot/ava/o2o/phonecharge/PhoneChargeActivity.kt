/*
 * Hosts the phone top-up Flutter page and links it to native features over the
 * "robot.flutter.phoneCharge" channel. Flutter's "goToRecordVoice" opens voice collection or a
 * bind-device dialog. Its "goToPayAuthorize" starts a pay-open flow whose successful result is
 * sent through NBFAuth.sendReq and then starts a once-a-second poll. Each poll tick sends a
 * PhoneChargeLoader request. The answer lands in onSuccess and sets isPayOpen, and the next tick
 * that sees the flag tells Flutter to refresh. Events with code 100042 are forwarded to Flutter as
 * "recordVoiceResult", and onDestroy undoes the registrations and any pending poll.
 */
package com.tencent.nbf.robot.ava.o2o.phonecharge

import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.utils.ApkUtils
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.RoleUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.flutterrounter.FlutterPageActivity
import com.tencent.nbf.robot.ava.o2o.AsyncRequester
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceCfgRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceCfgResponse
import com.tencent.nbf.robot.ava.protocol.jce.PhoneChargeCfg
import com.tencent.nbf.robot.ava.voiceprint.SoundWaveApi
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import java.lang.ref.WeakReference

class PhoneChargeActivity : FlutterPageActivity(), INBFEventListener, AsyncRequester.Listener, MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "PhoneChargeActivity"
    }

    private lateinit var methodChannel: MethodChannel
    private lateinit var phoneChargeLoader: PhoneChargeLoader
    private lateinit var voiceEngine: SoundWaveApi
    /**
     * One Runnable instance is reused so that removeCallbacks can find and cancel a pending post.
     * It holds the activity only weakly.
     */
    private lateinit var checkPayStatus: CheckPayStatusTask

    /**
     * Written only by onSuccess and read by each poll tick. It starts false, so the first tick
     * always sends a request.
     */
    private var isPayOpen: Boolean = false
    /**
     * Kept so that a later showBindDeviceDialog call can dismiss the dialog before replacing it.
     */
    private var payDialog: DialogPlus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The channel name has to match the one the Flutter page opens, or calls in both
        // directions go nowhere.
        methodChannel = MethodChannel(flutterView, "robot.flutter.phoneCharge")
        methodChannel.setMethodCallHandler(this)

        phoneChargeLoader = PhoneChargeLoader()
        phoneChargeLoader.setListener(this)

        voiceEngine = SoundWaveApi()
        checkPayStatus = CheckPayStatusTask(this)

        // The same code is filtered in handleUIEvent and unregistered in onDestroy, so all three
        // have to change together.
        NBFEventController.register(100042, this)
        // The immersion bar is set up only once the first Flutter frame has been drawn.
        flutterView.addFirstFrameListener(firstFrameListener)
    }

    private val firstFrameListener = object : FlutterView.FirstFrameListener {
        override fun onFirstFrame() {
            initImmersionBar()
        }
    }

    override fun getContainerName(): String {
        return "JumpPhoneChargePage"
    }

    override fun initImmersionBar() {
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.keyboardEnable(false)
        immersionBar.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        NBFEventController.unregister(100042, this)
        // Dropping the pending check ends the poll loop, because only a running tick reposts it.
        HandlerUtils.getMainHandler().removeCallbacks(checkPayStatus)
        methodChannel.setMethodCallHandler(null)
        flutterView.removeFirstFrameListener(firstFrameListener)
    }

    // Schedules the next pay status check in one second, replacing any pending one.
    private fun readPageName() {
        NBFLog.i(TAG, "[dev] post check safely.")
        // Removing before posting keeps at most one check pending, even when this is called from
        // both invokeWechatPay and the task itself.
        HandlerUtils.getMainHandler().removeCallbacks(checkPayStatus)
        HandlerUtils.getMainHandler().postDelayed(checkPayStatus, 1000)
    }

    override fun onMethodCall(call: MethodCall?, result: MethodChannel.Result?) {
        NBFLog.i(TAG, "[dev] onMethodCall method: ${call?.method}, args: ${call?.arguments}")
        // Other method names match no branch and get no reply on result.
        when {
            "goToRecordVoice" == call?.method -> {
                if (RoleUtils.isMainDeviceVersion2()) {
                    LinkUtils.linkToVoiceCollect(this, null)
                } else {
                    showBindDeviceDialog()
                }
            }
            "goToPayAuthorize" == call?.method -> {
                handlePayOpen()
            }
        }
    }

    override fun handleUIEvent(msg: Message?) {
        if (msg?.what == 100042) {
            NBFLog.i(TAG, "[dev] handle voice recode change, isAdd: " + (msg.obj == 1))
            // The check compares the boxed object to the Int 1. It sends true only for 1, and
            // false for any other value or for null.
            methodChannel.invokeMethod("recordVoiceResult", msg.obj == 1)
        }
    }

    override fun onSuccess(response: JceStruct) {
        if (response is GetExternalServiceCfgResponse) {
            val chargeCfg: PhoneChargeCfg? = response.chargeCfg
            // Any non-empty payStatus counts as open. A null config, a null status or "" all give
            // false.
            isPayOpen = !TextUtils.isEmpty(chargeCfg?.payStatus)
            NBFLog.i(TAG, "[dev] on external cfg ret: ${response.ret}, isPayOpen: $isPayOpen")
        }
    }

    override fun onFail(request: JceStruct, errorCode: Int) {
        NBFLog.i(TAG, "[dev] onFail request: $request, errorCode: $errorCode")
    }

    private fun showBindDeviceDialog() {
        // An old dialog that is still showing is dismissed first so it does not stay on screen
        // after the reference is replaced.
        payDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        payDialog = DialogUtils.showTwoButtonDlgV2(this, null, getString(R.string.voice_device_error),
                getString(R.string.goto_bind),getString(R.string.cancel), View.OnClickListener {
            // The click handlers read the field, which by then holds the dialog created here.
            payDialog!!.dismiss()
            val bundle = Bundle()
            bundle.putBoolean("intent_type", true)
            LinkUtils.linkToWifiConnect(this, bundle)
        }, View.OnClickListener {
            payDialog!!.dismiss()
        })
    }

    private fun handlePayOpen() {
        NBFLog.i(TAG, "[dev] handlePayOpen start...")
        voiceEngine.openPayWithoutCodeWithType(
                object : SoundWaveApi.OpenPayCallback {
                    override fun onOpenPayResult(code: Int, msg: String?, url: String?, payMap: HashMap<String, String>?) {
                        NBFLog.d(TAG, "[dev] onOpenPayWithoutCodeFinished >>> code : $code, msg : $msg, url : $url")
                        // Only code 0 with a non-null map goes on to payment. Every other outcome
                        // is only logged.
                        if (code == 0 && payMap != null) {
                            invokeWechatPay(payMap)
                        }
                    }
                }, 0, 2
        )
    }

    private fun invokeWechatPay(payMap: Map<String, String>?) {
        NBFLog.i(TAG, "[dev] invoke wechat pay...")
        // The entries are copied into a HashMap, and that map is what gets passed to
        // NBFAuth.sendReq.
        var params: HashMap<String, String>? = null
        if (payMap != null) {
            params = HashMap()
            params.putAll(payMap)
        }
        // 未安装微信时，先下载微信客户端
        if (ApkUtils.isAppInstalled("com.tencent.mm")) {
            if (payMap != null) {
                NBFAuth.sendReq(params)
                NBFLog.i(TAG, "[dev] invoke nbfauth sendReq.")
                // Polling starts only after the request has been sent, so the status check follows
                // the user's return from the payment app.
                readPageName()
            } else {
                NBFToast.showToast(this, getString(R.string.provision_param_null))
            }
        } else {
            // When the app is missing, the user is sent to its download page and no polling is
            // scheduled.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm")
            startActivity(intent)
        }
    }

    // Polls the pay status until it is open, then tells flutter to refresh.
    private class CheckPayStatusTask(activity: PhoneChargeActivity) : Runnable {
        private val activityRef: WeakReference<PhoneChargeActivity> = WeakReference(activity)

        override fun run() {
            NBFLog.d(TAG, "STATUS_QUERY --- ")
            // If the activity has been collected, nothing runs and nothing is reposted, so the
            // loop stops.
            activityRef.get()?.let {
                NBFLog.i(TAG, "[dev] check pay open: " + it.isPayOpen)
                if (!it.isPayOpen) {
                    // The request is asynchronous and its answer reaches onSuccess later. A tick
                    // therefore sees only the results of earlier requests, and one request is sent
                    // per second until the flag turns true.
                    it.phoneChargeLoader.sendRequest()
                    it.readPageName()
                } else {
                    // Clears any pending check so that "refreshPayStatus" is sent once and polling
                    // ends.
                    HandlerUtils.getMainHandler().removeCallbacks(it.checkPayStatus)
                    it.methodChannel.invokeMethod("refreshPayStatus", null)
                }
            }
        }
    }

    /**
     * Builds the config request from the current user's uid, which is null when NBFAuth has no
     * user info, with type set to 2.
     */
    inner class PhoneChargeLoader : AsyncRequester() {
        override fun getLogTag(): String = "$TAG-Loader"
        override fun buildRequest(): JceStruct {
            val request = GetExternalServiceCfgRequest()
            val bizUserInfo = NBFAuth.getUserInfo()
            request.uid = bizUserInfo?.uid
            request.type = 2
            return request
        }
    }
}
