/*
 * Shows a device's base firmware version and drives its over-the-air update from one screen. The
 * page reads a BoxBasicInfo from the intent, and setUpdateUI maps the numeric upgrade status to
 * the button, the version texts and two JSON frame animations. It also stores that status in the
 * button's tag, so the click handler knows whether to send an upgrade command or open an upgrade
 * page. While the status is 4, the activity uses itself as a Runnable on the main handler to poll
 * progress every 5 seconds. Push events, device-change events and poll results rewrite the shared
 * status field, re-render the page, copy the change into the device service's box map and
 * rebroadcast it. Every observer, listener and pending callback set up here is removed in
 * onDestroy or before finishing.
 */
package com.tencent.nbf.robot.ava.device

import android.animation.Animator
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.Toast

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet
import com.tencent.nbf.basecore.api.deviceservice.INBFDeviceOptCallback
import com.tencent.nbf.basecore.api.deviceservice.IObserver
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.jce.BoxBaseUpgradeInfo
import com.tencent.nbf.basecore.jce.BoxBasicInfo
import com.tencent.nbf.basecore.log.NBFSTConst
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.BarConfig
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.protocol.jce.GetBaseDeviceUpgradeInfoResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity
import kotlinx.android.synthetic.main.activity_ota_update.*

internal class OTAUpdateActivity : BasePluginActivity(), ViewTreeObserver.OnGlobalLayoutListener,
    INBFDeviceOptCallback, IObserver, INBFEventListener, Runnable {

    // INTENT_DATA is the extra key under which the caller must put a serializable BoxBasicInfo.
    // Each JSON name is an animation asset paired with an image folder set in
    // playProgressAnimation or playDoneAnimation.
    companion object {
        const val TAG                         = "OTAUpdateActivity"
        const val INTENT_DATA                 = "intent_data"
        const val OTA_ANIM                    = "ota_update_anim1.json"
        const val OTA_ANIM_START              = "ota_update_anim2.json"
        const val OTA_DONE_ANIM               = "ota_update_done_anim.json"
    }

    // Fetches upgrade info for requestUpgradeProgress; each fetch answers through a callback.
    private val mRequester           = DeviceUpgradeEngine()
    // Cached real screen height in pixels; 0 means it has not been read yet and getScreenHeight
    // fills it lazily.
    private var mScreenHeight        = 0
    // Page state shared by every handler. Its baseInfo.upgradeInfo.status is changed in place and
    // is what setUpdateUI, run and the button click all read.
    private var mBoxBasicInfo        : BoxBasicInfo? = null
    // Decor view whose tree observer holds this activity as a global layout listener; it is kept
    // so both back paths can remove the listener before finishing.
    private var mGlobalLayoutDecorView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ota_update)
        // Registered before initPage so DEVICE_CHANGED events reach onDeviceOptEvent; unregistered
        // in onDestroy.
        NBFDeviceService.registerObserver(this)
        initPage()
    }

    private fun initPage() {
        // The extra must be present, because a non-null `as` cast of a missing extra throws.
        mBoxBasicInfo = intent.getSerializableExtra(INTENT_DATA) as BoxBasicInfo

        if (mBoxBasicInfo != null) {
            val baseInfo = mBoxBasicInfo!!.baseInfo
            // First render uses the intent's upgradeInfo without the finish state; if baseInfo or
            // upgradeInfo is null, only a log line is written.
            baseInfo?.let {
                it.upgradeInfo?.let { upgradeInfo ->
                    setUpdateUI(upgradeInfo, false)
                } ?: NBFLog.d(TAG, "upgradeInfo is null")
            } ?: NBFLog.d(TAG, "BoxBaseBasicInfo is null")

            // OTA push events arrive in handleUIEvent with the device id in obj and the outcome in
            // arg1.
            NBFEventController.getInstance()
                .addEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS, this)

            view_header.setTitle(getString(R.string.device_base_version))
            view_header.setTitleColor(Color.BLACK)
            view_header.setLeftRes(R.drawable.ic_app_back)

            view_header.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
                override fun onLeftClick(view: View?) {
                    // Same listener removal as onBackPressed, since the header arrow bypasses it.
                    mGlobalLayoutDecorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this@OTAUpdateActivity)
                    finish()
                }
                override fun onRightClick(view: View?) {}
            })

            tv_update.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Any action needs the device service to still list this box with a non-zero
                    // status; otherwise an offline toast is shown.
                    if (!hasUpgradingDevice()) {
                        NBFToast.makeText(
                            this@OTAUpdateActivity,
                            getString(R.string.ota_update_device_offline),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // The tag holds the status written by setUpdateUI; statuses 0 and 4 match no
                    // branch below, so a tap does nothing.
                    val status = v.tag as Int
                    NBFLog.d(TAG, "tv_update click >>> $status")

                    when (status) {
                        // Statuses 1 and 3 (3 is what markUpgradeFailed sets) send the command
                        // directly. They report action "01", need an active network, and send for
                        // this single device id with this activity as callback, so errors reach
                        // onResult. Status 4 is then set at once, which starts polling through
                        // setUpdateUI, and the change is broadcast.
                        1, 3 -> {
                            NBFSTInfo.reportAction(
                                prePageId, pageId, "",
                                "01", 200
                            )
                            if (!NetworkUtils.isNetworkActive) {
                                NBFToast.makeText(
                                    this@OTAUpdateActivity,
                                    getString(R.string.music_network_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }
                            val deviceIds = ArrayList<String>()
                            deviceIds.add(baseInfo?.deviceid ?: throw NullPointerException())
                            OtaUpdateUtils.sendUpgradeCommand(deviceIds, this@OTAUpdateActivity)
                            baseInfo?.upgradeInfo?.status = 4
                            setUpdateUI(
                                baseInfo?.upgradeInfo ?: throw NullPointerException(),
                                false
                            )
                            dispatchUpdateMessage()
                        }
                        // Status 2 hands off to OtaUpdateUtils.openUpgradePage and reports "03" if
                        // it returned true, otherwise "02".
                        2 -> {
                            val ok = OtaUpdateUtils.openUpgradePage(this@OTAUpdateActivity, baseInfo)
                            NBFSTInfo.reportAction(
                                prePageId, pageId, "",
                                if (ok) "03"
                                else    "02",
                                200
                            )
                        }
                    }
                }
            })

            // Watching the whole window's layout lets onGlobalLayout resize ll_update when the
            // visible frame shrinks.
            mGlobalLayoutDecorView = getWindow()?.decorView
            mGlobalLayoutDecorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
    }

    // Renders the progress as a whole percent, with the number at 65dp and the "%" at the view's
    // own size.
    private fun updateProgressText(progress: Int) {
        // Negative input becomes 0, and integer division truncates: 4550 shows "45%" and 99 shows
        // "0%".
        val pct  = (if (progress < 0) 0 else progress) / 100
        val text = SpannableString("$pct%")
        // The span ends at length - 1, so it covers the digits and leaves out the trailing "%".
        text.setSpan(AbsoluteSizeSpan(65, true), 0, text.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_update_progress.text = text
    }

    // Scans every box the device service lists. Returns true only for a box with the same sn and
    // the same base deviceid whose status is non-zero; a null device list or no match gives false.
    private fun hasUpgradingDevice(): Boolean {
        val deviceInfo = NBFDeviceService.getAllDevice()
        if (deviceInfo != null) {
            for (k in deviceInfo.boxs.keys) {
                val box = deviceInfo.boxs[k]
                if (TextUtils.equals(box?.sn, mBoxBasicInfo?.sn) && box?.baseInfo != null) {
                    val id  = box.baseInfo?.deviceid
                    val tid = mBoxBasicInfo!!.baseInfo?.deviceid
                    if (id == tid && box.status != 0) return true
                }
            }
        }
        return false
    }

    // Called only from setUpdateButtonState's finished-or-updating branch. While updating (show
    // false), the done animation is loaded and held on frame 1; after a success push (show true),
    // it plays once.
    private fun playDoneAnimation(show: Boolean) {
        if (view_ota_done_anim.visibility != View.VISIBLE) view_ota_done_anim.visibility = View.VISIBLE
        view_ota_done_anim.imageAssetsFolder = "ota_update_done_anim_images/"
        view_ota_done_anim.setAnimation(OTA_DONE_ANIM)
        view_ota_done_anim.loop(false)
        if (!show) {
            view_ota_done_anim.pauseAnimation()
            view_ota_done_anim.setFrame(1)
        } else {
            // Hides the done view when view_ota_anim, restarted below, ends its non-looping run.
            view_ota_anim.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) {}
                override fun onAnimationEnd(animator: Animator?) {
                    view_ota_done_anim.visibility = View.GONE
                }
                override fun onAnimationCancel(animator: Animator?) {}
                override fun onAnimationStart(animator: Animator?) {}
            })
            view_ota_done_anim.playAnimation()
            tv_update_progress.visibility = View.GONE
            // After 1250 ms, the progress view switches from the looping start animation to a
            // single run of OTA_ANIM.
            view_ota_anim.postDelayed(object : Runnable {
                override fun run() {
                    view_ota_anim.imageAssetsFolder = "ota_update_anim_images/"
                    view_ota_anim.setAnimation(OTA_ANIM)
                    view_ota_anim.loop(false)
                    view_ota_anim.playAnimation()
                }
            }, 1250L)
            // Cancels the pending progress poll, because the update has finished.
            HandlerUtils.getMainHandler().removeCallbacks(this)
        }
    }

    // With show true, plays the looping start animation during an update. With show false, loads
    // OTA_ANIM, pauses it and sets progress 1.0f so its last frame stands as a still image, and
    // hides the percent text.
    private fun playProgressAnimation(show: Boolean) {
        if (!show) {
            tv_update_progress.visibility = View.GONE
            view_ota_anim.imageAssetsFolder = "ota_update_anim_images/"
            view_ota_anim.setAnimation(OTA_ANIM)
            view_ota_anim.loop(false)
            view_ota_anim.pauseAnimation()
            view_ota_anim.progress = 1.0f
        } else {
            view_ota_anim.imageAssetsFolder = "ota_update_anim_images2/"
            view_ota_anim.setAnimation(OTA_ANIM_START)
            view_ota_anim.loop(true)
            view_ota_anim.playAnimation()
        }
    }

    override fun onBackPressed() {
        NBFLog.d(TAG, "OTAUpdateActivity >>> onBackPressed")
        // Removed here as well as on the header arrow, so the listener never outlives the page.
        mGlobalLayoutDecorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        NBFLog.d(TAG, "OTAUpdateActivity >>> onDestroy")
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS, this)
        NBFDeviceService.unregisterObserver(this)
        // Drops any pending run() so no poll fires after the page is gone.
        HandlerUtils.getMainHandler().removeCallbacks(this)
    }

    // Every status change is rendered through here; isOtaFinish is true only for the success push.
    private fun setUpdateUI(
        upgradeInfo: BoxBaseUpgradeInfo,
        isOtaFinish: Boolean
    ) {
        NBFLog.d(TAG, "setUpdateUI >>> ${upgradeInfo.status}")
        // Needs mBoxBasicInfo to be non-null. When baseInfo is null, the box status is logged
        // instead, and a null status throws.
        val baseInfo = mBoxBasicInfo!!.baseInfo
        if (baseInfo == null) {
            val boxStatus = mBoxBasicInfo?.status ?: throw NullPointerException()
            NBFLog.d(TAG, "Base info is null , box status is : $boxStatus")
        } else {
            NBFLog.d(TAG, "Base info : cur name is ${baseInfo.name}")
        }
        // Read back by the tv_update click handler to choose the action.
        tv_update.tag = upgradeInfo.status

        when (upgradeInfo.status) {
            0 -> { // 最新版本
                // Without finish, the button stays visible but disabled and gray. With finish, the
                // button is hidden and the done animation plays and closes the page when tapped.
                setUpdateButtonState(false, resources.getColor(R.color.gray_aeaeae), isOtaFinish, false)
                val curVersion = resources.getString(R.string.ota_update_cur_text_new) +
                        baseInfo?.version
                // An empty button text makes setVersionTexts hide the whole ll_update row.
                val button = if (isOtaFinish) resources.getString(R.string.ota_update_btn_default) else ""
                setVersionTexts(curVersion, "当前为最新版本", button)
                tv_update_tips.visibility = View.INVISIBLE
                playProgressAnimation(false)
            }
            // Statuses 1, 2 and 3 render the same: an enabled black button with default text, the
            // new and current version lines, and the still final frame. They differ only in what a
            // tap does.
            1 -> {
                setUpdateButtonState(true, resources.getColor(R.color.black), false, false)
                val newVersion = resources.getString(R.string.ota_update_new_text) +
                        upgradeInfo.newVersion
                val curVersion = resources.getString(R.string.ota_update_cur_text) +
                        baseInfo?.version
                setVersionTexts(newVersion, curVersion, resources.getString(R.string.ota_update_btn_default))
                tv_update_tips.visibility = View.INVISIBLE
                playProgressAnimation(false)
            }
            2 -> {
                setUpdateButtonState(true, resources.getColor(R.color.black), false, false)
                val newVersion = resources.getString(R.string.ota_update_new_text) +
                        upgradeInfo.newVersion
                val curVersion = resources.getString(R.string.ota_update_cur_text) +
                        baseInfo?.version
                setVersionTexts(newVersion, curVersion, resources.getString(R.string.ota_update_btn_default))
                tv_update_tips.visibility = View.INVISIBLE
                playProgressAnimation(false)
            }
            3 -> {
                setUpdateButtonState(true, resources.getColor(R.color.black), false, false)
                val newVersion = resources.getString(R.string.ota_update_new_text) +
                        upgradeInfo.newVersion
                val curVersion = resources.getString(R.string.ota_update_cur_text) +
                        baseInfo?.version
                setVersionTexts(newVersion, curVersion, resources.getString(R.string.ota_update_btn_default))
                tv_update_tips.visibility = View.INVISIBLE
                playProgressAnimation(false)
            }
            4 -> { // 正在更新
                // Passing updating hides the button and holds the done animation on frame 1 while
                // the looping progress animation runs.
                setUpdateButtonState(false, resources.getColor(R.color.black), false, true)
                tv_update_tips.visibility = View.INVISIBLE
                val newVersion = resources.getString(R.string.ota_update_new_text) +
                        upgradeInfo.newVersion
                val curVersion = resources.getString(R.string.ota_update_cur_text) +
                        baseInfo?.version
                setVersionTexts(newVersion, curVersion, resources.getString(R.string.ota_update_btn_default))
                playProgressAnimation(true)
                if (tv_update_progress.visibility != View.VISIBLE) {
                    tv_update_progress.visibility = View.VISIBLE
                }
                // Shows the cached progress at once; polling then refreshes it.
                if (mBoxBasicInfo?.baseInfo?.upgradeInfo?.progress != null) {
                    updateProgressText(mBoxBasicInfo?.baseInfo?.upgradeInfo?.progress ?: 0)
                }
                // Removing first keeps at most one pending poll across repeated calls. The first
                // poll runs after 5 ms, and run then reschedules every 5000 ms while the status
                // stays 4.
                HandlerUtils.getMainHandler().removeCallbacks(this)
                HandlerUtils.getMainHandler().postDelayed(this, 5)
            }
        }
    }

    // Asynchronous poll. On success it updates the percent, and a reported status 3 switches the
    // page to failure; on failure it only logs, and run keeps polling.
    private fun requestUpgradeProgress() {
        NBFLog.d(TAG, "updateProgress request")
        val callback = object : DeviceUpgradeEngine.UpgradeCallback {
            override fun onUpgradeInfoSuccess(response: GetBaseDeviceUpgradeInfoResponse) {
                NBFLog.d(TAG, "progress >>> ${response.deviceUpgradeInfo?.progress}")
                response.deviceUpgradeInfo?.let { info ->
                    updateProgressText(info.progress)
                    if (info.status == 3) markUpgradeFailed()
                }
            }

            override fun onUpgradeInfoFailed(code: Int, msg: String?) {
                NBFLog.d(TAG, "onGetBaseDeviceUpgradeInfoFailed errorCode >>> $code")
            }
        }
        // The base deviceid must be non-null or this throws before any request.
        mRequester.fetchUpgradeInfo(
            callback,
            mBoxBasicInfo?.baseInfo?.deviceid ?: throw NullPointerException()
        )
    }

    // A null or empty version string leaves the previous text in place; an empty button text hides
    // the whole ll_update row.
    private fun setVersionTexts(
        currentVersion: String?,
        targetVersion: String?,
        updateButtonText: String?
    ) {
        if (!TextUtils.isEmpty(currentVersion)) tv_ota_cur_version.text  = currentVersion
        if (!TextUtils.isEmpty(targetVersion))  tv_ota_new_version.text  = targetVersion
        if (!TextUtils.isEmpty(updateButtonText)) {
            ll_update.visibility = View.VISIBLE
            tv_update.text       = updateButtonText
        } else {
            ll_update.visibility = View.GONE
        }
    }

    override fun initImmersionBar() {
        // Dark status-bar icons; keyboard adjustment stays off, and onGlobalLayout resizes
        // ll_update itself.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    // Has two modes. In the idle mode, the button shows with the given enabled state and color and
    // the done animation is hidden. When finished or updating, the button is hidden, the done
    // animation is shown, and enabled and textColor are ignored.
    private fun setUpdateButtonState(
        enabled: Boolean,
        textColor: Int,
        isOtaFinish: Boolean,
        updating: Boolean
    ) {
        if (!isOtaFinish && !updating) {
            view_ota_done_anim.visibility = View.GONE
            tv_update.visibility           = View.VISIBLE
            tv_update.isSelected           = enabled
            tv_update.isEnabled            = enabled
            tv_update.setTextColor(textColor)
        } else {
            tv_update.visibility         = View.GONE
            view_ota_done_anim.visibility = View.VISIBLE
            playDoneAnimation(isOtaFinish)
            // After success, progress resets to 0 so a later update starts at 0%, and tapping the
            // done view closes the page. While updating, the tap is cleared.
            if (isOtaFinish) {
                mBoxBasicInfo?.baseInfo?.upgradeInfo?.progress = 0
                view_ota_done_anim.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) { finish() }
                })
            } else {
                view_ota_done_anim.setOnClickListener(null)
            }
        }
    }

    // Result of sendUpgradeCommand; only a non-empty errorMsg is shown, as a toast, and the status
    // already set to 4 stays.
    override fun onResult(errorCode: Int, reqCmdId: Int, optRet: DeviceOptRet?) {
        NBFLog.d(
            TAG,
            "onResult >>> errorCode : $errorCode, reqCmdId : $reqCmdId, errorCode : ${optRet?.errorCode}, errorMsg ${optRet?.errorMsg}"
        )
        if (!TextUtils.isEmpty(optRet?.errorMsg)) {
            NBFToast.makeText(this, optRet?.errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getPageId(): String = NBFSTConst.PAGE_OTA_UPDATE

    // obj must be a String device id, or the cast throws. Events for other devices are ignored.
    // arg1 1 means success, -1 failure, and 2 updating with the percent input in arg2.
    override fun handleUIEvent(msg: Message?) {
        if (msg != null && msg.what == NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS) {
            val baseInfo = mBoxBasicInfo!!.baseInfo
            val deviceId = msg.obj as String

            if (TextUtils.equals(deviceId, baseInfo?.deviceid)) {
                NBFLog.d(TAG, "rec push msg : arg : ${msg.arg1} , arg2 : ${msg.arg2}")
                if (msg.arg1 == 1) { // 成功
                    mBoxBasicInfo?.baseInfo?.upgradeInfo?.status = 0
                    // The new version becomes the current one before rendering, so the status 0
                    // branch shows it.
                    mBoxBasicInfo?.baseInfo?.version = mBoxBasicInfo?.baseInfo?.upgradeInfo?.newVersion
                    setUpdateUI(mBoxBasicInfo?.baseInfo?.upgradeInfo ?: throw NullPointerException(), true)
                } else if (msg.arg1 == -1) { // 失败
                    mBoxBasicInfo?.baseInfo?.upgradeInfo?.status = 3
                    setUpdateUI(mBoxBasicInfo?.baseInfo?.upgradeInfo ?: throw NullPointerException(), false)
                } else if (msg.arg1 == 2) { // 更新中
                    mBoxBasicInfo?.baseInfo?.upgradeInfo?.status = 4
                    setUpdateUI(mBoxBasicInfo?.baseInfo?.upgradeInfo ?: throw NullPointerException(), false)
                    if (tv_update_progress.visibility != View.VISIBLE) tv_update_progress.visibility = View.VISIBLE
                    updateProgressText(msg.arg2)
                }
                // Every event for this device is rebroadcast, even one with an unknown arg1.
                dispatchUpdateMessage()
            }
        }
    }

    // Puts this page's baseInfo into the box whose base deviceid matches, then dispatches
    // UI_EVENT_OTA_VERSION_CHANGED carrying the whole BoxBasicInfo. getAllDevice must not return
    // null here.
    private fun dispatchUpdateMessage() {
        val allDevInfo   = NBFDeviceService.getAllDevice()
        val baseInfo     = mBoxBasicInfo!!.baseInfo
        for (key in allDevInfo!!.boxs.keys) {
            val box = allDevInfo.boxs[key]
            if (box?.baseInfo != null &&
                TextUtils.equals(box.baseInfo?.deviceid, baseInfo?.deviceid)) {
                box.baseInfo = baseInfo
                allDevInfo.boxs[key] = box
                // Only the first matching box is updated.
                break
            }
        }
        val msg = Message.obtain()
        msg.obj  = mBoxBasicInfo
        msg.what = NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED
        NBFEventDispatcher.getInstance().dispatchMessage(msg)
    }

    // Handles only DEVICE_CHANGED. The box is looked up by using the sn as the map key, and an
    // upgrade status of 3 switches the page to failure; a missing box or device list is only
    // logged.
    override fun onDeviceOptEvent(optRet: DeviceOptRet?) {
        NBFLog.i(TAG, "onDeviceOptEvent >> optRet.eventType = ${optRet?.eventType}, errorCode = ${optRet?.errorCode}")
        if (optRet?.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_CHANGED) {
            val allDevInfo = NBFDeviceService.getAllDevice()
            if (allDevInfo != null) {
                val box = allDevInfo.boxs[mBoxBasicInfo?.sn]
                if (box != null) {
                    NBFLog.i(TAG, "onDeviceOptEvent >> 找到当前设备，确认升级状态..")
                    if (box.baseInfo != null &&
                        box.baseInfo!!.upgradeInfo != null &&
                        box.baseInfo!!.upgradeInfo!!.status == 3) {
                        NBFLog.e(TAG, "onDeviceOptEvent >> 找到当前设备，但升级状态为失败..")
                        markUpgradeFailed()
                    }
                } else {
                    NBFLog.e(TAG, "onDeviceOptEvent >> 没找到当前设备，升级失败..")
                }
            } else {
                NBFLog.e(TAG, "onDeviceOptEvent >> 当前设备列表为空，认为升级失败.")
            }
        }
    }

    // Shared failure path. Status 3 stops run from rescheduling, re-renders an enabled button so a
    // tap resends the command, and broadcasts the change.
    private fun markUpgradeFailed() {
        mBoxBasicInfo?.baseInfo?.upgradeInfo?.status = 3
        setUpdateUI(mBoxBasicInfo?.baseInfo?.upgradeInfo ?: throw NullPointerException(), false)
        dispatchUpdateMessage()
    }

    // getRealMetrics includes the system bars; the value is cached after the first read.
    private fun getScreenHeight(): Int {
        if (mScreenHeight == 0) {
            val dm = DisplayMetrics()
            this.windowManager.defaultDisplay.getRealMetrics(dm)
            mScreenHeight = dm.heightPixels
        }
        return mScreenHeight
    }

    override fun onGlobalLayout() {
        val visFrame   = Rect().apply {
            mGlobalLayoutDecorView?.getWindowVisibleDisplayFrame(this)
        }
        val h = visFrame.height()
        val bar = BarConfig(this)
        // Real screen height minus status bar minus visible frame height. For example, 2340 - 80 -
        // 2260 = 0 gives wrap content, while a 100 px navigation bar gives a visible height of
        // 2160, a difference of 100, and at density 3 a height of 471 - 100 = 371 px.
        val heightDifference = getScreenHeight() - bar.getStatusBarHeight() - h
        val params = ll_update.layoutParams as RelativeLayout.LayoutParams
        val oldHeight = params.height
        if (heightDifference == 0) {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        } else {
            params.height = ViewUtils.dp2px(this, 157f) - heightDifference
        }
        // Set only on a change: setting the params lays the page out again, which calls this again.
        if (params.height != oldHeight) ll_update.layoutParams = params
    }

    // Each run sends one poll, and reschedules only while the cached status is 4; success or
    // failure handling changes the status and ends the loop. A null upgradeInfo throws.
    override fun run() {
        requestUpgradeProgress()
        val upgradeInfo = mBoxBasicInfo?.baseInfo?.upgradeInfo ?: throw NullPointerException()
        if (upgradeInfo.status == 4) {
            HandlerUtils.getMainHandler().postDelayed(this, 5000)
        }
    }
}
