/*
 * Lets the user rename the voiceprint entry passed in through the intent, then saves the new name
 * through SoundWaveApi and broadcasts the updated entry. onCreate builds the header, then
 * setupViews fills the field and wires listeners. From then on, every text change keeps the
 * character counter, the clear icon and the Save button in step. Pressing Save runs saveName,
 * which checks the entry, the name and the network, shows a loading dialog and waits for the
 * modification callback. saveName depends on soundWaveInfo and namePattern, so setupViews must run
 * before any save.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.log.NBFSTConst
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_personal_name_edit.*
import java.util.regex.Pattern

class VoiceNameEditActivity : BasePluginActivity() {

    companion object {

        private const val TAG = "VoiceNameEditActivity"

        /**
         * Length at which the clear icon is hidden, meaning an empty field.
         */
        private const val MIN_LENGTH_TEXT_COUNT = 0

    }

    /**
     * Read from the intent in setupViews; while it is null, saveName returns without doing
     * anything. After a successful save its name is overwritten, and this same object is
     * dispatched.
     */
    private var soundWaveInfo: SoundWaveInfo? = null

    /**
     * Compiled in setupViews and dereferenced with !! in saveName.
     */
    private var namePattern: Pattern? = null

    private val voicePrintManager = SoundWaveApi()

    override fun getPageId(): String {
        return NBFSTConst.PAGE_VOICE_RENAME
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_name_edit)
        setupHeader()
        setupViews()
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        // Turns off the immersion bar's keyboard handling; the keyboard is shown later by the
        // delayed focus request in setupViews.
        mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    private fun setupViews() {
        // A missing extra gives null, which leaves the field empty and makes saving a no-op.
        soundWaveInfo = intent.getSerializableExtra("intent_data") as SoundWaveInfo?
        if (soundWaveInfo != null) {
            val userName = soundWaveInfo!!.name
            if (!TextUtils.isEmpty(userName)) {
                et_new_name.setText(userName)
                // Puts the cursor after the pre-filled name, so for "Mom" the selection is 3.
                et_new_name.setSelection(userName!!.length)
            }
        }
        et_new_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                NBFLog.d(TAG, "beforeTextChanged")
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                NBFLog.d(TAG, "onTextChanged")
                updateTextCount()
                val rightRl = header_view.getRightRl()
                val rightBtn = header_view.getRightBtn()
                if (rightRl != null && rightBtn != null) {
                    // Save is enabled only while the field has text, and saveName checks this same
                    // flag before doing anything else.
                    rightRl.isEnabled = charSequence.isNotEmpty()
                    rightBtn.isEnabled = charSequence.isNotEmpty()
                }
            }

            override fun afterTextChanged(editable: Editable) {
                NBFLog.d(TAG, "afterTextChanged")
            }
        })
        et_new_name.setOnClickListener { v: View? ->
            NBFLog.d(TAG, "setOnClickListener")
            // The action codes "01", "02" and "03" tell apart a tap on the field, the clear icon
            // and the back arrow.
            NBFSTInfo.reportAction(prePageId, pageId, "", "01", "", "", 200)
        }
        iv_clear.setOnClickListener { v: View? ->
            NBFSTInfo.reportAction(prePageId, pageId, "", "02", "", "", 200)
            et_new_name.setText("")
            updateTextCount()
        }
        // After 300 ms the field is made focusable, takes focus and asks the input method to show
        // the keyboard.
        et_new_name.postDelayed({
            et_new_name.isFocusable = true
            et_new_name.isFocusableInTouchMode = true
            et_new_name.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_new_name, 0)
        }, 300)
        // Matches one or more CJK ideographs, ASCII letters, digits or underscores, so "abc_1"
        // passes while "a b" and "a-b" fail.
        val patternStr = "([\u4e00-\u9fa5]|[a-z]|[A-Z]|[0-9]|[_])+"
        namePattern = Pattern.compile(patternStr)
        updateTextCount()
        et_new_name.hint = getString(R.string.voice_name_edit_hint)
    }

    private fun updateTextCount() {
        val count = et_new_name.text.toString().length
        val maxLength = et_new_name.resources.getInteger(R.integer.nameedit_edittext_maxlength)
        // The count is shown against a literal 16, so 5 characters display as "5/16".
        tv_text_count.text = "%d/16".format(count)
        // At the length limit the counter turns red and the clear icon stays visible. Otherwise
        // the counter is gray, and the icon is hidden only when the field is empty.
        if (maxLength == count) {
            tv_text_count.setTextColor(tv_text_count.resources.getColor(R.color.red))
        } else {
            tv_text_count.setTextColor(tv_text_count.resources.getColor(R.color.gray_32000000))
            if (count == MIN_LENGTH_TEXT_COUNT) {
                iv_clear.visibility = View.GONE
                return
            }
        }
        iv_clear.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        hideSoftInput()
        super.onBackPressed()
    }

    private fun setupHeader() {
        header_view.setTitle(getString(R.string.voice_name_title), 1)
        header_view.setLeftEnabled(true)
        header_view.setBackgroundIvColor(R.color.white)
        header_view.setLeftRes(R.drawable.ic_app_back)
        header_view.setTitleColor(Color.BLACK)
        header_view.setRightTitle(R.string.save)
        header_view.setRightTextColor(resources.getColorStateList(R.color.btn_text_color_selector))
        header_view.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {

            override fun onLeftClick(view: View?) {
                NBFSTInfo.reportAction(prePageId, pageId, "", "03", "", "", 200)
                finish()
                hideSoftInput()
            }

            override fun onRightClick(view: View?) {
                saveName()
            }

        })
    }

    private fun saveName() {
        val name = et_new_name.text.toString()
        val matcher = namePattern!!.matcher(name)
        // Returns silently when there is no entry or when the Save button is disabled.
        if (soundWaveInfo == null || !header_view?.getRightBtn()?.isEnabled!!) {
            return
        }
        // An empty name or one with disallowed characters, such as a space, gives a hint toast and
        // nothing is sent.
        if (TextUtils.isEmpty(name) || !matcher.matches()) {
            NBFToast.makeText(this, resources.getString(R.string.user_name_tips), Toast.LENGTH_SHORT).showBottom()
            return
        }
        // Checked before the loading dialog is shown, so a missing network never leaves a dialog
        // open.
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.makeText(this, resources.getString(R.string.no_network), Toast.LENGTH_SHORT).showBottom()
            return
        }
        DialogUtils.showLoadingDialog(this, getString(R.string.saving))

        // Sends the entry's id, the new name and its unchanged status. The dialog is stopped first
        // in the callback, whatever the result.
        voicePrintManager.modifySoundWave(object : SoundWaveApi.ModCallback {
            override fun onModResult(code: Int, msg: String?) {
                DialogUtils.stopLoadingDialog()
                NBFLog.d(TAG, "onModSoundWaveFinished : code : $code, msg : $msg")
                if (code == 0) {
                    NBFToast.makeText(
                        this@VoiceNameEditActivity,
                        this@VoiceNameEditActivity.resources.getString(R.string.save_success),
                        Toast.LENGTH_LONG
                    ).showBottom()
                    // The local entry changes only after code 0. It is then sent as
                    // UI_EVENT_VOICE_LIST_UPDATE to the event's listeners before the screen
                    // closes.
                    soundWaveInfo!!.name = name
                    val rspMsg = NBFEventDispatcher.getInstance().obtainMessage()
                    rspMsg.what = NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE
                    rspMsg.obj = soundWaveInfo
                    NBFEventDispatcher.getInstance().dispatchMessage(rspMsg)
                    finish()
                } else {
                    // On a non-zero code, the server's message is shown if there is one, otherwise
                    // a generic request-failed toast.
                    if (TextUtils.isEmpty(msg)) {
                        NBFToast.showToast(this@VoiceNameEditActivity, getString(R.string.net_request_failed))
                    } else {
                        NBFToast.showToast(this@VoiceNameEditActivity, msg)
                    }
                }
            }
        }, soundWaveInfo!!.id, name, soundWaveInfo!!.status)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also run on destroy, so the keyboard is hidden however the screen closes.
        hideSoftInput()
    }

    private fun hideSoftInput() {
        // Hides the keyboard through the decor view's window token, and only when the service
        // exists and the input method is active.
        if (getSystemService(INPUT_METHOD_SERVICE) != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(getWindow().decorView.windowToken, 0)
            }
        }
    }

}
