/*
 * Shows and edits a quiet-mode setting made of a master switch, four feature switches and a start
 * and end time. onCreate binds six switch rows and two time rows. initData then shows a loading
 * dialog and fetches the setting through QuietSettingEngine, whose success callback stores it in
 * mData and fills the widgets. Each user edit first writes into mData and then sends the whole
 * object with sendData; on failure, reset undoes only the field that was changed. The
 * network-error and time-picker overlays are added to and removed from the root RelativeLayout,
 * and their parent being non-null is what marks them as shown.
 */
package com.tencent.nbf.robot.ava.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.ViewIds
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils
import com.tencent.nbf.robot.ava.quiet.QuietSettingEngine
import com.tencent.nbf.robot.ava.protocol.jce.GetQuietSettingResponse
import com.tencent.nbf.robot.ava.protocol.jce.QuietSetting
import com.tencent.nbf.robot.ava.protocol.jce.SetQuietSettingResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.nbf.robot.ava.view.NumberPickerView
import com.tencent.nbf.robot.ava.view.SwitchButton
import com.tencent.plugin.pub.activity.BasePluginActivity

/**
 * 静音设置页面
 */
class SilenceActivity : BasePluginActivity(),View.OnClickListener {

    /**
     * Log tag used for every NBFLog call in this activity.
     */
    val tag = "SilenceActivity"

    /**
     * One engine serves both the fetch in getData and every save in sendData.
     */
    private val mSilenceEngine = QuietSettingEngine()
    /**
     * Assigned only in onGetQuietSettingSuccess. Every switch and time edit mutates it in place
     * before sending, so it holds the state the UI shows, including edits not yet confirmed.
     */
    private lateinit var mData: QuietSetting
    private val mSwitchListener = SwitchListener()

    //1总开关、3调光、4防吵模式、5勿扰模式、6消息提示灯
    private val mTvSilenceName = arrayOfNulls<TextView>(6)
    /**
     * Index 0 is the start time text and index 1 the end time text. Both hold "HH:mm", which
     * showTimePicker parses back into picker values.
     */
    private val mTvTime = arrayOfNulls<TextView>(2)

    /**
     * Inflated once on the first error and reused for every later error.
     */
    private var mNetErrorView: View? = null
    /**
     * Inflated on first use. Its tag holds a Boolean set by showTimePicker, true when the start
     * time is being edited.
     */
    private var mTimePicView: View? = null
    /**
     * Hour and minute the picker showed when it opened, kept so reset can restore them; opening on
     * "22:30" stores {22, 30}.
     */
    private val mTimes = intArrayOf(0, 0)

    /**
     * Index i belongs to row mRlSwitch(i+1), and the same index is the pos passed to setData and
     * reset.
     */
    private val mSwitchButton = arrayOfNulls<SwitchButton>(6)

    private var titles = arrayOfNulls<String>(6)

