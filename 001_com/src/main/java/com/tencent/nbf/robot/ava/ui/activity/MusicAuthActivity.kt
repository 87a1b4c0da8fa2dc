package com.tencent.nbf.robot.ava.ui.activity

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.basecore.api.auth.INBFLoginCallback
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.auth.NBFLoginResult
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.AppIds
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.dissdata.MusicReqEngine
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthCheckResponse
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity

/**
 * Screen that checks, creates or cancels the account authorization for music, with two modes
 * chosen by mEnterType: in setting mode it queries the current authorization and can cancel it,
 * and in the other mode it only offers login and closes once authorization succeeds. A loading
 * dialog is shown before each request and stopped in the matching callback.
 */
class MusicAuthActivity : BasePluginActivity(), View.OnClickListener, INBFLoginCallback, MusicReqEngine.AuthCallback, HeaderView.OnHeaderClickListener {
    /**
     * Returns the same id as getPageId, so every report sent from this screen passes one value as
     * both previous and current page.
     */
    override fun getPrePageId(): String {
        return "100006"
    }

    /**
     * Set only when the mTvWchart login starts, so that onResume can stop the loading dialog when
     * the user comes back without a result; onResult clears it.
     */
    private var mIsWChatClick: Boolean = false
    /**
     * Created in initData and dereferenced with !! in getData, onClick and onResult, so initData
     * must run before any request is made.
     */
    private var mMusicReqEngine: MusicReqEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode must be read before initView and initData, because both branch on it; a missing
        // extra or key leaves TYPE_ENTER_SETTING.
        intent?.extras?.run {
            mEnterType = getInt(TYPE_KEY,TYPE_ENTER_SETTING)
        }

