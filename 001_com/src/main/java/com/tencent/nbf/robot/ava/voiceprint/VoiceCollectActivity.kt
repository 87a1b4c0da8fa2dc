/*
 * Runs a voiceprint enrollment screen that submits a sound-wave task and then polls its status
 * until it succeeds, fails or reaches a poll limit. submitVoiceTask shows a loading dialog and
 * calls addSoundWave. onAddResult keeps the returned task id and posts the activity itself as a
 * Runnable on the main handler. run queries the task and reposts itself every 3 seconds. Each
 * query result goes through updateStatus, which shows either tip text or the final result.
 * showResult and onDestroy remove the pending Runnable, and a failed submission shows a network
 * error view that retries on click.
 */
package com.tencent.nbf.robot.ava.voiceprint

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_voice_collect.*

class VoiceCollectActivity : BasePluginActivity(), SoundWaveApi.AddCallback, Runnable {

    // Handles both the initial add call and every later status query.
    private val voiceprintManager = SoundWaveApi()
    private var netErrorView: View? = null

    // Starts as the optional intent value and is sent with addSoundWave. A successful add replaces
    // it with the returned id, which every query then uses.
    private var taskId = ""

    // Counts reposts made by run. Both run and updateStatus compare it with 120, and resetViews
    // sets it back to zero so a retry gets the full polling budget.
    private var curTime = 0

    // Holds the last reported event id so the back click and the retry click can report against
    // the screen state currently shown.
    private var eventId = ""

