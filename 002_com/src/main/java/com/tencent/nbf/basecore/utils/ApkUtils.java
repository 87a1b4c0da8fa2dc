/*
 * Answers questions about app and device state that help decide what the user is currently looking
 * at. Some state lives in static fields that callers set: whether the app is in front, the last
 * caller and the screen lock. Several UI flags are kept instead in a private SharedPreferences
 * file, so they can be read back through any context. isOtherAppForeground combines these sources.
 * It reports another app in front only when the screen is unlocked and neither this app, its
 * wallpaper flag nor the home screen is in front. Package queries wrap PackageManager calls and
 * turn failures into empty lists or false.
 */
package com.tencent.nbf.basecore.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.Global;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.ProcessManager;
import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.ArrayList;
import java.util.List;

public class ApkUtils {

    private static final String TAG = "ApkUtils";
    /**
     * In-memory foreground flag. It starts true, so the app counts as in front until
     * setAppForeground says otherwise.
     */
    private static boolean isAppForeground = true;

    /**
     * Keys inside the PREF_FILE preferences. Each boolean reads as false until it has been
     * written.
     */
    private static final String KEY_APP_FOREGROUND = "app_foreground";
    private static final String KEY_ALARM_SCREEN_FOREGROUND = "alarm_screen_foreground";
    private static final String KEY_WALLPAPER_FOREGROUND = "wallpaper_foreground";
    private static final String KEY_ANNOUNCE_FOREGROUND = "announce_foreground";
    private static final String KEY_MAIN_UI_FOREGROUND = "main_ui_foreground";
    private static final String PREF_FILE = "ApkUtils";

    private ApkUtils() {
    }

    /**
     * Simple class name of the last context passed to setLastCaller. Both accessors hold the class
     * lock while reading or writing it.
     */
    private static String lastCaller = "";

    /**
     * Cached lock state. setScreenLocked overwrites it, and isScreenLocked refreshes it whenever
     * the keyguard service is available.
     */
    private static boolean sIsScreenLocked = false;

    /**
     * Sends an app-wide broadcast whose action and boolean extra are both named wallpaper_state,
     * with the extra set to true.
     */
    public static void sendWallpaperBroadcast() {
        Intent intent = new Intent("wallpaper_state");
        intent.putExtra("wallpaper_state", true);
        AppContextHolder.getAppContext().sendBroadcast(intent);
    }