        setContentView(R.layout.activity_music_auth)
        initView()
        initData()
    }

    private var mNetErrorView:View? = null

    /**
     * Any value other than TYPE_ENTER_SETTING takes the non-setting branches everywhere, not just
     * TYPE_ENTER_MUSIC.
     */
    private var mEnterType:Int = TYPE_ENTER_SETTING


    private fun initData(){
        mMusicReqEngine = MusicReqEngine()
        // Only setting mode asks the server for the existing authorization; the other mode goes
        // straight to the login choices without a request.
        if (mEnterType == TYPE_ENTER_SETTING){
            DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
            getData()
        }else {
            showOrHideAuth(true)
        }
    }
    override fun initImmersionBar() {
        mImmersionBar =ImmersionBar.with(outActivity)
        mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN).statusBarDarkFont(true,0.2f).init()
    }

    /**
     * true makes mRlRobot visible and hides rl_auth; false does the reverse. Each call also sends
     * a report: "01" on show, plus "02" when mTvWchart is visible, or "03" on hide.
     */
    private fun showOrHideAuth(isShow:Boolean){
        if (isShow){
            NBFSTInfo.reportAction(mPrePageId,pageId,"","01","","",100)
            // Both branches do the same thing, so the "02" report depends only on the visibility
            // of mTvWchart that initView set.
            if (mEnterType == TYPE_ENTER_SETTING){
                if (findViewById<TextView>(AppIds.ViewIds.mTvWchart).visibility == View.VISIBLE){
                    NBFSTInfo.reportAction(mPrePageId,pageId,"","02","","",100)
                }
            }else{
                if (findViewById<TextView>(AppIds.ViewIds.mTvWchart).visibility == View.VISIBLE){
                    NBFSTInfo.reportAction(mPrePageId,pageId,"","02","","",100)
                }
            }

            findViewById<RelativeLayout>(AppIds.ViewIds.mRlRobot).visibility = View.VISIBLE
            findViewById<RelativeLayout>(AppIds.ViewIds.rl_auth).visibility = View.GONE
        }else{
            findViewById<RelativeLayout>(AppIds.ViewIds.mRlRobot).visibility = View.GONE
            findViewById<RelativeLayout>(AppIds.ViewIds.rl_auth).visibility = View.VISIBLE
            NBFSTInfo.reportAction(mPrePageId,pageId,"","03","","",100)
        }
    }

    private fun showError(isShow:Boolean){
        if (isShow){

            // The error view is inflated once and reused, and its click handler stays attached
            // across retries.
            if (mNetErrorView == null){
                mNetErrorView = View.inflate(this,R.layout.layout_common_net_error,null)
                mNetErrorView!!.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // A retry shows the loading dialog, detaches this view and queries again;
                        // getData then either shows the error again or shows content.
                        DialogUtils.showLoadingDialog(this@MusicAuthActivity, getString(R.string.request_loading))
                        showError(false)
                        getData()
                    }

                })
            }
            val param = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
            // Placed below the header so the back button stays usable while the error covers the
            // rest of mRlRoot.
            param.addRule(RelativeLayout.BELOW,R.id.view_header)
            findViewById<RelativeLayout>(AppIds.ViewIds.mRlRoot).addView(mNetErrorView, param)
            // Stopped here because every caller reaches this after a failed request that left the
            // dialog open.
            DialogUtils.stopLoadingDialog()
        }else{
            mNetErrorView?.run {
                // Detaching through the parent makes a hide safe when the view was never added or
                // has already been removed.
                if (parent is ViewGroup){
                    (parent as ViewGroup).removeView(mNetErrorView)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the external login may happen without onResult being called, so the
        // dialog is closed here to avoid leaving it stuck.
        if (mIsWChatClick){
            DialogUtils.stopLoadingDialog()
            mIsWChatClick = false
        }
    }

    private fun getData(){
        mMusicReqEngine!!.checkAuth(object : MusicReqEngine.QueryCallback{
            override fun onQueryFinish(infos:AppAccountAuthCheckResponse?, isOk: Boolean) {

                NBFLog.d(TAG,"onQueryFinish >>> ${isOk} >>> ret = ${if(infos == null) "null" else infos.ret} ， isFinishing ： ${this@MusicAuthActivity.isFinishing}")
                // The response can arrive after the screen has started finishing; in that case the
                // views are left untouched.
                if (!this@MusicAuthActivity.isFinishing){
                    DialogUtils.stopLoadingDialog()
                    if (isOk){
                        // isOk is taken to mean infos is non-null. ret 0 shows the authorized
                        // account, 101 and 104 show the login choices, and any other value shows
                        // the retry view.
                        when(infos!!.ret){
                            0 -> {
                                //认证信息
                                showOrHideAuth(false)
                                findViewById<TextView>(AppIds.ViewIds.tv_name).text  = infos.nickName
                                // accountType 2 picks the music_auth_wx label; every other value,
                                // including 0, shows the QQ label.
                                findViewById<TextView>(AppIds.ViewIds.tv_auth_type).text  = if (infos.accountType == 2) getString(R.string.music_auth_wx) else getString(R.string.music_auth_qq)
                                NBFImageLoader.load(infos.headPicUrl,null,null,null,findViewById<ImageView>(AppIds.ViewIds.iv_photo),null,true)
                            }
                            101->{
                                showOrHideAuth(true)
                            }
                            104 ->{
                                //账户TOKEN过期了
                                showOrHideAuth(true)
                                NBFToast.makeText(AppContextHolder.getAppContext(),R.string.string_auth_timeout, Toast.LENGTH_SHORT).showBottom()
                            }
                            else->{
                                // 其他
                                showError(true)
                            }
                        }
                    }else{
                        showError(true)
                    }
                }

            }
        })
    }

    /**
     * Returns false for an empty name or a package that is not installed; otherwise compares the
     * installed versionCode, e.g. 5 >= 0 is true.
     */
    private fun isAppInstalled(pkgName: String, versionCode: Int): Boolean {
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                val context: Context = AppContextHolder.getAppContext()
                val mAuthInfo: PackageInfo = context.packageManager.getPackageInfo(pkgName, 0)
                return mAuthInfo.versionCode >= versionCode
                // 如果本地安装的版本比这个版本号高,证明可以使用
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return false
    }
    private fun initView() {
        // With a minimum of 0, any installed version shows mTvWchart. INVISIBLE rather than GONE
        // keeps its space in the layout.
        var visibleInfo = if (isAppInstalled("com.tencent.mm",0)) View.VISIBLE else View.INVISIBLE
        findViewById<HeaderView>(R.id.view_header).run {
            setLeftEnabled(true)
            setHeaderClickListener(this@MusicAuthActivity)
            setLeftRes(R.drawable.ic_app_back)
            setBackgroundIvColor(R.color.white)

            this@MusicAuthActivity.findViewById<TextView>(AppIds.ViewIds.mTvWchart).setOnClickListener(this@MusicAuthActivity)
            this@MusicAuthActivity.findViewById<TextView>(AppIds.ViewIds.mTvWchart).visibility = visibleInfo
            this@MusicAuthActivity.findViewById<TextView>(AppIds.ViewIds.mTvQQ).setOnClickListener(this@MusicAuthActivity)


            // tv_quit gets a listener only in setting mode, so cancel clicks are not handled in
            // the other mode.
            if (mEnterType == TYPE_ENTER_SETTING){
                this@MusicAuthActivity.findViewById<TextView>(AppIds.ViewIds.tv_quit).setOnClickListener(this@MusicAuthActivity)
                setTitle(getString(R.string.music_auth_title),1)
            }else{
                setTitle(getString(R.string.music_auth_title_music),1)
            }
            setTitleColor(Color.BLACK)
        }
    }

    override fun onClick(view: View) {
        // The network check comes first, so with no active network no loading dialog opens and no
        // login or cancel starts.
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.makeText(view.context,getString(R.string.music_player_no_network_tip), Toast.LENGTH_SHORT).showBottom()
            return
        }
        when(view.id){
            R.id.mTvWchart ->{

                mIsWChatClick =true
                DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
                // The login result comes back through onResult, because this activity is passed as
                // the INBFLoginCallback.
                NBFAuth.loginSub("WeChat", this)
                NBFSTInfo.reportAction(mPrePageId,pageId,"","02","","",200)
            }
            R.id.mTvQQ ->{
                DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
                NBFAuth.loginSub("QQ", this)
                NBFSTInfo.reportAction(mPrePageId,pageId,"","01","","",200)

            }
            R.id.tv_quit -> {
                NBFSTInfo.reportAction(mPrePageId,pageId,"","03","","",200)
                DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
                // After a successful cancel the login choices are shown again; after a failure the
                // account view stays and a toast is shown.
                mMusicReqEngine!!.cancelAuth(object : MusicReqEngine.CancelAuthCallback{
                    override fun onCancelAuthFinish(isOk: Boolean) {
                        DialogUtils.stopLoadingDialog()
                        if (isOk){
                            showOrHideAuth(true)
                        }else{
                            NBFToast.makeText(AppContextHolder.getAppContext(),R.string.string_cancel_auth_failed, Toast.LENGTH_SHORT).showBottom()
                        }
                    }
                })
            }
        }
    }

    override fun getPageId(): String? {
        return "100006"
    }

    override fun onLeftClick(view: View) {
        // The header's left button just closes the screen, with no pending request being
        // cancelled.
        finish()
    }

    override fun onRightClick(view: View) {
    }

    override fun onResult(result: NBFLoginResult?) {
        mIsWChatClick = false

        // Login counts as usable if it gave either a code or an openId; the account is then sent
        // to the server, which answers through onAuthFinish.
        if (result != null && (!TextUtils.isEmpty(result.code) || !TextUtils.isEmpty(result.openId))){
            mMusicReqEngine!!.authAccount(result,this)
            DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
        }else{
            // A null or empty result ends the flow here, so the dialog opened by onClick is
            // closed.
            DialogUtils.stopLoadingDialog()
        }
        // code and token are credentials and are only logged masked
        NBFLog.d(TAG,"授权信息 >>> result ${if(result == null) "null " else "code :"+(if (TextUtils.isEmpty(result.code)) "" else "***") +" ,token: "+(if (TextUtils.isEmpty(result.accessToken)) "" else "***")+", expiresIn : ${result.expiresIn},openId: ${result.openId},errorCode ${result.errorCode}， type : ${result.loginType}"}")
    }

    /**
     * type is compared with 2 like accountType in getData, so both paths label the account the
     * same way.
     */
    override fun onAuthFinish(isAuthSucc:Boolean,response: AppAccountAuthResponse?, type:Int) {
        DialogUtils.stopLoadingDialog()
        NBFLog.d(TAG, "auth result >>> $isAuthSucc")
        if (isAuthSucc){
            // In setting mode the screen switches to the account view; a null response still
            // updates the type label and switches views, but keeps the old name and photo.
            if (mEnterType == TYPE_ENTER_SETTING){
                response?.run {
                    findViewById<TextView>(AppIds.ViewIds.tv_name).text  =response.nickName
                    NBFImageLoader.load(response.headPicUrl,null,null,null,findViewById<ImageView>(AppIds.ViewIds.iv_photo),null,true)

                }
                findViewById<TextView>(AppIds.ViewIds.tv_auth_type).text  = if (type == 2) getString(R.string.music_auth_wx) else getString(R.string.music_auth_qq)
                showOrHideAuth(false)
            }else{
                // In the other mode, success closes the screen and posts UI_EVENT_MUSIC_AUTH
                // through the dispatcher so other screens can react.
                finish()
                val message:Message = Message.obtain()
                message.what = NBFEventDispatcherEnum.UI_EVENT_MUSIC_AUTH
                NBFEventDispatcher.getInstance().sendMessage(message)
            }
        }else{
            NBFLog.d(TAG, "授权请求失败")
            NBFToast.makeText(AppContextHolder.getAppContext(),R.string.string_music_failed, Toast.LENGTH_SHORT).showBottom()

        }
    }

    companion object{
        const val TAG:String = "MusicAuthActivity"
        /**
         * Intent extras key that holds the mode read in onCreate.
         */
        const val TYPE_KEY:String = "KEY_ENTER_TYPE"
        const val TYPE_ENTER_SETTING:Int = 0
        const val TYPE_ENTER_MUSIC:Int = 1

    }
}
