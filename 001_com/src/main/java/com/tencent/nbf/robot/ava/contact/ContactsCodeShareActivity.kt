/*
 * Shows the user's invite code, passed in through intent extras, and shares it to WeChat or QQ.
 * onCreate sends three page reports, sets up the header, then reads the code, share URL and icon
 * URL from the extras. The code is displayed with spaces between its characters, and a long press
 * copies the raw code. A click on an invite row builds an NGGShareReqInfo and hands it to
 * NBFAuth.sendMessage with this activity as callback. WeChat is used only if its package is found.
 * Both URLs stay empty unless a non-empty invite code is present.
 */
package com.tencent.nbf.robot.ava.contact

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.basecore.api.auth.INBFCallback
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.ViewIds
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.nbf.robot.ava.view.autosizetextview.AutofitTextView
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo
import com.tencent.plugin.pub.activity.BasePluginActivity

class ContactsCodeShareActivity : BasePluginActivity(), INBFCallback {

    /**
     * Raw code without the display spaces; used for the clipboard and the share title, and stays
     * "" when the extras carry no code.
     */
    private var inviteCode: String = ""
    private var shareUrl: String = ""
    private var iconUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_code_share)
        // The same three codes are later reported with 200: "01" on header back, "02" on QQ and
        // "03" on WeChat.
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100)
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100)
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100)
        setupHeader()
        initInviteData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and uses the header view to hide the soft keyboard.
        ViewUtils.hideSoftKeyboard(this, findViewById<View>(ViewIds.Id.view_header))
    }

    /**
     * The page id and the previous page id are the same value, so both slots of each report carry
     * it.
     */
    override fun getPageId(): String {
        return "301306"
    }

    override fun getPrePageId(): String {
        return "301306"
    }

    private fun initInviteData() {

        findViewById<LinearLayout>(ViewIds.Id.ll_invite_wechat).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.Id.ll_invite_qq).setOnClickListener(this)

        if (intent != null && intent.extras != null) {
            // This local shadows the field. The field is set further down, only after the
            // listeners are attached.
            val inviteCode = intent.extras!!.getString(KEY_INVITE_CODE)
            if (inviteCode != null && !TextUtils.isEmpty(inviteCode)) {
                val codeBuilder = StringBuilder()
                val length = inviteCode.length
                // Puts a space after every character except the last, e.g. "AB12" becomes "A B 1
                // 2".
                for (i in 0 until length) {
                    codeBuilder.append(inviteCode[i])
                    if (i != inviteCode.length - 1) {
                        codeBuilder.append(" ")
                    }
                }

                findViewById<AutofitTextView>(ViewIds.Id.tv_code).text = codeBuilder.toString()

                findViewById<AutofitTextView>(ViewIds.Id.tv_code).setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies the field, which holds the code without spaces; it has been
                        // assigned before any long press can reach this listener.
                        clipboard.text = this@ContactsCodeShareActivity.inviteCode
                        NBFToast.makeText(findViewById<AutofitTextView>(ViewIds.Id.tv_code).context, getString(R.string.copy_to_board), Toast.LENGTH_SHORT).show()
                        return true
                    }
                })
                this.inviteCode = inviteCode
                // A missing URL extra becomes "" and is shared as that.
                shareUrl = intent.extras!!.getString(KEY_SHARE_URL) ?: ""
                iconUrl = intent.extras!!.getString(KEY_ICON_URL) ?: ""
            }
        }
    }

    /**
     * Returns true only when the package is installed with a versionCode of at least the given
     * value. A value of 0 accepts any installed version. An empty name or a missing package gives
     * false; a missing package is also logged.
     */
    private fun isAppInstalled(packageName: String, versionCode: Int): Boolean {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                val pm = AppContextHolder.getAppContext().packageManager
                val info = pm.getPackageInfo(packageName, 0)
                if (info.versionCode >= versionCode) {
                    return true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                NBFLog.d("ContactsActivity", e.message)
            }

        }
        return false
    }

    override fun onClick(view: View?) {
        val info = NGGShareReqInfo()
        // The title is the resource string, then the raw code, then a closing "】".
        info.title = getString(R.string.contact_send_share_title) + inviteCode + "】"
        info.content = "@" + NBFAuth.getUserInfo()?.name + " " + getString(R.string.contact_send_share_content)
        info.jumpUrl = shareUrl
        info.imageUrl = iconUrl
        val id = view?.id
        if (id != null && id == R.id.ll_invite_wechat) {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 200)
            // Only WeChat is checked; QQ sharing is attempted without an install check.
            if (!isAppInstalled("com.tencent.mm", 0)) {
                NBFToast.makeText(findViewById<AutofitTextView>(ViewIds.Id.tv_code).context, getString(R.string.wechat_uninstall), Toast.LENGTH_SHORT).show()
                return
            }
            NBFAuth.sendMessage("WeChat", info, this)
        } else if (id != null && id == R.id.ll_invite_qq) {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200)
            NBFAuth.sendMessage("QQ", info, this)
        } else {
            // Views other than the two invite rows go to the base class.
            super.onClick(view)
        }
    }

    private fun setupHeader() {
        findViewById<HeaderView>(ViewIds.Id.view_header).setLeftRes(R.drawable.ic_app_back)
        findViewById<HeaderView>(ViewIds.Id.view_header).setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(v: View?) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200)
                finish()
            }

            override fun onRightClick(v: View?) {

            }
        })
    }

    /**
     * Turns off keyboard handling in the immersion bar and uses dark status bar text.
     */
    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2).statusBarDarkFont(true, 0.2f).init()
    }

    /**
     * Share results are not acted on.
     */
    override fun onResult(errorCode: Int, thirdCode: Int, extraJson: String?) {

    }

    /**
     * Extras keys that a caller must fill when starting this activity.
     */
    companion object {
        const val KEY_INVITE_CODE = "KEY_INVITE_CODE"
        const val KEY_SHARE_URL = "KEY_SHARE_URL"
        const val KEY_ICON_URL = "KEY_ICON_URL"
    }
}