    /**
     * Lists the package of every activity that resolves the home intent, so a device with two
     * launchers gives two entries. Any failure returns whatever was collected so far, which may be
     * empty.
     */
    public static List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        try {
            PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : resolveInfo) {
                names.add(ri.activityInfo.packageName);
            }
        } catch (Throwable e) {
        }
        return names;
    }

    /**
     * Delegates to ProcessManager and returns an empty list instead of throwing.
     */
    public static List<String> getForegroundPkgName() {
        try {
            return ProcessManager.getInstance().getRunningForegroundPkgs(AppContextHolder.getAppContext());
        } catch (Throwable e) {
            return new ArrayList<String>();
        }
    }

    /**
     * The context is ignored; the answer comes only from the static flag.
     */
    public static boolean isAppForeground(Context context) {
        return isAppForeground;
    }

    /**
     * Mirrors the flag into Global, so code that reads it there sees the same value.
     */
    public static void setAppForeground(Context context, boolean foreground) {
        isAppForeground = foreground;
        Global.setAppForeground(foreground);
    }

    public static synchronized void setLastCaller(Context context) {
        lastCaller = context.getClass().getSimpleName();
    }

    public static synchronized String getLastCaller() {
        return lastCaller;
    }

    public static void setScreenLocked(boolean isScreenLocked) {
        NBFLog.d(TAG, "isScreenLocked " + isScreenLocked);
        ApkUtils.sIsScreenLocked = isScreenLocked;
    }

    /**
     * Prefers the live keyguard state and caches it. It falls back to the last value from
     * setScreenLocked only when the keyguard service is unavailable.
     */
    public static boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) AppContextHolder.getAppContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            sIsScreenLocked = keyguardManager.inKeyguardRestrictedInputMode();
        }

        return sIsScreenLocked;
    }

    /**
     * commit writes synchronously, so the matching getter sees the new value as soon as this
     * returns. The setters below follow the same pattern.
     */
    public static void setMainUiForeground(Context context, boolean foreground) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_MAIN_UI_FOREGROUND, foreground).commit();
        NBFLog.d(TAG, "setMainUiForeground " + foreground);
    }

    public static void setWallpaperForeground(Context context, boolean foreground) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_WALLPAPER_FOREGROUND, foreground).commit();
        NBFLog.d(TAG, "setWallpaperForeground " + foreground);
    }

    public static void setAlarmScreenForeground(Context context, boolean foreground) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_ALARM_SCREEN_FOREGROUND, foreground).commit();
        NBFLog.d(TAG, "setAlarmScreenForeground " + foreground);
    }

    public static boolean isAlarmScreenForeground(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_ALARM_SCREEN_FOREGROUND, false);
    }

    public static void setAnnounceForeground(Context context, boolean foreground) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_ANNOUNCE_FOREGROUND, foreground).commit();
        NBFLog.d(TAG, "setAnnounceForeground " + foreground);
    }

    public static boolean isAnnounceForeground(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_ANNOUNCE_FOREGROUND, false);
    }

    public static boolean isMainUiForeground(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_MAIN_UI_FOREGROUND, false);
    }

    /**
     * Decides whether a launcher is in front. It collects candidate foreground packages from two
     * sources and checks whether any home package is among them.
     */
    public static boolean isHomeForeground(Context context) {
        boolean result = false;

        List<String> processes = new ArrayList<String>();
        ActivityManager activityManager;
        try {
            // Without the activity service there is nothing to compare against, so the answer is
            // false.
            activityManager = (ActivityManager) AppContextHolder.getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Throwable e) {
            return false;
        }
        try {
            // Only the top task is requested, and its top activity's package becomes the first
            // candidate. Failures here are ignored so the ProcessManager source can still decide.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                String processName = runningTasks.get(0).topActivity.getPackageName();
                processes.add(processName);
            }
        } catch (Throwable e) {
        }

        List<String> pkgNames = getHomes();
        List<String> runningForegroundPkgs = getForegroundPkgName();
        // Merges the top-task package into the ProcessManager list. If that list is null, only the
        // top-task package is checked.
        if (runningForegroundPkgs != null) {
            runningForegroundPkgs.addAll(processes);
            processes = runningForegroundPkgs;
        }

        // Example: home packages [launcherA] with candidates [launcherA, appB] gives true; an
        // empty candidate list gives false.
        for (String pkg : pkgNames) {
            if (processes != null && !processes.isEmpty() && processes.contains(pkg)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isWallpaperServiceForeground(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_WALLPAPER_FOREGROUND, false);
    }

    /**
     * Returns true only when all four checks are false, for example an unlocked screen, the app in
     * the background, the wallpaper flag false and no launcher in front. The checks short-circuit
     * in the order written, so the home query runs only when the earlier three pass.
     */
    public static boolean isOtherAppForeground(Context context) {
        return !isScreenLocked()
                && !isAppForeground(context)
                && !isWallpaperServiceForeground(context)
                && !isHomeForeground(context);
    }

    /**
     * Builds a de-duplicated list of package names and logs the elapsed milliseconds. It skips
     * null entries, entries without applicationInfo and empty names.
     */
    public static ArrayList<String> getAllInstalledAppList(Context context) {
        long time = System.currentTimeMillis();
        ArrayList<String> allPackageList = new ArrayList<String>();
        List<PackageInfo> localLaunchablePackageInfos = getLocalPackageInfoList(context);
        if (null != localLaunchablePackageInfos) {
            for (PackageInfo packageInfo : localLaunchablePackageInfos) {
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    String pkgName = packageInfo.packageName;
                    if (!TextUtils.isEmpty(pkgName) && !allPackageList.contains(pkgName)) {
                        allPackageList.add(pkgName);
                    }
                }
            }
        }
        NBFLog.i(TAG, "getAllInstalledList cost time : "
                + (System.currentTimeMillis() - time));
        return allPackageList;
    }

    /**
     * Flag 0 asks for basic package info only. Any exception yields an empty list, so the caller
     * on this path never gets null.
     */
    public static List<PackageInfo> getLocalPackageInfoList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> infolist;
        try {
            infolist = packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            infolist = new ArrayList<PackageInfo>();
        }
        return infolist;
    }

    /**
     * A floor of 0 accepts an installed package whose versionCode is zero or more.
     */
    public static boolean isAppInstalled(String pkgName) {
        return isAppInstalled(pkgName, 0);
    }

    /**
     * True only when the package exists and its versionCode is at least lastOnlineVersion. For
     * example, installed version 120 with a floor of 150 gives false. A missing package is logged
     * and gives false.
     */
    public static boolean isAppInstalled(String pkgName, int lastOnlineVersion) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            PackageInfo info = AppContextHolder.getAppContext().getPackageManager()
                    .getPackageInfo(pkgName, 0);
            if (info.versionCode >= lastOnlineVersion) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            NBFLog.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * True for a preinstalled app that has not been updated. An updated system app has both flags
     * set and gives false.
     */
    public static boolean isSystemApp(int flags) {
        return ((flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                && ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
    }


}
