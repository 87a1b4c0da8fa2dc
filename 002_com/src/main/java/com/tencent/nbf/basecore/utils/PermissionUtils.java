package com.tencent.nbf.basecore.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.tencent.nbf.AppContextHolder;

public class PermissionUtils {

    /**
     * True if the user has granted this app usage access (needed to read UsageStats).
     */
    public static boolean checkUsagestatsPermission() {
        Context context = AppContextHolder.getAppContext();
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
