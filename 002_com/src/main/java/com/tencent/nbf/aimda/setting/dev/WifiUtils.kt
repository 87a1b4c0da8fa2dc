/*
 * Wraps Android's connectivity and Wi-Fi services to tell whether the active network is Wi-Fi and
 * to read its connection info. It also probes an HTTP endpoint that normally answers 204, to
 * detect portal-style interception.
 */
package com.tencent.nbf.aimda.setting.dev

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import java.net.HttpURLConnection
import java.net.URL

class WifiUtils(private val context: Context) {
    companion object

    private val wifiManager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun isWifiConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Looks only at the active network, so if Wi-Fi is connected while another network is
        // active, the result is false.
        return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    fun getWifiInfo(): WifiInfo? {
        if (!isWifiConnected()) {
            return null
        }
        return wifiManager.connectionInfo
    }

    /**
     * 需在后台线程中调用；响应码不是204时返回true（如网络需要认证）
     */
    fun hasInternetAccess(): Boolean {
        var urlConnection: HttpURLConnection? = null
        var resultCode = 0
        try {
            val url2 = URL("http://connect.rom.miui.com/generate_204")
            urlConnection = url2.openConnection() as HttpURLConnection
            urlConnection.instanceFollowRedirects = false // 禁止跳转
            urlConnection.connectTimeout = 10000
            urlConnection.readTimeout = 10000
            urlConnection.useCaches = false
            urlConnection.inputStream
            resultCode = urlConnection.responseCode
        } finally {
            urlConnection?.disconnect()
        }

        // 404未找到、500服务器内部错误
        return if (resultCode == 404 || resultCode == 500) {
            false
        } else resultCode != 204
    }

}
