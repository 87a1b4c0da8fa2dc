/*
 * Reads the Wi-Fi hotspot state and configuration by calling hidden WifiManager methods through
 * reflection, and tells whether a configuration uses key management. getApResult checks isApEnable
 * first.
 */
package com.tencent.nbf.robot.ava.ui.activity

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import java.lang.reflect.Method

object ApUtils {
    const val TAG="ApUtils"


    @JvmStatic
    fun isApEnable(context: Context): Boolean {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val method =
            wifiManager.javaClass.getDeclaredMethod("getWifiApState")
        method.isAccessible = true
        // The hidden method's result is unboxed to Int and compared with WIFI_AP_STATE_ENABLED.
        return method.invoke(wifiManager) as Int == WIFI_AP_STATE_ENABLED
    }

    @JvmStatic
    fun getApResult(context: Context): WifiConfiguration? {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The configuration is read only before Android O while the hotspot is on; otherwise null
        // is returned.
        if (isApEnable(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val method: Method =
                wifiManager.javaClass.getDeclaredMethod("getWifiApConfiguration")
            method.isAccessible = true
            return method.invoke(wifiManager) as WifiConfiguration
        }
        return null
    }

    @JvmStatic
    fun isWifiSecurity(config: WifiConfiguration): Boolean {
        // Index 0 of allowedKeyManagement is KeyMgmt.NONE, so an open network gives false.
        return if (config.allowedKeyManagement.get(0)) {
            false
        } else {
            true
        }
    }


    internal var WIFI_AP_STATE_ENABLED:Int = 13;
}
