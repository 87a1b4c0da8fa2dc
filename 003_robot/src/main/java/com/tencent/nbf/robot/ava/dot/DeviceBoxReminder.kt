/*
 * Narrows the base dot rule so the badge shows only when the base check passes and at least one
 * device box has a type of 3007 or higher.
 */
package com.tencent.nbf.robot.ava.dot

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService

/**
 * 设备盒子角标提醒
 */
class DeviceBoxReminder(key: String?) : DotWrapper(key) {

    override fun isNeedShow(): Boolean {
        // The && short-circuits, so the device list is read only when the base check passes.
        return super.isNeedShow() && hasQualifyingBox()
    }

    /**
     * 我的所有设备中是否有类型不低于 3007 的盒子
     */
    private fun hasQualifyingBox(): Boolean {
        val deviceInfo = NBFDeviceService.getAllDevice()
        // Null device info, a null or empty box map and null entries all lead to false.
        if (deviceInfo?.boxs != null && deviceInfo.boxs.size > 0) {
            for (boxId in deviceInfo.boxs.keys) {
                val boxBasicInfo = deviceInfo.boxs[boxId]
                if (boxBasicInfo != null
                        && boxBasicInfo.type >= 3007) {
                    return true
                }
            }
        }
        return false
    }

    companion object
}
