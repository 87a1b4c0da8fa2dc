/*
 * Reports user task actions through TaskActionReporter and turns a successful reply into feedback
 * for the user. reportAction and reportActionWithListener both pass into
 * reportActionWithCallbacks. On ret 0 it first notifies the optional ReportCallback. Then, only
 * when a Context was given, it sends a statistics event, lets a handler show the gain and, on a
 * level change, refreshes the user info and shows either the level-up dialog or a toast. The class
 * is also the callback for user-info refreshes, and each refresh result is broadcast through
 * NBFEventDispatcher.
 */
package com.tencent.nbf.robot.ava.progress

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.nbf.basecore.Global
import com.tencent.nbf.basecore.api.auth.INBGetUserCallback
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.jce.BizUserInfo
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.ActivityUtils
import com.tencent.nbf.basecore.utils.ExperienceUtilsProxy
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.ResourceIds
import com.tencent.nbf.robot.ava.protocol.jce.ReportTaskActionResponse

class ExperienceReporter : INBGetUserCallback, ExperienceUtilsProxy.IExperienceReport {

    /**
     * Entry point for ExperienceUtilsProxy: with no context and no handler, only the request and
     * its logging happen, with no UI feedback.
     */
    override fun reportAction(type: Int) {
        reportActionWithListener(type, null, null)
    }

    fun reportActionWithListener(actionType: Int, context: Context?, handler: ExperienceHandler?) {
        reportActionWithCallbacks(actionType, context, handler, null)
    }

    /**
     * Each call builds its own TaskActionReporter. On an error or a nonzero ret the call only
     * logs. The callback fires before the context check, so a caller with no context still learns
     * that the report succeeded.
     */
    fun reportActionWithCallbacks(actionType: Int, context: Context?, handler: ExperienceHandler?, callback: ReportCallback?) {
        val reporter = TaskActionReporter()
        NBFLog.d("ExperienceUtils", "start report Action : actionType:$actionType")
        reporter.reportTaskAction(object : TaskActionReporter.Callback2 {
            override fun onError(errorCode: Int, errorMsg: String?) {
                NBFLog.d("ExperienceUtils", "reportAction fail:$errorCode actionType:$actionType")
            }

            override fun onSuccess(response: ReportTaskActionResponse) {
                NBFLog.d("ExperienceUtils", "reportAction success:" + response.ret + " actionType:" + actionType)
                if (response.ret == 0) {
                    callback?.onReported()
                    // Everything after this point shows UI and needs a context, so a null context
                    // ends the work right after the callback.
                    context ?: return
                    // With no handler given, an ExperienceTextHandler built for actionType shows a
                    // toast instead.
                    reportExperienceChange(response)
                    (handler ?: createLevelInfo(actionType)).handle(context, response)
                    // A levelJumpTo above zero means the level changed, so the user info is
                    // refreshed. upLevel then picks the dialog or a toast naming the lower level;
                    // for example, levelJumpTo 3 with upLevel false shows a toast ending in Lv3.
                    if (response.levelJumpTo > 0) {
                        NBFAuth.refreshBizUserInfo(this@ExperienceReporter)
                        if (response.upLevel) {
                            showLevelUpDialog(response.levelJumpTo)
                        } else {
                            NBFToast.showToast(context, "等级降至Lv" + response.levelJumpTo)
                        }
                    }
                }
            }
        }, actionType)
    }

    /**
     * Sends a statistics event with the user level cached by NBFAuth, read before any refresh, and
     * the value of the first benefit. Nothing is sent when there are no benefits or no cached
     * user.
     */
    private fun reportExperienceChange(response: ReportTaskActionResponse) {
        if (response.benifit != null && response.benifit.size > 0) {
            val userInfo = NBFAuth.getUserInfo()
            if (userInfo != null) {
                NBFSTReport.reportAction(
                    "task_center", "", "",
                    "experience_change", null, userInfo.level.toString(), response.benifit[0].value.toString()
                )
            }
        }
    }

    /**
     * Public trigger for the same refresh; its result arrives in onGetUserInfo.
     */
    fun refreshUserInfo() {
        NBFAuth.refreshBizUserInfo(this@ExperienceReporter)
    }

    /**
     * The event is dispatched whatever retCode is and even when userInfo is null; the message
     * carries only its what code.
     */
    override fun onGetUserInfo(retCode: Int, userInfo: BizUserInfo?) {
        val message = NBFEventDispatcher.getInstance().obtainMessage()
        message.what = 103103
        NBFEventDispatcher.getInstance().dispatchMessage(message)
    }

    /**
     * Login completion needs no action here.
     */
    override fun onLoginFinish(retCode: Int) {
    }

