package com.tencent.ngg.multipush.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.ngg.multipush.MultiPushHelper;

/**
 * Network type of the device as reported in push statistics.
 */
public class NetworkUtil {
    /**
     * "wifi", "2g", "3g", "4g", "mobile" (another mobile type), "none" (no connection) or "unknown" (before init).
     */
    public static String getGroupNetTypeDesc() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MultiPushHelper.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "mobile";
            }
        } catch (Exception e) {
            return "unknown";
        }
    }
}
