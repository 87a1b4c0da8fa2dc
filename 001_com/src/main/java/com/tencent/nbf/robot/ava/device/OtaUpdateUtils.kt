/*
 * Groups OTA upgrade helpers: sending an upgrade linkage command to a list of devices, showing a
 * dialog that leads to OTAUpdateActivity for the main device, comparing dotted version strings,
 * and opening an upgrade guide in the in-app browser. isVersionAtLeast is the shared piece, and
 * openUpgradePage uses it against "1.09.00" both to choose the guide page and to build its return
 * value. The helpers keep no state of their own.
 */
package com.tencent.nbf.robot.ava.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.deviceservice.INBFDeviceOptCallback
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.leaf.utils.JceUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.AppIds
import com.tencent.nbf.robot.ava.R
import com.tencent.ngg.wupdata.jce.DeviceUpgradeInfo
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo
import java.io.Serializable

object OtaUpdateUtils {

    private const val TAG = "OTAUpdateUtils"

    /**
     * Packs a DeviceUpgradeInfo into bytes as the command payload of a LinkageCommandInfo and
     * sends it through the device service as a linkage caller; the result arrives on the given
     * callback.
     */
    @JvmStatic
    fun sendUpgradeCommand(deviceIds: ArrayList<String>, callback: INBFDeviceOptCallback) {
        val linkageCommandInfo = LinkageCommandInfo()
        linkageCommandInfo.linkageCommandType = 6
        val deviceUpgradeInfo = DeviceUpgradeInfo()
        deviceUpgradeInfo.type = 1
        linkageCommandInfo.cmdData  = JceUtils.jceObj2Bytes(deviceUpgradeInfo)
        NBFDeviceService.optDevice(NBFDeviceServiceBase.DeviceCaller.CALLER_LINKAGE,
                linkageCommandInfo, callback, deviceIds)
    }

    @JvmStatic
    fun showOtaUpdateDialog(context: Context) {
        // Any context that is not a BaseActivity makes this a no-op, since swipe control needs a
        // BaseActivity.
        if (context is BaseActivity) {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ota_update, null)
            val dialog = DialogPlus.newDialog(context)
                    .setContentHolder(ViewHolder(dialogView))
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false).create()

            val rightTv: TextView = dialogView.findViewById(AppIds.ViewIds.tv_right)
            // Both buttons dismiss the dialog and re-enable swipe, undoing the
            // setSwipeEnabled(false) made just before show.
            rightTv.setOnClickListener {
                dialog.dismiss()
                context.setSwipeEnabled(true)
                val intent = Intent(context, OTAUpdateActivity::class.java)
                val device = NBFDeviceService.getMainDevice()
                // The activity is started only when a main device with base info exists; otherwise
                // an offline toast is shown and nothing opens.
                if (device != null && device.baseInfo != null) {
                    intent.putExtra("intent_data", device as Serializable);
                    context.startActivity(intent)
                } else {
                    NBFToast.makeText(context, context.getString(R.string.ota_update_device_offline), Toast.LENGTH_SHORT).show()
                    NBFLog.e(TAG, "main device is null = ${device == null}, base is null = ${device?.baseInfo == null}")
                }
            }

            val leftTv: TextView = dialogView.findViewById(AppIds.ViewIds.tv_left)
            leftTv.setOnClickListener {
                dialog.dismiss()
                context.setSwipeEnabled(true)
            }
            context.setSwipeEnabled(false)
            dialog.show()
        }
    }

    @JvmStatic
    fun isVersionAtLeast(curVersion: String, targetVersion: String): Boolean {
        NBFLog.d(TAG, "curVersion : $curVersion, targetVersion : $targetVersion")
        // Empty input on either side counts as not at least, so an unknown version never passes
        // the check.
        if (TextUtils.isEmpty(curVersion) || TextUtils.isEmpty(targetVersion)) {
            return false
        }

        val curList = curVersion.split(".")
        val targetList = targetVersion.split(".")
        // Only three-part versions are compared; any other shape, or a part that fails to parse,
        // falls through to false.
        if (curList.size == 3 && targetList.size == 3) {
            try {
                // 为了方便比较，将3个版本号拼为1个比较数
                val curInt = Integer.parseInt(curList[0]) * 10000 + Integer.parseInt(curList[1]) * 100 + Integer.parseInt(curList[2])
                val targetInt = Integer.parseInt(targetList[0]) * 10000 + Integer.parseInt(targetList[1]) * 100 + Integer.parseInt(targetList[2])
                NBFLog.d(TAG, "curInt : $curInt,targetInt : $targetInt")
                return curInt >= targetInt
            } catch (e: Exception) {
                NBFLog.e(TAG, e.message)
            }

        }
        return false
    }

    @JvmStatic
    fun openUpgradePage(context: Context, info: BoxBaseBasicInfo?): Boolean {
        val bundle = Bundle()
        // A null info opens nothing and returns false.
        if (info == null) {
            return false
        }

        val version = info.version
        // Versions at least 1.09.00 get one guide page id, and older or unparseable versions get
        // the other.
        bundle.putString("com.tencent.nuclearcore.BROWSER_URL", if (isVersionAtLeast(version, "1.09.00")) "http://ota-guide.example/index.html?id=460" else "http://ota-guide.example/index.html?id=458")
        bundle.putBoolean("no_title_key", true)
        bundle.putInt("key_style", 1)
        bundle.putString("key_title", context.resources.getString(R.string.ota_update_h5_title))
        LinkUtils.linkToBrowserActivity(context, bundle)
        // Repeats the comparison used to pick the page, so true means the page for newer versions
        // was opened.
        return isVersionAtLeast(info.version, "1.09.00")
    }
}
