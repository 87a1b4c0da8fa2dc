/*
 * Sets up password-free payment for voice pay. On create, requestOpenPay fetches payment
 * parameters from SoundWaveApi: success stores them and reveals the page, failure shows a
 * retryable network error view. Tapping the open button, once the agreement item is selected,
 * sends those parameters through NBFAuth and starts run() on the main handler. run() calls
 * payStatusQuery.refresh once a second until onSuccess sees a non-empty payStatus, which sets
 * paySuccess, broadcasts UI_EVENT_PAY_STATUS_UPDATE and finishes. paySuccess is shared by the
 * click handler, run() and onSuccess, and onDestroy removes any pending run() post.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.o2o.MovieCfgNetworkLoader
import com.tencent.nbf.robot.ava.o2o.MovieCfgNetworkLoader.MovieCfgListener
import com.tencent.nbf.robot.ava.protocol.jce.CatEyeMovieCfg
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_voice_play_open.*

/**
 * 用于语音支付的免密支付开通
 */
class VoicePaySetActivity : BasePluginActivity(), MovieCfgListener, Runnable{


    // Stays null until openPayWithoutCode reports code 0 with non-null params; while it is null
    // the open button only shows a toast instead of sending an auth request.
    private var payParams : HashMap<String, String>? = null

    // Inflated on the first error only and reused on later errors, so the retry click listener is
    // attached once.
    private var networkErrorView : View? = null

    // Set to true only in onSuccess; it ends the run() polling loop and makes later button taps
    // just show the already-done toast.
    private var paySuccess = false

