/*
 * Classifies a BoxBasicInfo device by generation, either from the appName in its baseInfo or from
 * the thousands digit of its numeric type. Every check returns false for a null device, and the
 * appName checks also return false when baseInfo is null; each check logs through NBFLog.
 */
package com.tencent.nbf.basecore.utils

import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.jce.BoxBasicInfo

import kotlin.jvm.JvmStatic

object OtaDeviceUtils {

    const val TAG = "OtaDeviceUtils"

    /**
     * @return true 当 appName 为空或为 "SRT"，否则返回false.
     */
    @JvmStatic
    fun checkDeviceIsVersion1(device: BoxBasicInfo?): Boolean {
        if(device == null) {
            NBFLog.d(TAG, "cur devices is null")
            return false
        }
        val baseInfo = device.baseInfo
        if(baseInfo == null) {
            NBFLog.d(TAG, "cur devices base is null")
            return false
        }
        // A null appName falls through to true just like "SRT"; any other non-null name, for
        // example "SCP", returns false.
        if(baseInfo.appName != null && "SRT" != baseInfo.appName) {
            return false
        }
        NBFLog.d(TAG, "cur main devices base is not support , appName : ${baseInfo.appName}")
        return true
    }

    /**
     * @return true 当 appName 为空或为 "SCP"，否则返回false.
     */
    @JvmStatic
    fun checkDeviceIsVersion2(device: BoxBasicInfo?): Boolean {
        if(device == null) {
            NBFLog.d(TAG, "cur devices is null")
            return false
        }
        val baseInfo = device.baseInfo
        if(baseInfo == null) {
            NBFLog.d(TAG, "cur devices base is null")
            return false
        }
        // Same rule as the first-generation check, but matching "SCP" instead.
        if(baseInfo.appName != null && "SCP" != baseInfo.appName) {
            return false
        }
        NBFLog.d(TAG, "cur main devices base is not support , appName : ${baseInfo.appName}")
        return true
    }

    /**
     * @return true 音箱为一代产品
     */
    @JvmStatic
    fun checkBoxIsVersion1(device: BoxBasicInfo?): Boolean {
        if(device == null) {
            NBFLog.d(TAG, "cur devices is null")
            return false
        }
        NBFLog.d(TAG, "cur box type is : ${device.type}")
        // Integer division keeps only the thousands digit: type 1024 gives 1 and returns true,
        // while 999 gives 0 and 3001 gives 3, both false.
        return device.type / 1000 == 1
    }

    /**
     * @return true 音箱为二代产品
     */
    @JvmStatic
    fun checkBoxIsVersion2(device: BoxBasicInfo?): Boolean {
        if(device == null) {
            NBFLog.d(TAG, "cur devices is null")
            return false
        }
        NBFLog.d(TAG, "cur box type is : ${device.type}")
        // 二代产品的type为3XXX
        return device.type / 1000 == 3
    }
}
