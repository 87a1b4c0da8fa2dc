package com.tencent.feedback.eup;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash-report SDK (not served by any registry): caught exceptions are logged
 * and kept in memory once init has run; nothing is uploaded and no native handler is installed.
 */
public final class CrashReport {
    private static final String TAG = "CrashReport";
    private static final List<String> REPORTS = new ArrayList<>();
    private static volatile boolean initialized;
    private static String productVersion = "";

    private CrashReport() {
    }

    public static void setProductVersion(Context context, String version) {
        productVersion = version;
    }

    public static void initCrashReport(Context context, boolean debug) {
        initialized = true;
    }

    public static void initNativeCrashReport(Context context, String tombDir, boolean debug) {
    }

    public static boolean handleCatchException(Thread thread, Throwable error, String message, byte[] extra) {
        if (!initialized || error == null) {
            return false;
        }
        Log.e(TAG, "caught on " + (thread == null ? "?" : thread.getName()) + " (" + productVersion + "): " + message, error);
        synchronized (REPORTS) {
            REPORTS.add(error.getClass().getName() + ": " + message);
        }
        return true;
    }

    public static List<String> getReports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }
}