    private val voicePrintManager = SoundWaveApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_play_open)
        initHeader()
        initListeners()
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    private fun initListeners(){
        // The parameter request starts before any listener is set, so the loading dialog covers
        // the page until the callback stops it.
        requestOpenPay()
        // Each refresh triggered from run() reports back to this activity's onSuccess or onFail.
        payStatusQuery.setListener(this)
        tv_check.setOnClickListener {
            // The view works as an agreement checkbox: its selected state is the only gate checked
            // before the open flow runs.
            tv_check.isSelected = !tv_check.isSelected
        }
        tv_voice_pay_open.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (tv_check.isSelected) {
                    if(paySuccess){
                        NBFToast.showToast(this@VoicePaySetActivity,
                            getString(R.string.pay_set_done));
                    } else if (isAppInstalled("com.tencent.mm", 0)) {
                        if(payParams != null) {
                            // Polling starts one second after the request is sent and then
                            // reschedules itself every 1000 ms in run() until paySuccess is true.
                            HandlerUtils.getMainHandler().postDelayed(this@VoicePaySetActivity, 1000)
                            NBFAuth.sendReq(payParams)
                        } else {
                            NBFToast.showToast(this@VoicePaySetActivity,
                                getString(R.string.provision_param_null))
                        }
                    } else {
                        // When the package is missing, the user is sent to a download page through
                        // a plain view intent instead.
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm")
                        startActivity(intent)
                    }
                } else {
                    NBFLog.d(TAG, "select is false")
                    NBFToast.showToast(this@VoicePaySetActivity,
                        getString(R.string.provision_uncheck_tips));
                }
            }
        })
    }

    /**
     * 网络异常错误View
     */
    private fun updateNetErrorView(showError: Boolean){
        if (showError) {
            if (networkErrorView == null) {
                networkErrorView = View.inflate(this, R.layout.layout_common_net_error, null)
                networkErrorView?.setOnClickListener {
                    // Retry happens only with an active network; otherwise the tap does nothing
                    // and the error view stays.
                    if (NetworkUtils.isNetworkActive) {
                        DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
                        updateNetErrorView(false)
                        requestOpenPay()
                    }
                }
            }

            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            // Placing the error view below the header keeps the back button reachable.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.view_header)
            // A view can have only one parent, so it is detached before being added again; adding
            // it while still attached would throw.
            if (networkErrorView!!.parent != null) {
                (networkErrorView!!.parent as ViewGroup).removeView(networkErrorView)
            }
            rl_root.addView(networkErrorView, layoutParams)
        } else {
            if (networkErrorView != null && networkErrorView!!.parent is ViewGroup) {
                (networkErrorView!!.parent as ViewGroup).removeView(networkErrorView)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // finish() and onDestroy do not cancel handler posts, so without this run() would keep
        // polling after the activity is gone.
        HandlerUtils.getMainHandler().removeCallbacks(this)
    }

    private fun requestOpenPay() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
        voicePrintManager.openPayWithoutCode(
            object : SoundWaveApi.OpenPayCallback {
                override fun onOpenPayResult(code: Int, msg: String?, url: String?, params: HashMap<String, String>?) {
                    DialogUtils.stopLoadingDialog()
                    NBFLog.d(TAG, "onOpenPayWithoutCodeFinished >>> code : $code, msg : $msg, url : $url")
                    // Both conditions are required: code 0 with null params still shows the error
                    // view.
                    if (code == 0 && params != null)
                    {
                        payParams = params
                        // The content container is revealed only after usable parameters arrive.
                        rl_container.visibility = View.VISIBLE
                    } else {
                        updateNetErrorView(true)
                    }
                }
            }, 0)
    }

    override fun onSuccess(movieCfg: CatEyeMovieCfg?) {
        // A null movieCfg or an empty payStatus leaves polling running; any non-empty value counts
        // as success.
        if(!TextUtils.isEmpty(movieCfg?.payStatus)){
            paySuccess = true
            val msg = Message.obtain()
            msg.what = NBFEventDispatcherEnum.UI_EVENT_PAY_STATUS_UPDATE
            msg.obj = movieCfg
            NBFEventDispatcher.getInstance().sendMessage(msg)
            NBFToast.showToast(this, getString(R.string.pay_set_success))
            finish()
            // Removes the next scheduled run() so no refresh follows the finished activity.
            HandlerUtils.getMainHandler().removeCallbacks(this)
        }
    }

    override fun onFail(code: Int) {
    }

    // Property initializers run at construction, so this loader exists before onCreate calls
    // initListeners even though it is declared below.
    private var payStatusQuery = MovieCfgNetworkLoader()

    private fun initHeader() {
        view_header.setTitle(getString(R.string.voice_check_open_pay_title), 1)
        view_header.setLeftEnabled(true)
        //设置背景色
        view_header.setBackgroundIvColor(R.color.white)
        view_header.setLeftRes(R.drawable.ic_app_back)
        //设置标题文字颜色
        view_header.setTitleColor(Color.BLACK)
        view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(leftView: View?) {
                finish()
            }

            override fun onRightClick(rightView: View?) {

            }

        })
    }

    /**
     * 检测应用安装
     */
    private fun isAppInstalled(pkgName : String?, versionCode : Int) : Boolean{
        // A null or empty package name returns false without querying the package manager.
        if(!TextUtils.isEmpty(pkgName)){
            try {
                val packageInfo = AppContextHolder.getAppContext().packageManager.getPackageInfo(pkgName, 0)
                // Installed versions at or above the given code pass; for example, a versionCode
                // of 0 accepts every install.
                return packageInfo.versionCode >= versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                NBFLog.e(TAG, e.message)
            }
        }
        return false
    }

    override fun run() {
        NBFLog.d(TAG, "STATUS_QUERY --- ")
        // Each tick refreshes the status and reposts itself; once paySuccess is true the loop
        // stops by removing itself.
        if(!paySuccess){
            payStatusQuery.refresh()
            HandlerUtils.getMainHandler().postDelayed(this, 1000)
        } else {
            HandlerUtils.getMainHandler().removeCallbacks(this)
        }
    }

    companion object {
        private const val TAG = "VoicePaySetActivity"
    }

}
