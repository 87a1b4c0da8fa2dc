/*
 * Binds a phone number in two steps: request an SMS verification code, then submit the phone and
 * code for verification. Each button click checks its input locally, fills the matching
 * AsyncRequester task and sends it while a loading dialog shows. Both tasks report back to this
 * activity's onSuccess or onFail, which stop the dialog and update the buttons. A successful send
 * starts a 60-second countdown on a Timer that holds the get-code button disabled. A successful
 * verification posts the phone through the event dispatcher and closes the screen. Subclasses can
 * override the log tag, report hooks, isUnbind and the bound-result handling.
 */
package com.tencent.nbf.robot.ava.o2o

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.jce.BizUserInfo
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.AppIds
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.protocol.jce.SendVerificationCodeRequest
import com.tencent.nbf.robot.ava.protocol.jce.SendVerificationCodeResponse
import com.tencent.nbf.robot.ava.protocol.jce.VerifyRequest
import com.tencent.nbf.robot.ava.protocol.jce.VerifyResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity

import java.util.Timer
import java.util.TimerTask

/**
 * 绑定手机号
 */
open class BindPhoneActivity : BasePluginActivity(), AsyncRequester.Listener {

    /**
     * The countdown in progress. While its remainingSeconds is above zero, the phone field's
     * watcher leaves the get-code button alone.
     */
    private var countdownTask: CountdownTask? = null
    /**
     * Replaced on every restart and cancelled in onDestroy so its thread does not keep ticking
     * after the screen is gone.
     */
    protected var countdownTimer: Timer? = null

    /**
     * Each task is created once per activity and reused for every request. Its phone field keeps
     * the last value sent, and the confirm click compares against that value.
     */
    private val sendCodeTask = SendCodeTask()
    private val verifyCodeTask = VerifyCodeTask()

    protected var unbindFlag: Boolean = false

    open fun getLogTag(): String {
        return "BindPhoneActivity"
    }

    override fun getPageId(): String {
        return "301996"
    }