    // Set in onDestroy so that an add result arriving after destruction does not touch the views.
    private var destroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_collect)
        initHeader()
        initData()
    }

    private fun initData() {
        // If the extra is absent, taskId stays empty and the submission still goes ahead.
        if (intent?.hasExtra("intent_data") == true) {
            taskId = intent.getStringExtra("intent_data")
        }
        submitVoiceTask()
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2).statusBarDarkFont(true, 0.2f).init()
    }

    private fun initHeader() {
        view_header.setTitle(getString(R.string.voice_collect_title), 1)
        view_header.setLeftEnabled(true)
        view_header.setBackgroundIvColor(R.color.white)
        view_header.setLeftRes(R.drawable.ic_switch_login_back)
        view_header.setTitleColor(Color.BLACK)
        view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(view: View?) {
                // Reports the back action against whichever event id is current before the screen
                // closes.
                NBFSTInfo.reportAction(prePageId, eventId, "", "02", "", "", 200)
                finish()
            }

            override fun onRightClick(view: View?) {
            }
        })
    }

    private fun showLoading() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
    }

    override fun onAddResult(code: Int, msg: String?, taskId: String?, lean: Boolean) {
        NBFLog.d(TAG, "onAddSoundWaveFinished >>> code $code, msg : $msg, taskId : $taskId")
        DialogUtils.stopLoadingDialog()
        // The dialog is stopped before this check, so it is dismissed even when the activity is
        // already gone.
        if (destroyed) {
            return
        }
        // Success needs both code 0 and a non-empty id; any other result shows the network error
        // view.
        if (code == 0 && !TextUtils.isEmpty(taskId)) {
            if (!lean) {
                NBFToast.showToast(this@VoiceCollectActivity, getString(R.string.voice_task_old))
            }
            this@VoiceCollectActivity.taskId = taskId!!
            // The first query runs after 5 ms, and from then on run reposts itself at 3-second
            // intervals.
            HandlerUtils.getMainHandler().postDelayed(this@VoiceCollectActivity, 5)
            eventId = "302002"
            NBFSTInfo.reportAction(prePageId, eventId, "", "-1", "", "", 100)
            tv_voice_collect_tips.visibility = View.VISIBLE
            iv_voice_collect.visibility = View.VISIBLE
            // Status 1 lands in the else branch of updateStatus; with curTime at 0 it shows the
            // normal black tips.
            updateStatus(1)
        } else {
            showNetErrorView(true)
        }
    }

    private fun showNetErrorView(show: Boolean) {
        if (show) {
            if (netErrorView == null) {
                // The view is inflated once and cached, so later error displays reuse the same
                // instance and click listener.
                netErrorView = View.inflate(this, R.layout.layout_common_net_error, null)
                netErrorView?.apply {
                    setOnClickListener {
                        // While the network is inactive a click does nothing and the error view
                        // stays.
                        if (NetworkUtils.isNetworkActive) {
                            showNetErrorView(false)
                            submitVoiceTask()
                        }
                    }
                }
            }
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.BELOW, R.id.view_header)
            rl_root.addView(netErrorView, params)
        } else {
            // Removes the view through whatever parent it has; nothing happens if it was never
            // attached.
            if (netErrorView != null && netErrorView?.parent is ViewGroup) {
                (netErrorView?.parent as ViewGroup).removeView(netErrorView)

            }
        }
    }

    private fun submitVoiceTask() {
        showLoading()
        voiceprintManager.addSoundWave(taskId, this)
    }

    private fun querySoundWaveTask() {
        voiceprintManager.querySoundWaveTask(object : SoundWaveApi.QueryTaskCallback {
            override fun onTaskResult(code: Int, msg: String?, status: Int, info: SoundWaveInfo?) {
                NBFLog.d(TAG, "onQuerySoundWaveTaskFinished >>> code $code, msg : $msg, status : $status mCurTime : $curTime taskId : $taskId")
                // A non-zero code is treated as in-progress status 1, so the tips stay up, or
                // failure is shown once the poll limit is reached.
                if (code == 0) {
                    updateStatus(status)
                    // On status 0 the returned info is broadcast through the event dispatcher, and
                    // the screen closes 1000 ms later.
                    if (status == 0) {
                        //声纹注册成功回调
                        val message = Message.obtain().apply {
                            what = NBFEventDispatcherEnum.UI_EVENT_VOICE_LIST_ADD
                            obj = info
                        }
                        NBFEventDispatcher.getInstance().dispatchMessage(message)
                        HandlerUtils.getMainHandler().postDelayed({
                            //延迟1秒关闭页面
                            finish()
                        }, 1000)
                    }
                } else {
                    updateStatus(1)
                }
            }
        }, taskId)
    }

    private fun updateStatus(status: Int) {
        NBFLog.d(TAG, "updateStatus >>> status : $status")
        when (status) {
            // Status 0 is success and 2 is failure, both final, while 3 shows red error tips. Any
            // other status counts as still in progress; for example, status 1 with curTime 120
            // becomes showResult(2).
            0, 2 -> showResult(status)
            3 ->
                updateTips(true)
            else ->
                if (curTime >= 120) {
                    showResult(2)
                } else {
                    updateTips(false)
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        HandlerUtils.getMainHandler().removeCallbacks(this)
    }

    private fun updateTips(isError: Boolean) {
        view_header.setTitleColor(Color.BLACK)
        // The setup runs only when the tips are hidden, such as after showResult, so event 302002
        // is reported once per display rather than on every poll.
        if (tv_voice_collect_tips.visibility != View.VISIBLE) {
            eventId = "302002"
            NBFSTInfo.reportAction(prePageId, eventId, "", "-1", "", "", 100)

            tv_voice_collect_tips.visibility = View.VISIBLE
            iv_voice_collect.visibility = View.VISIBLE
            tv_voice_collect_result.visibility = View.GONE
            tv_voice_collect_btn.visibility = View.GONE
        }
        if (isError) {
            tv_voice_collect_tips.setTextColor(resources.getColor(R.color.red_ff5c33))
            tv_voice_collect_tips.text = getString(R.string.voice_collect_tips_error)
        } else {
            tv_voice_collect_tips.setTextColor(resources.getColor(R.color.black))
            tv_voice_collect_tips.text = getString(R.string.voice_collect_tips)
        }
    }

    private fun showResult(status: Int) {
        view_header.setTitleColor(Color.TRANSPARENT)
        // Removing the Runnable stops further polling once a final result is shown.
        HandlerUtils.getMainHandler().removeCallbacks(this)
        tv_voice_collect_tips.visibility = View.GONE
        iv_voice_collect.visibility = View.GONE

        tv_voice_collect_result.visibility = View.VISIBLE
        // The selected state records success, and the button click reads it back to choose between
        // closing and retrying.
        tv_voice_collect_result.isSelected = (status == 0)
        if (status == 0) {
            eventId = "302003"
            NBFSTInfo.reportAction(prePageId, eventId, "", "-1", "", "", 100)
            tv_voice_collect_btn.visibility = View.GONE
            tv_voice_collect_result.text = getString(R.string.voice_collect_success)
        } else {
            eventId = "302004"
            NBFSTInfo.reportAction(prePageId, eventId, "", "-1", "", "", 100)
            tv_voice_collect_btn.visibility = View.VISIBLE
            tv_voice_collect_btn.text = getString(R.string.voice_collect_back)
            tv_voice_collect_result.text = getString(R.string.voice_collect_failed)
        }
        // The listener is set again on each result. On failure it reports 302004 with action 01,
        // clears the views and resubmits with the current taskId.
        tv_voice_collect_btn.setOnClickListener(object : BaseActivity.OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (tv_voice_collect_result.isSelected) {
                    finish()
                } else {
                    NBFSTInfo.reportAction(prePageId, eventId, "", "01", "", "", 200)
                    resetViews()
                    submitVoiceTask()
                }
            }
        })
    }

    private fun resetViews() {
        // Resetting the counter gives the new submission another 120 polls.
        curTime = 0
        tv_voice_collect_tips.visibility = View.GONE
        tv_voice_collect_btn.visibility = View.GONE
        tv_voice_collect_result.visibility = View.GONE
        iv_voice_collect.visibility = View.GONE
    }

    override fun run() {
        querySoundWaveTask()
        // The query is issued before the limit check, so calls with curTime 0 through 120 each
        // query, giving 121 queries in all. The call at 120 does not repost.
        if (curTime < 120) {//最多轮询120次，每次间隔3秒
            HandlerUtils.getMainHandler().postDelayed(this, 3000)
            curTime++
        }
    }

    companion object {
        private const val TAG = "VoiceCollectActivity"
    }
}
