/*
 * Derives the user's role from the device lists of NBFDeviceService and from the main device's
 * generation checks in OtaDeviceUtils.
 */
package com.tencent.nbf.basecore.utils

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.utils.network.NetworkUtils

import kotlin.jvm.JvmStatic

object RoleUtils {
    @JvmStatic fun hasDevicesNow(): Boolean {
        val allDevice = NBFDeviceService.getAllDevice()
        // False when the device list, or its boxs collection, is null or empty.
        return allDevice?.boxs != null && !allDevice.boxs.isEmpty()
    }

    @JvmStatic fun hasDevicesEver(): Boolean {
        val allDevice = NBFDeviceService.getAllDevice()
        return allDevice?.boxsUsed != null && !allDevice.boxsUsed.isEmpty()
    }
    @JvmStatic fun hasDevicesNowOrEver(): Boolean{
        return hasDevicesNow() || hasDevicesEver()
    }

    @JvmStatic fun isTourist(): Boolean{
        // Online, the tourist test uses the live device service; offline it relies only on the
        // stored "key_has_devices_ever" flag, defaulting to tourist.
        return if (NetworkUtils.isNetworkActive()) {
            !hasDevicesNow() && !hasDevicesEver()
        } else !NBFSettings.getBoolean("key_has_devices_ever", false)
    }
    @JvmStatic fun isMainDeviceVersion2(): Boolean {
        val mainDevice = NBFDeviceService.getMainDevice()
        return OtaDeviceUtils.checkDeviceIsVersion2(mainDevice) && OtaDeviceUtils.checkBoxIsVersion2(mainDevice)
    }
}
