package com.tencent.ai.tvs.base.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi the device is on, for the terminal reports.
 */
public final class WifiInfo2 {

    private WifiInfo2() {
    }

    private static WifiInfo connection(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    public static String getSsid(Context context) {
        WifiInfo info = connection(context);
        return info == null ? "" : info.getSSID();
    }

    public static int getRssi(Context context) {
        WifiInfo info = connection(context);
        return info == null ? 0 : info.getRssi();
    }
}
