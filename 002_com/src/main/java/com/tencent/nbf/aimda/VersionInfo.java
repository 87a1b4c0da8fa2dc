/*
 * Exposes the build's app status and a zero-padded, four-digit version code string, which falls
 * back to "0000" if formatting throws.
 */
package com.tencent.nbf.aimda;

import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class VersionInfo {
    private static final String TAG = "c";

    public static final Global.AppStatus APP_STATUS = AppBuildConfig.APP_STATUS;

    public static String getVersionCode() {
        String versionCode = "0000";
        try {
            versionCode = String.format("%04d", 317);
        } catch (Exception e) {
            NBFLog.w(TAG, e.toString());
        }
        return versionCode;
    }
}
