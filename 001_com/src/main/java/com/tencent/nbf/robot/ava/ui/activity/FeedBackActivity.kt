/*
 * Shows a feedback web page under a header and posts the signed-in user's name, avatar and id,
 * plus device details, as a form body. onCreate sets the layout and calls initView, which styles
 * the header and calls loadUrl. With no network, loadUrl shows an error view instead, and tapping
 * that view removes it and calls loadUrl again. Back presses and both header buttons go through
 * goBack, and activity results are handed to the web view.
 */
package com.tencent.nbf.robot.ava.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import com.tencent.nbf.aimda.webview.TxWebViewContainer
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.utils.DeviceUtils
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_more_func_detail.*
import java.net.URLEncoder

class FeedBackActivity : BasePluginActivity(), HeaderView.OnHeaderClickListener {
    private val TAG = "FeedBackActivity"
    /**
     * goBack also uses this exact string: when the web view shows this URL, back closes the
     * activity instead of stepping back through the web history.
     */
    private val mFeedbackURL = "https://feedback.example/product/YOUR_PRODUCT_ID"
    /**
     * Created on the first error and reused after that; showError adds it to the layout or
     * detaches it.
     */
    private var mNetErrorView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_func_detail)
        initView()
    }

    private fun initView() {
        //设置header
        this.hv_more_function_detail.setBackgroundIvColor(R.color.white)
        hv_more_function_detail.setTitle(getString(R.string.setting_feedback_title), 1)
        hv_more_function_detail.setLeftRes(R.drawable.ic_app_back)
        hv_more_function_detail.setHeaderClickListener(this)
        rl_feedback.setBackgroundColor(resources.getColor(R.color.white))
        wv_feedback.setBackGroundColor(resources.getColor(R.color.white))
        loadUrl()
    }

    private fun loadUrl() {
        if (NetworkUtils.isNetworkActive()) {
            DialogUtils.showLoadingDialog(this, resources.getString(R.string.loading))
            val userInfo = NBFAuth.getUserInfo()
            val clientInfo = DeviceUtils.getDeviceName() + "_" + DeviceUtils.getCommonRomVersion()
            // Each value is URL-encoded as UTF-8, so a space in a nickname is sent as '+'. With no
            // signed-in user, userInfo?.name.toString() gives the text "null", which is sent as it
            // is.
            val params = "nickname=" + URLEncoder.encode(userInfo?.name.toString(), "UTF-8") +
                    "&avatar=" + URLEncoder.encode(userInfo?.url.toString(), "UTF-8") +
                    "&openid=" + URLEncoder.encode(userInfo?.uid.toString(), "UTF-8") +
                    "&clientInfo=" + URLEncoder.encode(clientInfo, "UTF-8") +
                    "&clientVersion=" + "1355_317"
            // postUrl sends params as the POST body, so the user fields do not appear in the page
            // URL.
            wv_feedback.postUrl(mFeedbackURL, params.toByteArray())
        } else {
            showError(true)
        }
    }

    /**
     * Both header buttons act like the system back key.
     */
    override fun onRightClick(view: View?) {
        goBack()
    }

    override fun onLeftClick(view: View?) {
        goBack()
    }

    override fun onBackPressed() {
        goBack()
    }


    /**
     * With no web history, or on the starting URL, the activity handles back itself; otherwise the
     * web view goes back one page.
     */
    private fun goBack() {
        if (wv_feedback.canGoBack()) {
            if (wv_feedback.url == mFeedbackURL) {
                super.onBackPressed()
            } else {
                wv_feedback.goBack()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        NBFLog.d(TAG, "onActivityResult >>> requestCode $requestCode")
        // Passes the result to the web view container before the base class handles it.
        wv_feedback.setActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            .statusBarDarkFont(true, 0.2f)
            .init();
    }


    private fun showError(show: Boolean) {
        if (show) {
            // The view and its retry listener are built only once, so a repeat error does not
            // create a second view.
            if (mNetErrorView == null) {
                mNetErrorView = View.inflate(this, R.layout.layout_common_net_error, null)
                mNetErrorView?.setOnClickListener {
                    if (NetworkUtils.isNetworkActive()) {
                        DialogUtils.showLoadingDialog(
                            this,
                            getString(R.string.loading)
                        )
                    }
                    // The error view is removed before the retry, so loadUrl can add it again if
                    // the network is still down.
                    showError(false)
                    loadUrl()
                }
            }
            val layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // Placed below the header, so the header and its back button stay visible over the
            // error.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.hv_more_function_detail)
            rl_feedback.addView(mNetErrorView, layoutParams)
        } else {
            // If the view was never created or has no parent, nothing is removed.
            if (mNetErrorView != null) {
                val parent = mNetErrorView?.parent
                if (parent is ViewGroup) {
                    parent.removeView(mNetErrorView)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The header view is passed to the keyboard helper when the activity is destroyed.
        ViewUtils.hideSoftKeyboard(this, hv_more_function_detail)
    }
}
