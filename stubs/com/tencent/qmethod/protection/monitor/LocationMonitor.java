package com.tencent.qmethod.protection.monitor;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Stand-in for the privacy monitor's location wrappers (not served by any registry): the call
 * goes straight to the platform.
 */
public final class LocationMonitor {
    public static WifiInfo getConnectionInfo(WifiManager manager) {
        return manager == null ? null : manager.getConnectionInfo();
    }
}