    override fun getScene(): String {
        return "phone_config"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        findViewById<HeaderView>(AppIds.ViewIds.header_view)!!.setBackgroundIvColor(R.color.white)
        findViewById<HeaderView>(AppIds.ViewIds.header_view)!!.setLeftRes(R.drawable.ic_app_back)
        findViewById<HeaderView>(AppIds.ViewIds.header_view)!!.setTitle(getString(R.string.bind_phone))
        findViewById<HeaderView>(AppIds.ViewIds.header_view)!!.setTitleColor(Color.BLACK)
        findViewById<HeaderView>(AppIds.ViewIds.header_view)!!.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onRightClick(view: View?) {
            }

            override fun onLeftClick(view: View?) {
                this@BindPhoneActivity.finish()
            }
        })
        initListeners()
        val getCodeBtn = findViewById<TextView>(AppIds.ViewIds.btn_get_code)
        // Both buttons start disabled, and the text watchers enable each one once its field has
        // text.
        getCodeBtn!!.isEnabled = false

        val verifyBtn = findViewById<TextView>(AppIds.ViewIds.btn_confirm_verify)
        verifyBtn!!.isEnabled = false

        // The listeners are attached before any click can send a request, so every response
        // reaches onSuccess or onFail.
        sendCodeTask.setListener(this)
        verifyCodeTask.setListener(this)
        reportPhoneSetExposure()
    }

    open fun reportPhoneSetExposure() {
        NBFSTReport.reportAction(scene, sourceScene, "", "phone_set_exposure", null, getStatus())
    }

    open fun reportGetCodeClick() {
        NBFSTReport.reportAction(scene, sourceScene, "", "get_code_click", null, getStatus())
    }

    open fun reportConfirmSetClick() {
        NBFSTReport.reportAction(scene, sourceScene, "", "confirm_set_click", null, getStatus())
    }

    override fun getStatus(): String {
        // Returns "002" when the previous page is 301995 or the scene is phone_change, and "001"
        // otherwise. This value goes with every report action below.
        return if (prePageId == "301995" || scene == "phone_change") "002" else "001"
    }

    private fun initListeners() {
        val phoneEditText = findViewById<EditText>(AppIds.ViewIds.et_phone_number)
        phoneEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val phone = editable.toString()
                // During a countdown, editing the phone number must not re-enable the button
                // early. The countdown's last tick decides the button's state instead.
                if (countdownTask != null && countdownTask!!.remainingSeconds > 0) {
                    return
                }
                findViewById<TextView>(AppIds.ViewIds.btn_get_code).isEnabled = !TextUtils.isEmpty(phone)
            }
        })

        val verifyEditText = findViewById<EditText>(AppIds.ViewIds.et_verify_code)
        verifyEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val verifyCode = editable.toString()
                val verifyBtn = findViewById<TextView>(AppIds.ViewIds.btn_confirm_verify)
                verifyBtn!!.isEnabled = !TextUtils.isEmpty(verifyCode)
            }
        })

        // Sets a numeric raw input type for the code field. isVerifyCodeValid still checks for
        // digits on confirm.
        verifyEditText!!.setRawInputType(InputType.TYPE_CLASS_NUMBER)

        findViewById<TextView>(AppIds.ViewIds.btn_get_code).setOnClickListener {
            reportGetCodeClick()
            val phone = findViewById<EditText>(AppIds.ViewIds.et_phone_number).text.toString()
            if (!isValidPhone(phone)) {
                NBFToast.showToast(this@BindPhoneActivity, R.string.enter_valid_phone)
            } else {
                val getCodeBtn = findViewById<TextView>(AppIds.ViewIds.btn_get_code)
                // The button stays disabled until a reply arrives. onSuccess re-enables it on a
                // server error, onFail re-enables it for this request type, and on success the
                // countdown takes over.
                getCodeBtn!!.isEnabled = false

                sendCodeTask.phone = phone
                sendCodeTask.sendRequest()

                DialogUtils.showLoadingDialog(this@BindPhoneActivity, getString(R.string.loading))
            }
        }

        findViewById<TextView>(AppIds.ViewIds.btn_confirm_verify).setOnClickListener {
            reportConfirmSetClick()
            val phone = findViewById<EditText>(AppIds.ViewIds.et_phone_number).text.toString()
            if (!isValidPhone(phone)) {
                NBFToast.showToast(this@BindPhoneActivity, R.string.enter_valid_phone)
            } else if (phone != sendCodeTask.phone && !TextUtils.isEmpty(sendCodeTask.phone)) {
                NBFLog.i(getLogTag(), "[jdoe] current phone is not equals send code phone.")
                NBFToast.showToast(this@BindPhoneActivity, R.string.verify_phone_not_same)
            } else {
                val verifyCode = findViewById<EditText>(AppIds.ViewIds.et_verify_code)!!.text.toString()
                if (!isVerifyCodeValid(verifyCode)) {
                    NBFToast.showToast(this@BindPhoneActivity, R.string.enter_valid_code)
                } else {
                    // The task's fields are filled just before sendRequest, because buildRequest
                    // reads them when the request is built.
                    verifyCodeTask.phone = phone
                    verifyCodeTask.verifyCode = verifyCode
                    verifyCodeTask.sendRequest()

                    DialogUtils.showLoadingDialog(this@BindPhoneActivity, getString(R.string.loading))
                }
            }
        }
    }

    private inner class SendCodeTask : AsyncRequester() {
        var phone: String? = null

        override fun getLogTag(): String {
            return "BindPhoneActivity-SendVerifyCode"
        }

        override fun buildRequest(): JceStruct {
            val request = SendVerificationCodeRequest()
            request.phone = phone
            // If no user info is available, uid is sent as null.
            val userInfo: BizUserInfo? = NBFAuth.getUserInfo()
            request.uid = userInfo?.uid
            request.type = 1
            NBFLog.i(getLogTag(), "[jdoe] generateRequest: phone: " + request.phone + ", uid: " + request.uid + ", type: " + request.type)
            return request
        }
    }

    private inner class VerifyCodeTask : AsyncRequester() {
        var phone: String? = null
        var verifyCode: String? = null

        override fun getLogTag(): String {
            return "BindPhoneActivity-VerifyCode"
        }

        override fun buildRequest(): JceStruct {
            val request = VerifyRequest()
            request.phone = phone
            val userInfo: BizUserInfo? = NBFAuth.getUserInfo()
            request.uid = userInfo?.uid
            request.verificationCode = verifyCode
            request.type = 1
            // isUnbind is false in this class, so unbind is 0 here. A subclass that returns true
            // sends 1.
            request.unbind = if (isUnbind()) 1 else 0
            // The verification code is masked in the log, while the phone and uid are logged in
            // full.
            NBFLog.i(getLogTag(), "[jdoe] generateRequest, phone: " + request.phone + ", uid: " + request.uid + ", verifyCode: ***"
                    + ", type: " + request.type + " , unbind: " + request.unbind)
            return request
        }
    }

    open fun isUnbind(): Boolean {
        return false
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarDarkFont(true, 0.2f)
        mImmersionBar!!.init()
    }

    /**
     * Ticks on the Timer thread but posts each step to the main handler, so views are touched and
     * remainingSeconds is changed only on the main thread. From 60, the first tick at 1s shows 59.
     * Tick 60 shows 0. The next tick restores the label, re-enables the button only if a phone
     * number is entered, and cancels this task so no later tick touches the button.
     */
    private inner class CountdownTask(startTime: Int) : TimerTask() {
        var remainingSeconds: Int = startTime

        override fun run() {
            HandlerUtils.getMainHandler().post(object : Runnable {
                override fun run() {
                    if (remainingSeconds == 0) {
                        findViewById<TextView>(AppIds.ViewIds.btn_get_code)
                                .isEnabled = !TextUtils.isEmpty(findViewById<EditText>(AppIds.ViewIds.et_phone_number).text.toString())
                        findViewById<TextView>(AppIds.ViewIds.btn_get_code).text = getString(R.string.get_verify_code)
                        this@CountdownTask.cancel()
                    } else {
                        findViewById<TextView>(AppIds.ViewIds.btn_get_code).text = getString(R.string.send_code_pattern, --remainingSeconds)
                    }
                }
            })
        }
    }

    /**
     * Accepts exactly 11 characters, all digits. For example, "12345678901" passes, while
     * "1234567890" (10 characters) and "1234567890a" fail. Null and empty input also fail.
     */
    fun isValidPhone(phoneNumber: String?): Boolean {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false
        }

        if (phoneNumber!!.length != 11) {
            return false
        }

        // phone only have digits
        return TextUtils.isDigitsOnly(phoneNumber)
    }

    /**
     * Same rule as isValidPhone, with a length of 6. "123456" passes, and "12345" or "12a456"
     * fail.
     */
    private fun isVerifyCodeValid(verifyCode: String): Boolean {
        if (TextUtils.isEmpty(verifyCode)) {
            return false
        }

        if (verifyCode.length != 6) {
            return false
        }

        // verification code only has digits
        return TextUtils.isDigitsOnly(verifyCode)
    }

    /**
     * Both request kinds share this callback, so the response type picks the branch. The loading
     * dialog is stopped first in every case, and any other response type gets no further handling.
     */
    override fun onSuccess(response: JceStruct) {
        DialogUtils.stopLoadingDialog()
        if (response is SendVerificationCodeResponse) {
            NBFLog.i(getLogTag(), "[jdoe] send verify code ret: " + response.ret + ", msg: " + response.msg)
            when (response.ret) {
                0 -> {
                    NBFToast.showToast(this, R.string.send_verify_code_success)
                    findViewById<TextView>(AppIds.ViewIds.btn_get_code).isEnabled = false
                    // Ret 0 keeps the button disabled. startCountdown then counts down, and its
                    // final tick re-enables the button if a phone number is present.
                    startCountdown()
                }
                else -> {
                    if (!TextUtils.isEmpty(response.msg)) {
                        NBFToast.showToast(this@BindPhoneActivity, response.msg)
                    } else {
                        // When the server sends no message, the toast shows the ret code through
                        // the server_error pattern.
                        NBFToast.showToast(this@BindPhoneActivity, getString(R.string.server_error, response.ret))
                    }

                    val getCodeBtn = findViewById<TextView>(AppIds.ViewIds.btn_get_code)
                    getCodeBtn!!.isEnabled = true
                }
            }
        } else if (response is VerifyResponse) {
            NBFLog.i(getLogTag(), "[jdoe] verify code ret: " + response.ret + ", msg: " + response.msg)
            when (response.ret) {
                0 -> {
                    // verifyCodeTask.phone was set before sendRequest, so it is non-null when its
                    // response arrives.
                    sendPhoneBoundResult(verifyCodeTask.phone!!)
                }
                else -> {
                    if (!TextUtils.isEmpty(response.msg)) {
                        NBFToast.showToast(this@BindPhoneActivity, response.msg)
                    } else {
                        NBFToast.showToast(this@BindPhoneActivity, getString(R.string.server_error, response.ret))
                    }
                }
            }
        }
    }

    open fun sendPhoneBoundResult(phoneNumber: String) {
        // Posts event 103107 with the phone number as obj through the shared dispatcher, then
        // closes the screen.
        val removeRobotEvent = NBFEventDispatcher.getInstance().obtainMessage()
        removeRobotEvent.what = 103107
        removeRobotEvent.obj = phoneNumber
        NBFEventDispatcher.getInstance().sendMessage(removeRobotEvent)
        this@BindPhoneActivity?.finish()
    }

    override fun onFail(request: JceStruct, errCode: Int) {
        // Only a failed send-code request re-enables its button. The confirm button was never
        // disabled on click, so a failed verify needs nothing restored.
        if (request is SendVerificationCodeRequest) {
            findViewById<TextView>(AppIds.ViewIds.btn_get_code).isEnabled = true
        }

        NBFLog.i(getLogTag(), "[jdoe] " + request.javaClass.simpleName + " onFail errCode: " + errCode)
        NBFToast.showToast(this@BindPhoneActivity, R.string.network_error_please_retry_later)
        DialogUtils.stopLoadingDialog()
    }

    private fun startCountdown() {
        // Stops any earlier timer and task so a resend never runs two countdowns on the same
        // button. A cancelled Timer cannot be scheduled again, so a new Timer is created each
        // time.
        if (countdownTimer != null) {
            countdownTimer!!.purge()
            countdownTimer!!.cancel()
        }
        if (countdownTask != null) {
            countdownTask!!.cancel()
        }

        countdownTask = CountdownTask(60)
        countdownTimer = Timer()
        // The first tick comes after 1000 ms and then every 1000 ms. Starting from 60, the label
        // reaches 0 after about 60 seconds and is restored one tick later.
        countdownTimer!!.schedule(countdownTask, 1000, 1000)
    }

    override fun finish() {
        super.finish()
        // Hides the soft keyboard for the phone field on every finish path, including the header
        // back button and a successful bind.
        ViewUtils.hideSoftKeyboard(this@BindPhoneActivity, findViewById<EditText>(AppIds.ViewIds.et_phone_number))
    }

    override fun onDestroy() {
        // Stops the timer thread so no further ticks are scheduled once the activity is destroyed.
        super.onDestroy()
        if (countdownTimer != null) {
            countdownTimer!!.purge()
            countdownTimer!!.cancel()
        }
    }

    companion object {
    }
}
