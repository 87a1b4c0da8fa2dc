/*
 * Handles one firmware upgrade result in two steps: it always sends the result through the event
 * dispatcher (status in arg1, progress in arg2, device id in obj), and only then decides whether
 * to show anything. Nothing is shown while the current activity is a BaseActivity with page id
 * "100008" that is not finishing, when the user is not logged in, or on the splash screen. Status
 * 1 shows a toast, status 2 shows a dialog about an automatic upgrade in progress, and any other
 * status shows a failure dialog whose texts depend on mode. A dialog button can open the OTA page
 * for the device whose id matches the result.
 */
package com.tencent.nbf.aimda.device

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Toast
import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.aimda.SplashActivity
import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.jce.DeviceUpgradeResultInfo
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.utils.ActivityUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.phone.trbt.R
import kotlin.jvm.JvmStatic

/**
 * 固件升级结果的消息处理类，展示升级结果弹窗
 **/
object OtaUpdateResultHandler {

    /**
     * 处理固件升级结果消息
     * @param deviceUpgradeResultInfo 固件升级结果，展示弹窗
     *               当前页面为OTA的时候，不展示弹窗。
     */
    @JvmStatic
    fun handleUpgradeResult(deviceUpgradeResultInfo: DeviceUpgradeResultInfo) {
        NBFDeviceService.getAllDevice(null)
        // The message is sent before any check, so listeners receive every result, including
        // failures and results that show no UI, all under the same what value.
        var msg = Message.obtain()
        msg.what = NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS
        msg.arg1 = deviceUpgradeResultInfo.status
        msg.arg2 = deviceUpgradeResultInfo.progress
        msg.obj = deviceUpgradeResultInfo.deviceId
        NBFEventDispatcher.getInstance().sendMessage(msg)

        val context = ActivityUtils.getInstance().currentActivity
        NBFLog.e("OTAUpdateResultUtil", "context >>> ${context.toString()}" + ">>> isFinishing : ${context.isFinishing}")
        // The page is skipped only while it is not finishing; a finishing one falls through to the
        // checks below.
        if (context is BaseActivity && context.pageId == "100008") {
            // 如果当前页面是OTA升级页面，不弹框
            if (!context.isFinishing) {
                NBFLog.e("OTAUpdateResultUtil", "handleOtaResult >> 当前页面为OTA升级页面，不升级结果弹框.")
                return
            }
        }

        if (!NBFAuth.isLogin()) {
            NBFLog.e("OTAUpdateResultUtil", "handleOtaResult >> 没有登录。")
            return
        }

        if (context is SplashActivity) {
            //避免splash过程中的弹窗
            NBFLog.e("OTAUpdateResultUtil", "handleOtaResult >> splash Activity 。")
            return
        }

        // Only 1 and 2 have their own branch, so any other value, such as 0 or a negative one,
        // takes the failure branch.
        if (deviceUpgradeResultInfo.status == 1) {
            // 升级成功
            NBFToast.makeText(AppContextHolder.getAppContext(), "固件升级成功", Toast.LENGTH_SHORT).show()
        } else if (deviceUpgradeResultInfo.status == 2) {
            // 开始升级推送
            var context = ActivityUtils.getInstance().currentActivity
            NBFLog.e("OTAUpdateResultUtil", "handleOtaResult >> start upgrade. context:$context")
            // Declared before the call so both click listeners can capture it; clicks arrive after
            // assignment, and clearing it drops the reference.
            var dialog: DialogPlus? = null
            dialog = DialogUtils.showTwoButtonDlgV2(context,
                    "固件升级",
                    "检测到新的固件版本，正在自动升级中，升级过程中不影响APP使用",
                    "我知道了",
                    "去看看",
                    View.OnClickListener {
                        dialog?.dismiss()
                        dialog = null
                    },
                    View.OnClickListener {
                        dialog?.dismiss()
                        dialog = null
                        // Example: if boxs holds a model whose baseInfo.deviceid equals the
                        // result's deviceId, the first such model is passed as "intent_data" to
                        // the OTA page; entries with null baseInfo are skipped, and if none match
                        // only a log line is written.
                        for (model in NBFDeviceService.getAllDevice().boxs.values) {
                            if (model.baseInfo != null && model.baseInfo.deviceid == deviceUpgradeResultInfo.deviceId) {
                                val bundle = Bundle()
                                bundle.putSerializable("intent_data", model)
                                LinkUtils.linkToOtaUpdate(context as Context, bundle)
                                return@OnClickListener
                            }
                        }
                        NBFLog.d("OTAUpdateResultUtil", "can't find right device , device id is : ${deviceUpgradeResultInfo.deviceId}")
                    },
                    null,
                    false,
                    true)
        } else {
            val context = ActivityUtils.getInstance().currentActivity
            NBFLog.e("OTAUpdateResultUtil", "handleOtaResult >> 升级失败尝试显示失败弹窗. context:$context")
            var dialog: DialogPlus? = null
            // With mode 1 the message and both button labels come from resources; otherwise the
            // text is fixed with a single "我知道了" label and an empty right label.
            dialog = DialogUtils.showTwoButtonDlgV2(context,
                    context.getString(R.string.da),
                    if (deviceUpgradeResultInfo.mode == 1) context.getString(R.string.d_) else "固件升级失败，正在为您自动重试中",
                    if (deviceUpgradeResultInfo.mode == 1) context.getString(R.string.d9) else "我知道了",
                    if (deviceUpgradeResultInfo.mode == 1) context.getString(R.string.bw) else "",
                    View.OnClickListener {
                        dialog?.dismiss()
                        dialog = null
                        // Outside mode 1 the left button only closes the dialog, which matches its
                        // "我知道了" label.
                        if (deviceUpgradeResultInfo.mode != 1) {
                            return@OnClickListener
                        }
                        for (model in NBFDeviceService.getAllDevice().boxs.values) {
                            if (model.baseInfo != null && model.baseInfo.deviceid == deviceUpgradeResultInfo.deviceId) {
                                val bundle = Bundle()
                                bundle.putSerializable("intent_data", model)
                                LinkUtils.linkToOtaUpdate(context as Context, bundle)
                                return@OnClickListener
                            }
                        }
                        NBFLog.d("OTAUpdateResultUtil", "can't find right device , device id is : ${deviceUpgradeResultInfo.deviceId}")
                    },
                    View.OnClickListener {
                        // In the failure dialog the right button never navigates, in any mode.
                        dialog?.dismiss()
                        dialog = null
                    },
                    null,
                    false,
                    true)
        }
    }

}
