/*
 * Reuses the bind-phone screen to replace an existing number. onCreate needs a valid
 * "phone_number" extra; without one it opens the bind-phone page and finishes, otherwise it shows
 * the number read-only and enables the get-code button. The activity listens for event 103107 from
 * onCreate until onDestroy and finishes when that event arrives. The overrides change the log tag,
 * page id, scene and report actions, and sendPhoneBoundResult opens the bind-phone page and resets
 * the code input.
 */
package com.tencent.nbf.robot.ava.o2o

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.widget.EditText
import android.widget.TextView
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.view.HeaderView

class ReplacePhoneActivity : BindPhoneActivity(), INBFEventListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<HeaderView>(R.id.header_view).setTitle(getString(R.string.replace_phone))
        findViewById<HeaderView>(R.id.header_view).setTitleColor(Color.BLACK)
        val phoneNumber = intent.getStringExtra("phone_number")
        // The early return comes before registration, so an invalid extra leaves the listener
        // unregistered.
        if (!isValidPhone(phoneNumber)) {
            LinkUtils.linkToBindPhone(this, null)
            finish()
            return
        }
        findViewById<TextView>(R.id.btn_confirm_verify).text = getString(R.string.confirm_replace_phone)
        findViewById<EditText>(R.id.et_phone_number).setText(phoneNumber)
        // Both focus flags are cleared so the prefilled number cannot be edited by key or by
        // touch.
        findViewById<EditText>(R.id.et_phone_number).isFocusable = false
        findViewById<EditText>(R.id.et_phone_number).isFocusableInTouchMode = false
        findViewById<TextView>(R.id.tv_enter_phone_tips).text = getString(
                R.string.current_enter_phone)
        findViewById<TextView>(R.id.btn_get_code).isEnabled = true
        // Marks this screen as running in unbind mode, matching isUnbind returning true.
        unbindFlag = true
        NBFEventController.register(103107, this)
    }

    override fun isUnbind(): Boolean {
        return true
    }

    override fun getLogTag(): String {
        return "ReplacePhoneActivity"
    }

    override fun getPageId(): String {
        return "301995"
    }

    override fun getScene(): String {
        return "phone_change"
    }

    override fun reportPhoneSetExposure() {
        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "phone_change_exposure", null, getStatus())
    }

    override fun reportConfirmSetClick() {
        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "confirm_change_click", null, getStatus())
    }

    /**
     * Opens the bind-phone page, stops the countdown timer and puts the get-code button and code
     * field back in their starting state.
     */
    override fun sendPhoneBoundResult(phoneNumber: String) {
        LinkUtils.linkToBindPhone(this, null)
        countdownTimer?.purge()
        countdownTimer?.cancel()
        findViewById<TextView>(R.id.btn_get_code).isEnabled = true
        findViewById<TextView>(R.id.btn_get_code).text = getString(R.string.get_verify_code)
        findViewById<EditText>(R.id.et_verify_code).setText("")
    }

    override fun onDestroy() {
        super.onDestroy()
        NBFEventController.unregister(103107, this)
    }

    /**
     * Any event other than 103107, or a null message, is ignored.
     */
    override fun handleUIEvent(msg: Message?) {
        if (msg == null) {
            return
        }
        if (msg.what == 103107) {
            finish()
        }
    }
}
