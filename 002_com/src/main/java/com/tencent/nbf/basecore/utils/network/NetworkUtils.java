package com.tencent.nbf.basecore.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.nbf.AppContextHolder;

/**
 * The device's network state. The field isNetworkActive and getApn() hold the state last read by
 * refreshNetwork(); the method isNetworkActive() reads it afresh.
 */
public class NetworkUtils {

    public static volatile boolean isNetworkActive = true;
    private static volatile APN sApn = APN.UN_DETECT;

    public static boolean isNetworkActive() {
        refreshNetwork();
        return isNetworkActive;
    }

    public static boolean isWifi() {
        return getApn() == APN.WIFI;
    }

    public static APN getApn() {
        if (sApn == APN.UN_DETECT) {
            refreshNetwork();
        }
        return sApn;
    }

    public static void refreshNetwork() {
        Context context = AppContextHolder.getAppContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            sApn = APN.NO_NETWORK;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            sApn = APN.WIFI;
        } else {
            sApn = APN.MOBILE;
        }
        isNetworkActive = sApn != APN.NO_NETWORK;
    }
}