    /**
     * Shows the dialog over whichever activity ActivityUtils reports as current, and does nothing
     * when there is none. Levels 4 and 6, the ones isVipLevel accepts, get a layout with a static
     * icon from spLevelIcons and an exposure event. Every other level gets the animated layout
     * with an icon from levelIcons. Both tables are indexed by level minus 1, so level 1 uses
     * index 0 and level 9 uses index 8.
     */
    fun showLevelUpDialog(level: Int) {
        val activity = ActivityUtils.getInstance().currentActivity
        if (activity != null) {
            val inflater = LayoutInflater.from(activity)
            val layout: View
            if (level == 4 || level == 6) {
                layout = inflater.inflate(822411409, null)
                if (1 <= level && level <= 9 && layout != null) {
                    layout.findViewById<ImageView>(ResourceIds.MusicReqEngine.iv_lv_sp)
                        ?.setImageResource(spLevelIcons[level - 1])
                }
                NBFSTReport.reportAction(
                    "vipup_popup", "", "",
                    "vipuppopup_exposure", null
                )
            } else {
                layout = inflater.inflate(822411408, null)
                // The image-assets folder is set before the animation file so the frames the JSON
                // names can be found; playback then starts at once.
                layout?.findViewById<LottieAnimationView>(ResourceIds.MusicReqEngine.la_level_up)
                    ?.setImageAssetsFolder("level_up_images/")
                layout?.findViewById<LottieAnimationView>(ResourceIds.MusicReqEngine.la_level_up)
                    ?.setAnimation("level_up_anim.json")
                layout?.findViewById<LottieAnimationView>(ResourceIds.MusicReqEngine.la_level_up)
                    ?.playAnimation()
                layout?.findViewById<ImageView>(ResourceIds.MusicReqEngine.iv_lv)
                    ?.setImageResource(levelIcons[level - 1])
            }
            // The dialog is anchored to the top, fills the width, wraps its height and can be
            // cancelled.
            val dialog = DialogPlus.newDialog(activity)
                .setContentHolder(ViewHolder(layout))
                .setGravity(Gravity.TOP)
                .setContentBackgroundResource(0)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .create()
            // Views are looked up with safe calls, so any view a layout lacks is simply left
            // unwired.
            layout?.findViewById<TextView>(ResourceIds.MusicReqEngine.tv_close)
                ?.setOnClickListener(DialogDismissListener(dialog))
            layout?.findViewById<TextView>(ResourceIds.MusicReqEngine.tv_get_more)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBFSTReport.reportAction(
                            "vipup_popup", "", "",
                            "govipintro_click", null
                        )
                        dialog.dismiss()
                        openLevelPage(activity)
                    }
                })
            // When a layout has the animation view, the dialog closes by itself once the animation
            // ends.
            layout?.findViewById<LottieAnimationView>(ResourceIds.MusicReqEngine.la_level_up)
                ?.addAnimatorListener(DialogDismissAnimatorListener(dialog))
            dialog.show()
        }
    }

    /**
     * Opens the in-app browser on the level page and chooses the production or test address from
     * Global.isOfficial(); key_style 2 goes to the browser activity with it.
     */
    fun openLevelPage(context: Context) {
        val bundle = Bundle()

        if (Global.isOfficial()) {
            bundle.putString(
                "com.tencent.nuclearcore.BROWSER_URL",
                "https://robot-level.example/index.html"
            )
        } else {
            bundle.putString(
                "com.tencent.nuclearcore.BROWSER_URL",
                "http://robot-level-test.example/index.html"
            )
        }
        bundle.putInt("key_style", 2)
        LinkUtils.linkToBrowserActivity(context, bundle)
    }

    /**
     * Uses the same rule as showLevelUpDialog when that method picks its layout.
     */
    fun isVipLevel(level: Int): Boolean {
        return level == 4 || level == 6
    }

    /**
     * Fallback handler that shows a toast whose wording depends on actionType.
     */
    private fun createLevelInfo(actionType: Int): ExperienceHandler {
        val textHandler = ExperienceTextHandler()
        textHandler.type = actionType
        return textHandler
    }

    companion object {
        /**
         * Icon resource ids for levels 1 to 9, indexed by level minus 1. spLevelIcons serves the
         * layout for levels 4 and 6, and levelIcons serves all other levels.
         */
        private val spLevelIcons = intArrayOf(
                822215020, 822215021, 822215022,
                822215023, 822215024, 822215025,
                822215026, 822215027, 822215028
        )
        private val levelIcons = intArrayOf(
                822215029, 822215030, 822215031,
                822215032, 822215033, 822215034,
                822215035, 822215036, 822215037
        )
    }
}
