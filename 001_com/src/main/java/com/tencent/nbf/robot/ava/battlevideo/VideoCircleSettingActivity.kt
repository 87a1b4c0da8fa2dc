/*
 * Screen for one auto-select switch, stored on the server through VideoCircleEngine. onCreate sets
 * up the header and switch, then loads the current setting. The engine answers through this
 * activity's callbacks, which stop the loading dialog and either set the switch or show the error
 * view. Toggling the switch reports the action, then sends a GameVideoSetting holding 1 or 0 under
 * a new loading dialog. A failed update flips the switch back and shows a toast. The views
 * rl_container and rl_error swap visibility, so only one of them is shown after any load result.
 */
package com.tencent.nbf.robot.ava.battlevideo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.request.VideoCircleEngine
import com.tencent.nbf.robot.ava.protocol.jce.GameVideoSetting
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.nbf.robot.ava.view.SwitchButton
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_video_circle_setting.*

/**
 * 战斗集锦设置界面
 */
class VideoCircleSettingActivity : BasePluginActivity(), VideoCircleEngine.VideoSettingCallback, VideoCircleEngine.UpdateVideoSettingCallback {

    companion object {
        private const val TAG = "VideoCircleSettingActivity"
    }

    // One engine serves both the read and the update, and this activity is passed as the callback
    // each time.
    private val engine = VideoCircleEngine()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_circle_setting)

        // Header and switch are set up before the load starts, so the load callback finds the
        // switch ready.
        initHeader()
        initSwitch()
        loadVideoSetting()
    }

    private fun loadVideoSetting() {
        // Closed by onVideoSettingLoaded or onVideoSettingFailed.
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
        engine.getVideoSetting(this)
    }

    private fun initSwitch() {
        sb_video?.setIconSize(ViewUtils.dp2px(this, 21f))
        sb_video?.setIconLeftAndRightMargin(ViewUtils.dp2px(this, 2f))
        sb_video?.setCloseBg(R.drawable.common_icon_switch_bg)
        sb_video?.setCloseIC(R.drawable.common_icon_switch_close)
        sb_video?.setOnBg(R.drawable.common_icon_switch_bg)
        sb_video?.setOnIC(R.drawable.common_icon_switch_open)
        // The listener gets the switch's new state. A failed update later inverts whatever state
        // the switch shows, which undoes this toggle.
        sb_video.setOnSwitchListener(object : SwitchButton.OnTMASwitchButtonClickListener {
            override fun onSwitchButtonClick(view: View?, isSwitchOn: Boolean) {
                val setting = GameVideoSetting()
                // Maps on to 1 and off to 0. The report's sixth argument carries the matching "1"
                // or "0".
                setting.isAutoSelectedSwitch =
                        if (isSwitchOn) {
                            NBFSTInfo.reportAction(getPrePageId(),
                                    "300501", "", "15",
                                    "", "1", 200)
                            1
                        } else {
                            NBFSTInfo.reportAction(getPrePageId(),
                                    "300501", "", "15",
                                    "", "0", 200)
                            0
                        }
                DialogUtils.showLoadingDialog(this@VideoCircleSettingActivity, getString(R.string.loading))
                // Only isAutoSelectedSwitch is set on the new setting, and its other fields keep
                // their defaults.
                engine.updateVideoSetting(this@VideoCircleSettingActivity, setting)
            }
        })
    }

    private fun initHeader() {
        view_header.setLeftEnabled(true)
        view_header.setLeftRes(R.drawable.ic_back)
        view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
            }
        })
        view_header.setBackgroundIvRes(R.drawable.bg_common_header)
        view_header.setTitle(getString(R.string.setting_title), resources.getColor(R.color.white), 20f)
    }

    override fun onVideoSettingLoaded(response: GetGameVideoSettingResponse) {
        DialogUtils.stopLoadingDialog()
        NBFLog.d(TAG, "onGetGameVideoSettingSuccess >>> , ret : ${response.ret}, msg ${response.msg}")
        // A response with no setting is treated like a failure. Otherwise, a value of 1 turns the
        // switch on and any other value, such as 0 or 2, turns it off.
        if (response.setting != null) {
            rl_container.visibility = View.VISIBLE
            sb_video.setSwitchState(response.setting.isAutoSelectedSwitch == 1)
        } else {
            showErrorView(true)
        }
    }

    override fun onVideoSettingFailed(errorCode: Int, msg: String?) {
        DialogUtils.stopLoadingDialog()
        NBFLog.d(TAG, "onGetGameVideoSettingFailed >>> , errorCode : ${errorCode}, msg ${msg}")
        showErrorView(true)
    }

    private fun showErrorView(show: Boolean) {
        if (show) {
            rl_error.visibility = View.VISIBLE
            rl_container.visibility = View.GONE
            tv_net_error.text = getText(R.string.net_request_failed)
            // A tap on the error area hides it and reloads. rl_container stays hidden until a
            // later successful load makes it visible.
            rl_error.setOnClickListener {
                DialogUtils.showLoadingDialog(this, getString(R.string.loading))
                rl_error.visibility = View.GONE
                loadVideoSetting()
            }
        } else {
            rl_error.visibility = View.GONE
            rl_container.visibility = View.VISIBLE
        }
    }

    override fun onUpdateVideoSettingFailed(errorCode: Int, msg: String?) {
        DialogUtils.stopLoadingDialog()
        NBFLog.d(TAG, "onUpdateGameVideoSettingFinished >>> , errorCode : ${errorCode}, msg ${msg}")
        // Error code 0 leaves the switch alone and shows no toast. Any other code reverts the
        // switch and toasts the server message, or a generic failure text when the message is null
        // or empty.
        when (errorCode) {
            0 -> {
            }
            else -> {
                sb_video.setSwitchState(!sb_video.getSwitchState())
                if (TextUtils.isEmpty(msg)) {
                    NBFToast.makeText(this, getString(R.string.device_set_failed), Toast.LENGTH_SHORT).show()
                } else {
                    NBFToast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
