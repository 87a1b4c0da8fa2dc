/*
 * Reads the device MEID after privacy permission and caches it in a static field, with a lock so
 * only one thread performs the read. getMeid returns "" whenever permission is missing or no value
 * could be read. It retries on later calls only where initMeid left the cache null.
 */
package com.tencent.nbf.unitycore;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor;

/**
 * MEID获取工具类
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    private static final String TAG = "DeviceUtils";
    private static final Object MEID_LOCK = new Object();
    /**
     * null means not yet determined; "" means determined as unavailable and stops further reads.
     */
    private static String sMEID;

    public static String getMeid() {
        if (!PermissionHelper.hasAllowedPrivacyPerm()) {
            return "";
        }
        // Fast path without the lock; the check is repeated inside the lock so only one thread
        // runs initMeid.
        if (sMEID != null) {
            return sMEID;
        }
        synchronized (MEID_LOCK) {
            if (sMEID != null) {
                return sMEID;
            }
            initMeid();
            if (sMEID == null) {
                return "";
            } else {
                return sMEID;
            }
        }
    }

    private static void initMeid() {
        try {
            // On Android 10 (Q) and later, "" is cached without checking the phone-state
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sMEID = "";
                return;
            }
            int result = AppContextHolder.getAppContext()
                    .checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // Leaves sMEID null, so a later call made after the permission is granted reads again.
            if (result != PackageManager.PERMISSION_GRANTED) {
                NBFLog.i(TAG, ">>DeviceUtils initImei2AndMeid result != PackageManager.PERMISSION_GRANTED");
                return;
            }
            // Below Android 8.0 (O), "" is cached.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                sMEID = "";
                return;
            }
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null service leaves the cache null, and getMeid returns "" for this call.
            if (tm == null) {
                return;
            }
            try {
                String sMeid = DeviceInfoMonitor.getMeid(tm);
                // Empty or null results, and exceptions from the read, all cache "", so the lookup
                // is not repeated.
                sMEID = TextUtils.isEmpty(sMeid) ? "" : sMeid;
            } catch (Exception e) {
                sMEID = "";
            }
        } catch (Exception e) {
            NBFLog.e(TAG, "Init MEID error", e);
        }
    }

}
