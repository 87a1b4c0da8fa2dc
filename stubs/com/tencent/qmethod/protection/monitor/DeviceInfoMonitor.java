package com.tencent.qmethod.protection.monitor;

import android.telephony.TelephonyManager;

/**
 * Stand-in for the privacy monitor's device-id wrappers (not served by any registry): the calls go
 * straight to the platform.
 */
public final class DeviceInfoMonitor {
    public static String getMeid(TelephonyManager manager) {
        return manager == null ? null : manager.getMeid();
    }
}