    /**
     * Rows are told apart in SwitchListener by the id of the switch button's parent view.
     */
    private val mRlSwitch = arrayOfNulls<View>(6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selience)
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100)
        // Must run before initData, which writes titles into mTvSilenceName and states into
        // mSwitchButton, both filled by initSwitch.
        initView()
        initData()
    }

    override fun getPageId(): String? {
        return "100005"
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(getOutActivity())
        mImmersionBar.keyboardEnable(false, 2).statusBarDarkFont(true, 0.2f).init()
    }

    private fun initData() {
        // The feature rows stay hidden until a fetched or toggled master switch is on.
        findViewById<LinearLayout>(ViewIds.id.mLlSwitchAll).visibility = View.GONE
        mSwitchButton[0]?.setSwitchState(false)
        // Closed by whichever getData callback runs.
        DialogUtils.showLoadingDialog(this, getString(R.string.request_loading))
        getData()
        titles = arrayOf(getString(R.string.silence_switch_all), getString(R.string.silence_switch_time),
                getString(R.string.silence_switch_light),
                getString(R.string.silence_switch_vol), getString(R.string.silence_switch_quiet),
                getString(R.string.silence_switch_message))
        // titles[i] goes to row i, so row 2 (index 1) gets the time title.
        for (i in 0..5) {
            mTvSilenceName[i]?.text = titles[i]
        }
        findViewById<HeaderView>(ViewIds.id.mHeaderView).setTitle(getString(R.string.silence_switch_all), 1)
        findViewById<HeaderView>(ViewIds.id.mHeaderView).setTitleColor(Color.BLACK)
        findViewById<HeaderView>(ViewIds.id.mHeaderView).setLeftEnabled(true)
        findViewById<HeaderView>(ViewIds.id.mHeaderView).setBackgroundIvColor(R.color.white)
        findViewById<HeaderView>(ViewIds.id.mHeaderView).setLeftRes(R.drawable.ic_app_back)
        findViewById<HeaderView>(ViewIds.id.mHeaderView).setHeaderClickListener(object :HeaderView.OnHeaderClickListener{
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {

            }

        })

    }

    /**
     * Back while the picker is attached only closes the picker; otherwise the default handling
     * applies.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (null != mTimePicView && null != mTimePicView!!.parent) {
                showTimePicker(false, false)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun getData() {
        mSilenceEngine.requestQuietSetting(object : QuietSettingEngine.GetQuietSettingCallback {
            override fun onGetQuietSettingSuccess(response: GetQuietSettingResponse) {
                DialogUtils.stopLoadingDialog()
                // A response without a setting shows the error overlay and leaves mData
                // unassigned.
                if (response.setting == null) {
                    showError(true)
                } else {
                    mData = response.setting
                    mSwitchButton[0]?.setSwitchState(response.setting.open)
                    mSwitchButton[2]?.setSwitchState(response.setting.items.openDim)
                    mSwitchButton[3]?.setSwitchState(response.setting.items.openSilence)
                    mSwitchButton[4]?.setSwitchState(response.setting.items.openMute)
                    mSwitchButton[5]?.setSwitchState(response.setting.items.openMsgNoLed)
                    // Two-digit padding, e.g. hour 7 and minute 5 become "07:05", the form
                    // showTimePicker splits on ':'.
                    mTvTime[0]?.text = String.format("%02d:%02d", mData.timeInterval.sHour, mData.timeInterval.sMin)
                    mTvTime[1]?.text = String.format("%02d:%02d", mData.timeInterval.eHour, mData.timeInterval.eMin)
                    // The container follows the master flag, matching what the master switch does
                    // when clicked.
                    findViewById<LinearLayout>(ViewIds.id.mLlSwitchAll)?.visibility = if (response.setting.open) View.VISIBLE else View.GONE

                    NBFLog.d(tag, "onGetQuietSettingSuccess >>> open : " + response.setting.open
                            + ", openDim : " + response.setting.items.openDim
                            + ", openSilence : "+ response.setting.items.openSilence
                            + ",openMute : " +response.setting.items.openMute
                            + ",openTiming: "+ response.setting.items.openTiming)
                    // Action codes 05 to 08 are reported only when the master switch is on, and 04
                    // and 03 additionally only when openTiming is set.
                    if (response.setting.open){
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", "", "", 100)
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "06", "", "", 100)
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", "", "", 100)
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "08", "", "", 100)
                        if (response.setting.items.openTiming) {
                            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 100)
                            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100)
                        }
                    }
                }
            }

            override fun onGetQuietSettingFailed(errorCode: Int) {

                NBFLog.d(tag, "onGetQuietSettingFailed")
                DialogUtils.stopLoadingDialog()
                // Error code 10007 also opens the OTA update dialog; the error overlay is shown
                // for every failure.
                if (errorCode == 10007)
                    OtaUpdateUtils.showOtaUpdateDialog(this@SilenceActivity)
                showError(true)
            }
        })
    }

    private fun initView() {

        mRlSwitch[0] = findViewById(R.id.mRlSwitch1)
        mRlSwitch[1] = findViewById(R.id.mRlSwitch2)
        mRlSwitch[2] = findViewById(R.id.mRlSwitch3)
        mRlSwitch[3] = findViewById(R.id.mRlSwitch4)
        mRlSwitch[4] = findViewById(R.id.mRlSwitch5)
        mRlSwitch[5] = findViewById(R.id.mRlSwitch6)
        initSwitch()
        // Both time rows use the same inner ids, so each lookup is scoped to its own row view.
        mTvTime[0] = findViewById<View>(ViewIds.id.mRlTime1)?.findViewById<TextView>(R.id.mTvTime)
        findViewById<View>(ViewIds.id.mRlTime1)?.findViewById<TextView>(R.id.mTvTimeTitle)?.text = getString(R.string.silence_switch_time_start)
        findViewById<View>(ViewIds.id.mRlTime1)?.setOnClickListener(this)
        mTvTime[1] = findViewById<View>(ViewIds.id.mRlTime2)?.findViewById<TextView>(R.id.mTvTime)
        findViewById<View>(ViewIds.id.mRlTime2)?.findViewById<TextView>(R.id.mTvTimeTitle)?.text = getString(R.string.silence_switch_time_end)
        findViewById<View>(ViewIds.id.mRlTime2)?.setOnClickListener(this)
    }

    /**
     * All six rows get the same icons and icon size and share one SwitchListener instance.
     */
    private fun initSwitch() {
        for (i in 0..5) {
            mTvSilenceName[i] = mRlSwitch[i]?.findViewById(R.id.mTvSilenceName)
            mSwitchButton[i] = mRlSwitch[i]?.findViewById(R.id.mSwitchButton)
            mSwitchButton[i]?.iconSize = ViewUtils.dp2px(this, 20f)
            mSwitchButton[i]?.closeBg = R.drawable.common_icon_switch_bg
            mSwitchButton[i]?.closeIC = R.drawable.common_icon_switch_close
            mSwitchButton[i]?.onBg = R.drawable.common_icon_switch_bg
            mSwitchButton[i]?.onIC = R.drawable.common_icon_switch_open
            mSwitchButton[i]?.setOnSwitchListener(mSwitchListener)
        }
    }

    /**
     * Handles the two time rows, the picker's confirm button, and a click on the view with id
     * rl_silence_time_pick_root, which closes the picker without saving.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null) {
            when (id) {
                R.id.mRlTime1 -> {
                    showTimePicker(true, true)
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 200)
                }
                R.id.mRlTime2 -> {
                    showTimePicker(true, false)
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 200)
                }
                R.id.tv_sure -> {
                    // The picker is detached first, but its pickers still hold the chosen values,
                    // which are read below.
                    showTimePicker(false, false)
                    // The tag was set by showTimePicker: true writes the start fields, false
                    // writes the end fields.
                    if (mTimePicView?.tag as Boolean) {
                        mData.timeInterval.sHour = mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_hour)!!.value
                        mData.timeInterval.sMin = mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_min)!!.value
                        mTvTime[0]?.text = String.format("%02d:%02d", mData.timeInterval.sHour, mData.timeInterval.sMin)
                    } else {
                        mData.timeInterval.eHour = mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_hour)!!.value
                        mData.timeInterval.eMin = mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_min)!!.value
                        mTvTime[1]?.text = String.format("%02d:%02d", mData.timeInterval.eHour, mData.timeInterval.eMin)
                    }
                    // The whole mData is sent, so the chosen time is written into mData before
                    // this call. A failed request restores the old time through reset.
                    sendData(5, -1, mTimePicView?.tag as Boolean)
                }
                R.id.rl_silence_time_pick_root -> {
                    showTimePicker(false, false)
                }
            }
        }
    }

    /**
     * true attaches the error overlay, false detaches it if it has a parent.
     */
    private fun showError(isShow: Boolean) {
        if (isShow) {
            if (mNetErrorView == null) {
                mNetErrorView = View.inflate(this, R.layout.layout_common_net_error, null)
                mNetErrorView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Retrying needs an active network; otherwise a tap does nothing and the
                        // overlay stays.
                        if (NetworkUtils.isNetworkActive) {
                            DialogUtils.showLoadingDialog(this@SilenceActivity, getString(R.string.request_loading))
                            showError(false)
                            getData()
                        }
                    }
                })
            }
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT)
            // The overlay is placed below the header, so the header's back button stays usable.
            params.addRule(RelativeLayout.BELOW, R.id.mHeaderView)
            findViewById<RelativeLayout>(ViewIds.id.rl_root).addView(mNetErrorView, params)
        } else {
            if (mNetErrorView != null && mNetErrorView?.parent is ViewGroup) {
                (mNetErrorView?.parent as ViewGroup).removeView(mNetErrorView)
            }
        }
    }

    /**
     * Opening loads the shown time into the pickers and records it in mTimes; closing detaches the
     * view.
     */
    private fun showTimePicker(isShow: Boolean, isStartTime: Boolean) {
        if (isShow) {
            if (mTimePicView == null) {
                initTimePicView()
            }
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT)
            var startTime: String
            startTime = if (isStartTime) {
                mTvTime[0]?.text.toString()
            } else {
                mTvTime[1]?.text.toString()
            }
            // "07:05" splits into "07" and "05", setting hour 7 and minute 5. If the text is
            // empty, the pickers and mTimes keep their earlier values.
            if (!TextUtils.isEmpty(startTime)) {
                val times = startTime.split(":")
                mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_hour)?.value = times[0].toInt()
                mTimes[0] = mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_hour)!!.value
                mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_min)?.value = times[1].toInt()
                mTimes[1] = mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_min)!!.value
            }
            // Read back by the confirm handler to choose start or end fields, and passed on to
            // sendData and reset.
            mTimePicView?.tag = isStartTime
            findViewById<RelativeLayout>(ViewIds.id.rl_root).addView(mTimePicView, params)
        } else {
            if (mTimePicView != null && mTimePicView!!.parent is ViewGroup) {
                (mTimePicView!!.parent as ViewGroup).removeView(mTimePicView)
            }
        }
    }

    /**
     * Fills the hour picker with labels "00" to "23" and the minute picker with "00" to "59", each
     * in ascending order from "00".
     */
    private fun initTimePicView() {
        mTimePicView = View.inflate(this, R.layout.dialog_silence_time_pick, null)
        mTimePicView!!.setOnClickListener(this)
        mTimePicView?.findViewById<TextView>(ViewIds.id.tv_sure)?.setOnClickListener(this)
        mTimePicView?.setOnClickListener(this)
        var hours = arrayOfNulls<String>(24)
        for (i in 0..23) {
            hours[i] = String.format("%02d", i)
        }
        mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_hour)?.refreshByNewDisplayedValues(hours)
        hours = arrayOfNulls(60)
        for (i in 0..59) {
            hours[i] = String.format("%02d", i)
        }
        mTimePicView?.findViewById<NumberPickerView>(ViewIds.id.view_min)!!.refreshByNewDisplayedValues(hours)
    }

    /**
     * Switch edits use the same number as the request position and as the field that reset undoes.
     */
    private fun setData(pos: Int, isStartTime: Boolean) {
        sendData(pos, pos, isStartTime)
    }

    /**
     * mData is sent whole together with pos. resetPos chooses what reset undoes on failure, so it
     * may differ from pos, as in the time confirm call with -1. Success only logs because the UI
     * already shows the new state.
     */
    private fun sendData(pos: Int, resetPos: Int, isStartTime: Boolean) {
        mSilenceEngine.setQuietSetting(object : QuietSettingEngine.SetQuietSettingCallback {
            override fun onSetQuietSettingSuccess(response: SetQuietSettingResponse) {
                NBFLog.d(tag, "onSetQuietSettingSuccess")
            }

            override fun onSetQuietSettingFailed(errorMsg: String?, errCode: Int) {
                NBFLog.d(tag, "onSetQuietSettingFailed >>> errorMsg : $errorMsg")
                // Error code 10007 opens the OTA dialog; any other non-empty message is shown as a
                // toast.
                if (errCode == 10007) {
                    OtaUpdateUtils.showOtaUpdateDialog(this@SilenceActivity)
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    NBFToast.makeText(this@SilenceActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
                // Runs on every failure, so the UI returns to the state before the edit.
                reset(resetPos, isStartTime)
            }
        }, mData, pos)
    }

    /**
     * Positions 0 and 2 to 5 negate the flag, which undoes a single toggle: turning dimming on
     * sends true, and a failure flips it back to false along with its switch. Position 1 does
     * nothing. Any other value restores the start or end time saved in mTimes.
     */
    private fun reset(pos: Int, isStartTime: Boolean) {
        when (pos) {
            0 -> {
                mData.open = !mData.open
                // Undoing the master switch must also undo the visibility change made when it was
                // clicked.
                findViewById<LinearLayout>(ViewIds.id.mLlSwitchAll)?.visibility = if (mData.open) View.VISIBLE else View.GONE
                mSwitchButton[0]?.setSwitchState(mData.open)
            }
            1 -> {
            }
            2 -> {
                mData.items.openDim = !mData.items.openDim
                mSwitchButton[2]?.setSwitchState(mData.items.openDim)
            }
            3 -> {
                mData.items.openSilence = !mData.items.openSilence
                mSwitchButton[3]?.setSwitchState(mData.items.openSilence)
            }
            4 -> {
                mData.items.openMute = !mData.items.openMute
                mSwitchButton[4]?.setSwitchState(mData.items.openMute)
            }
            5 -> {
                mData.items.openMsgNoLed = !mData.items.openMsgNoLed
                mSwitchButton[5]?.setSwitchState(mData.items.openMsgNoLed)
            }
            else -> {
                // mTimes holds the time shown when the picker opened, e.g. {22, 30}, so a failed
                // change to 23:00 shows "22:30" again.
                if (isStartTime) {
                    mData.timeInterval.sHour = mTimes[0]
                    mData.timeInterval.sMin = mTimes[1]
                    mTvTime[0]?.text = String.format("%02d:%02d", mData.timeInterval.sHour, mData.timeInterval.sMin)
                } else {
                    mData.timeInterval.eHour = mTimes[0]
                    mData.timeInterval.eMin = mTimes[1]
                    mTvTime[1]?.text = String.format("%02d:%02d", mData.timeInterval.eHour, mData.timeInterval.eMin)
                }
            }
        }
    }

    /**
     * Matches on the id of the clicked button's parent, so a button whose direct parent is not one
     * of the listed rows is ignored. Row N maps to pos N-1, and row 2 has no branch.
     */
    inner class SwitchListener : SwitchButton.OnTMASwitchButtonClickListener {
        override fun onSwitchButtonClick(v: View?, isSwitchOn: Boolean) {
            if (v != null) when ((v.parent as View).id) {
                R.id.mRlSwitch1 -> {
                    // The feature rows are shown or hidden at once, before the request completes.
                    findViewById<LinearLayout>(ViewIds.id.mLlSwitchAll)?.visibility = if (isSwitchOn) View.VISIBLE else View.GONE
                    mData.open = isSwitchOn
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", if (isSwitchOn) "01" else "02", 200)
                    // The isStartTime argument is ignored on this path because reset only reads it
                    // for time positions.
                    setData(0, false)
                    if (mData.open) {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", "", "", 100)
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "06", "", "", 100)
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", "", "", 100)
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "08", "", "", 100)
                        // Mirrors the reporting done after a fetch, with 03 reported before 04
                        // here.
                        if (mData.items.openTiming) {
                            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100)
                            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 100)
                        }
                    }
                }
                // Row 3 maps to pos 2, matching mSwitchButton[2] and the openDim branch of reset.
                R.id.mRlSwitch3 -> {
                    mData.items.openDim = isSwitchOn
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", "", if (isSwitchOn) "01" else "02", 200)
                    setData(2, false)
                }
                R.id.mRlSwitch4 -> {
                    mData.items.openSilence = isSwitchOn
                    setData(3, false)
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "06", "", if (isSwitchOn) "01" else "02", 200)
                }
                R.id.mRlSwitch5 -> {
                    mData.items.openMute = isSwitchOn
                    setData(4, false)
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", "", if (isSwitchOn) "01" else "02", 200)
                }
                R.id.mRlSwitch6 -> {
                    mData.items.openMsgNoLed = isSwitchOn
                    setData(5, false)
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "08", "", if (isSwitchOn) "01" else "02", 200)
                }
            }
        }
    }
}
