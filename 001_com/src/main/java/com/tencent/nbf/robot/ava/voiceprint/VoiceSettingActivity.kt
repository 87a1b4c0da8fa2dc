/*
 * Shows a voice owner's details passed in the "intent_data" extra and lets the user toggle its pay
 * switch or open the name editor. Flipping the switch writes 1 or 0 into soundWaveInfo.status, and
 * doSaveSoundWave sends id, name and status to SoundWaveApi.modifySoundWave. On success the object
 * is broadcast as UI_EVENT_VOICE_LIST_UPDATE; on failure the status and the switch are reverted.
 * The activity also listens for that same event from initViews until onDestroy, replacing its
 * object and refreshing the displayed name whenever a SoundWaveInfo arrives.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.plugin.NBFPlugin
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.log.NBFSTConst
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.nbf.robot.ava.view.SwitchButton
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_voice_setting.*

/**
 * 声音主人信息
 */
class VoiceSettingActivity : BasePluginActivity(), INBFEventListener {

    // Null when the intent carries no "intent_data" extra; then the switch setup is skipped and
    // doSaveSoundWave does nothing.
    private var soundWaveInfo : SoundWaveInfo? = null

    private val voicePrintManager = SoundWaveApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_setting)
        initHeader()
        initViews()
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    private fun initViews(){
        // A missing extra yields null and leaves the page with its layout defaults.
        soundWaveInfo = intent.getSerializableExtra("intent_data") as SoundWaveInfo?
        soundWaveInfo?.let { soundWaveInfo ->
            tv_base_name.text = soundWaveInfo.botName
            tv_voice_name.text = soundWaveInfo.name
            // Only when info is present is the open-pay text hidden and the switch shown.
            tv_open_pay.visibility = View.GONE
            sb_pay_switch.visibility = View.VISIBLE
            sb_pay_switch.setIconSize((ViewUtils.dp2px(this, 22f)))
            sb_pay_switch.setCloseBg(R.drawable.common_icon_switch_bg)
            sb_pay_switch.setCloseIC(R.drawable.common_icon_switch_close)
            sb_pay_switch.setOnBg(R.drawable.common_icon_switch_bg)
            sb_pay_switch.setOnIC(R.drawable.common_icon_switch_open)
            // The switch starts on only for status 1; any other value shows it off.
            sb_pay_switch.setSwitchState(soundWaveInfo.status == 1)
            sb_pay_switch.setOnSwitchListener(object : SwitchButton.OnTMASwitchButtonClickListener {
                override fun onSwitchButtonClick(view: View?, isSwitchOn: Boolean) {
                    // The status is changed before the save so the request carries the new value;
                    // for example, switching on sets 1 and sends status 1.
                    this@VoiceSettingActivity.soundWaveInfo!!.status = if(isSwitchOn) 1 else 0
                    doSaveSoundWave()
                }
            })
        }

        tv_voice_name.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                NBFLog.d(TAG, " go to next page edit name >>> ")
                var intent = Intent(this@VoiceSettingActivity, VoiceNameEditActivity::class.java)

                NBFSTInfo.reportAction(this@VoiceSettingActivity.getPrePageId(), this@VoiceSettingActivity.getPageId(),
                    "", "02", "", "", 200)
                // This page's id is passed as the previous page id for the next page's reporting.
                intent.putExtra("key_pre_page_id", this@VoiceSettingActivity.getPageId())

                // Passes the current object, which handleUIEvent may have replaced since the page
                // opened.
                intent.putExtra("intent_data", this@VoiceSettingActivity.soundWaveInfo)
                NBFPlugin.startActivity(intent)
            }
        })

        // Registration is paired with removal in onDestroy.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE, this)
    }

    override fun getPageId(): String {
        return NBFSTConst.PAGE_VOICE_SETTING
    }

    /**
     * 触发声音修改
     */
    private fun doSaveSoundWave() {
        // Without info nothing is sent; without a network only a toast is shown.
        soundWaveInfo?.let { soundWaveInfo ->
            if (NetworkUtils.isNetworkActive()) {
                DialogUtils.showLoadingDialog(this, getString(R.string.saving))
                voicePrintManager.modifySoundWave(object : SoundWaveApi.ModCallback {
                    override fun onModResult(code: Int, msg: String?) {
                        DialogUtils.stopLoadingDialog()
                        NBFLog.d("VoiceNameEditActivity", "onModSoundWaveFinished : code : $code, msg : $msg")
                        if (code == 0) {
                            NBFToast.makeText(this@VoiceSettingActivity, this@VoiceSettingActivity.resources.getString(R.string.save_success), Toast.LENGTH_LONG).showBottom()
                            val msg = NBFEventDispatcher.getInstance().obtainMessage()
                            msg.what = NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE
                            msg.obj = this@VoiceSettingActivity.soundWaveInfo
                            // This activity is itself registered for this event in initViews.
                            NBFEventDispatcher.getInstance().dispatchMessage(msg)
                        } else {
                            // Undoes the switch's change on failure: switching on sets 1, a failed
                            // save restores 0 and turns the switch back off.
                            this@VoiceSettingActivity.soundWaveInfo!!.status = if(this@VoiceSettingActivity.soundWaveInfo!!.status == 1) 0 else 1
                            sb_pay_switch.setSwitchState(this@VoiceSettingActivity.soundWaveInfo!!.status == 1)
                            // Prefers the server's message and falls back to a generic failure
                            // text when it is empty.
                            if(TextUtils.isEmpty(msg)){
                                NBFToast.showToast(this@VoiceSettingActivity, getString(R.string.net_request_failed));
                            } else {
                                NBFToast.showToast(this@VoiceSettingActivity, msg);
                            }
                        }
                    }
                }, soundWaveInfo.id, soundWaveInfo.name, soundWaveInfo.status)
            } else {
                NBFToast.makeText(this, this.resources.getString(R.string.no_network), Toast.LENGTH_SHORT).showBottom()
            }
        }
    }

    private fun initHeader() {
        view_header.setTitle(getString(R.string.voice_setting_title), 1)
        view_header.setLeftEnabled(true)
        //设置背景色
        view_header.setBackgroundIvColor(R.color.white)
        view_header.setLeftRes(R.drawable.ic_app_back)
        //设置标题文字颜色
        view_header.setTitleColor(Color.BLACK)
        view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(leftView: View?) {
                // Reports the back action before closing the page.
                NBFSTInfo.reportAction(this@VoiceSettingActivity.getPrePageId(), this@VoiceSettingActivity.getPageId(),
                    "", "03", "", "", 200)
                finish()
            }

            override fun onRightClick(rightView: View?) {
            }

        })
    }

    override fun handleUIEvent(msg: Message?) {
        // Only a non-null SoundWaveInfo on the voice-list event is accepted; other messages are
        // ignored.
        if(msg != null && msg.what == NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE && msg.obj != null && msg.obj is SoundWaveInfo){
            // The whole object is replaced, so later saves and the name editor use the received
            // id, name and status; only the name label is refreshed here.
            this@VoiceSettingActivity.soundWaveInfo = msg.obj as SoundWaveInfo
            tv_voice_name.text = soundWaveInfo!!.name
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to this activity once it is destroyed.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_UPDATE, this)
    }

    companion object {
        private const val TAG = "VoiceSettingActivity"
    }
}
