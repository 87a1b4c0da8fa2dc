/*
 * Screen where the user enters a six-character contact code and submits it to
 * ContactsEngine.makeRelationship. The code field is prefilled from the intent's "code" extra in
 * onCreate and from the clipboard on every onResume. It is filled only when the candidate is six
 * letters or digits and the field does not already hold six characters. Submitting shows a loading
 * dialog that onResult stops. On success the activity finishes and dispatches
 * UI_EVENT_CONTACT_CODE_SEND, which handleUIEvent also answers by finishing; the event listener is
 * removed in onDestroy.
 */
package com.tencent.nbf.robot.ava.contact

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_contacts_invited.*

class ContactsInvitedActivity : BasePluginActivity(), INBFEventListener, ContactsEngine.MakeRelationshipListener {

    private val engine = ContactsEngine()

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_invited)
        initHeader()

        // Ids 01 to 04 are reported with 100 on creation, and the back button (01) and add button
        // (03) report the same ids with 200.
        NBFSTInfo.reportAction(this.getPrePageId() , this.getPageId() , "", "01", "", "" , 100)
        NBFSTInfo.reportAction(this.getPrePageId() , this.getPageId() , "", "02", "", "" , 100)
        NBFSTInfo.reportAction(this.getPrePageId() , this.getPageId() , "", "03", "", "" , 100)
        NBFSTInfo.reportAction(this.getPrePageId() , this.getPageId() , "", "04", "", "" , 100)

        setupListeners()
    }

    private fun setupListeners() {
        // register event callbacks
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTACT_CODE_SEND, this)

        // set listener for binding-contact button
        tv_contact_add.setOnClickListener {
            NBFSTInfo.reportAction(getPrePageId() , getPageId() , "", "03", "", "" , 200)
            // The network check comes first, so offline taps never reach the length check or the
            // engine.
            if (!NetworkUtils.isNetworkActive) {
                NBFToast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            } else {
                NBFLog.d("ContactsActivity", "bind contact code is ${et_device_contact_code.getContent()}")
                // Only the length is checked here; the alphanumeric rule applies only to automatic
                // filling in fillContactCode.
                if (et_device_contact_code.getContent().length != 6) {
                    NBFToast.makeText(this, getString(R.string.contact_code_error), Toast.LENGTH_SHORT).showBottom()
                } else {
                    // Both branches of onResult stop this dialog, so every reply from the engine
                    // closes it.
                    DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
                    engine.makeRelationship(et_device_contact_code.getContent().toString(), this)
                }
            }
        }

        // try to get contact code in intent and fill in it
        val code = if (!TextUtils.isEmpty(intent?.extras?.getString("code")))
            intent?.extras?.getString("code").toString()
        else
            ""
        // An empty code makes fillContactCode fall back to the clipboard.
        fillContactCode(code)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        NBFLog.d("ContactsActivity", "onWindowFocusChanged >>> onFocusChange")
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onResume() {
        super.onResume()
        // Passing null re-reads the clipboard on every resume, so a code copied while the screen
        // was hidden is picked up.
        fillContactCode(null)
    }

    private fun fillContactCode(code: String?) {
        val clipboard : ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // fall back to the clipboard when no code is given
        var complemented = if (!TextUtils.isEmpty(code)) {
            code
        } else if (clipboard.text != null) {
            clipboard.text.toString()
        } else {
            ""
        }

        NBFLog.d("ContactsActivity" , "code is $complemented")

        // if the code is a valid six-character code and the input is not yet filled,
        // fill the code automatically
        if (!TextUtils.isEmpty(complemented) && complemented?.length == 6 && Regex("^[A-Za-z0-9]+$").matches(complemented!!)) {
            // Example: the field holds "AB1" and the clipboard holds "x9Y7k2", so the field is
            // replaced; the field holds "QWERTY", so it is kept; the clipboard holds "abc-12",
            // which the regex above rejects.
            if (TextUtils.isEmpty(et_device_contact_code.getContent().toString()) || et_device_contact_code.getContent().toString().length != 6) {
                et_device_contact_code.setContent(complemented)
            }
        }
    }

    private fun initHeader() {
        view_header.setLeftRes(R.drawable.ic_app_back)
        view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(view: View?) {
                NBFSTInfo.reportAction(getPrePageId() , getPageId() , "", "01", "", "" , 200)
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                ViewUtils.hideSoftKeyboard(this@ContactsInvitedActivity,view_header)
                finish()
            }

            override fun onRightClick(view: View?) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in setupListeners.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTACT_CODE_SEND, this)
    }

    override fun getPageId(): String {
        // getPrePageId returns the same id, so every report carries identical previous and current
        // page ids.
        return "301306"
    }

    override fun getPrePageId(): String {
        return "301306"
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2)
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    // This runs on the main thread because MakeRelationshipCallback posts to the main handler.
    override fun onResult(success : Boolean, code: Int, msg: String?) {
        DialogUtils.stopLoadingDialog()
        if (success) {
            // finish only schedules closing, so the dispatch below still runs; handleUIEvent in
            // this activity then receives the event too and calls finish again.
            this.finish()
            val message = Message.obtain()
            message.what = NBFEventDispatcherEnum.UI_EVENT_CONTACT_CODE_SEND
            NBFEventDispatcher.getInstance().dispatchMessage(message)
        } else {
            // A failure with a null or empty msg, such as the -1 cases, shows the generic network
            // error string.
            NBFToast.makeText(this, if (!TextUtils.isEmpty(msg)) msg else getString(R.string.music_network_error), Toast.LENGTH_SHORT).show()
        }
    }

    override fun handleUIEvent(msg: Message?) {
        val msgId = msg?.what
        // Any sender of this event closes the screen, not only this activity's own successful
        // bind.
        if (msgId == NBFEventDispatcherEnum.UI_EVENT_CONTACT_CODE_SEND) {
            this.finish()
        }
    }


}
