package com.tencent.qmethod.protection.monitor;

import android.net.wifi.WifiInfo;

/**
 * Stand-in for the privacy monitor's network wrappers (not served by any registry): the calls go
 * straight to the platform.
 */
public final class NetworkMonitor {
    public static String getBSSID(WifiInfo info) {
        return info == null ? null : info.getBSSID();
    }

    public static String getSSID(WifiInfo info) {
        return info == null ? null : info.getSSID();
    }
}
