/*
 * Opens the in-app browser on a shop page chosen by device generation. It scans the current device
 * boxes first, then the previously used ones only if none qualified, stopping at the first entry
 * that OtaDeviceUtils reports as version 2. A match selects the "buy_more_url_v2" setting and no
 * match selects "buy_more_url_v1". Both fall back to the same default address when unset, and the
 * chosen URL reaches the browser activity through a bundle.
 */
package com.tencent.nbf.robot.ava.friendcircle

import android.content.Context
import android.os.Bundle
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.link.LinkUtils
import com.tencent.nbf.basecore.utils.OtaDeviceUtils

object BuyMoreLauncher {
    @JvmStatic fun openBuyMore(context: Context) {
        var hasV2Device: Boolean = false
        val allDevice = NBFDeviceService.getAllDevice()
        if (allDevice?.boxs != null) {
            for (item in allDevice.boxs) {
                hasV2Device = OtaDeviceUtils.checkDeviceIsVersion2(item.value)
                // hasV2Device is overwritten on every entry, so this break is what keeps a true
                // result from being reset by a later device.
                if (hasV2Device) {
                    NBFLog.i("JumpUtils", "[dev] current device list has v2 device.")
                    break
                }
            }
        }
        // The history list is consulted only when no current device matched.
        if (!hasV2Device && allDevice?.boxsUsed != null) {
            for (item in allDevice.boxsUsed) {
                hasV2Device = OtaDeviceUtils.checkDeviceIsVersion2(item.value)
                if (hasV2Device) {
                    NBFLog.i("JumpUtils", "[dev] history device list has v2 device.")
                    break
                }
            }
        }
        NBFLog.i("JumpUtils", "[dev] device list has v2 device: $hasV2Device")
        val bundle = Bundle()
        var v1BuyMoreUrl = NBFSettings.getString("buy_more_url_v1", "https://shop.example/class?ADTAG=app.nav")
        var v2BuyMoreUrl = NBFSettings.getString("buy_more_url_v2", "https://shop.example/class?ADTAG=app.nav")
        bundle.putString("com.tencent.nuclearcore.BROWSER_URL", if (hasV2Device) v2BuyMoreUrl else v1BuyMoreUrl)
        LinkUtils.linkToHostBrowserActivity(context, bundle)
    }
}
