/*
 * Sets up the crash reporting SDK and forwards caught errors to it. init labels the build as
 * versionName_versionCode_channel, turns on Java and native crash capture, and only then sets
 * hasInit. Both reportException methods drop their report while hasInit is false. The Unity
 * variant first filters out messages that contain known graphics and asset-loading phrases,
 * writing those to logcat only.
 */
package com.tencent.nbf.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.feedback.eup.CrashReport;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class CrashReportUtils {
    private static final String TAG = "CrashReportUtils";

    /**
     * Stays false until both crash handlers are initialized, so any report made earlier is
     * discarded.
     */
    private static boolean hasInit = false;

    private CrashReportUtils() {
    }

    /**
     * init the report utils
     *
     * @param context        app's context
     * @param channel        the product channel
     * @param isDebuggerMode debug mode flag
     */
    public static void init(Context context, String channel, boolean isDebuggerMode) {
        try {
            String pkName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkName, 0);
            String versionWitchCodeName = "";
            if (packageInfo != null) {
                versionWitchCodeName = packageInfo.versionName + "_" + packageInfo.versionCode + "_" + channel;
            }
            if (!TextUtils.isEmpty(versionWitchCodeName)) {
                CrashReport.setProductVersion(context, versionWitchCodeName);
            }
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }

        // report java crash report
        CrashReport.initCrashReport(context, isDebuggerMode);
        // report native crash report
        CrashReport.initNativeCrashReport(context, context.getDir("tomb", 0).getAbsolutePath(), true);
        hasInit = true;
    }

    public static void reportException(int type, String name, String message, String cause, boolean fatal) {
        // Upper-casing both the message and each phrase makes the filter case-insensitive; message
        // must not be null, or this call throws.
        String messageTemp = message.toUpperCase();
        if (messageTemp.contains("EGL_BAD_NATIVE_WINDOW") ||
                messageTemp.contains("EGL_BAD_ALLOC") ||
                messageTemp.contains("GLSL link failed".toUpperCase()) ||
                messageTemp.contains("be loaded because another AssetBundle with the same files is already loaded".toUpperCase()) ||
                messageTemp.contains("Trying to reload asset from disk that is not stored on disk".toUpperCase()) ||
                messageTemp.contains("out of sync".toUpperCase())
        ) {
            Log.e(TAG, message);
            return;
        }
        try {
            // Example: type 2, name NRE and message boom give text starting type: 2, name: NRE,
            // reason: boom, with the cause placed after Caused by.
            String msg = String.format("type: %d\nname: %s\nreason: %s\n......\nCaused by:\n%s", type, name, message, cause);
            // thrown and caught so the reported exception carries a stack trace
            throw new UnityException(msg);
        } catch (Exception e) {
            if (hasInit) {
                // cause is passed as the extra message that travels with the exception.
                CrashReport.handleCatchException(Thread.currentThread(), e, cause, null);
            }
        }
    }

    /**
     * 上报导致游戏异常的crash
     *
     * @param e  exception
     * @param mg 导致crash的原因
     */
    public static void reportException(Exception e, String mg) {
        if (hasInit) {
            NBFLog.i(TAG, "[zany] report exception " + e);
            CrashReport.handleCatchException(Thread.currentThread(), e, mg, null);
        }
    }

}
