/*
 * Process-wide static holder for SDK identity and runtime handles, all filled by one call to
 * initSDKBaseInfo. That call takes the application context, package name, app id and uuid, and
 * reads the version name, code and label from PackageManager. It also records the boot timestamp,
 * process name and main-process flag, and a fresh session id. It then builds a Handler on the main
 * looper and another on a newly started HandlerThread, and finally starts ApnInfo. Before that
 * call, the getters return the field defaults: null context and handlers, an empty bundle, and an
 * app id of 0.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.IAppStatusCallback;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;

public class SDKBaseInfo {
    private static Context appContext = null;
    private static String bundle = "";
    private static Handler sMainHandler;

    private static int appId = 0;
    /**
     * This field starts equal to SDK_VERSION and initSDKBaseInfo assigns it again from that
     * constant, so both stay the same unless something else writes the field.
     */
    private static String sdkVersion = "3.3.3.4";
    private final static String SDK_VERSION = "3.3.3.4";
    public static String appVersionName = "null";
    public static int appVersionCode;
    public static String appLabelName = "";
    public static String uuid = "";
    public final static String Tag_Platform = "halley-cloud-";
    private static long bootTime = 0;
    private static String bootSessionId;
    private static String sProcessName = "";
    private static String sProcessNameSubfix = "";
    private static boolean sIsMainProcess;
    private static Handler sdkHandler;

    public static IAppStatusCallback appStatusCallback;

    public static byte compressType;
    public static void initSDKBaseInfo(int vAppid, Context context, String vUUID) {
        // Taken first, so getRBootTime counts milliseconds from the start of initialisation on the
        // elapsedRealtime clock, which keeps running through deep sleep.
        bootTime = SystemClock.elapsedRealtime();
        appContext = context.getApplicationContext();
        bundle = context.getPackageName();
        appId = vAppid;
        uuid = vUUID;
        sdkVersion = SDK_VERSION;
        sMainHandler = new Handler(appContext.getMainLooper());
        // Any lookup failure is swallowed. The fields already set by this point keep their values,
        // and the rest keep their defaults ("null", 0, "").
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packInfo.versionName;
            appVersionCode = packInfo.versionCode;

            appLabelName = packInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Throwable e) {

        }

        sProcessName = PlatformUtil.getProcessName(context);
        // The process counts as the main one only when its name equals the package name exactly.
        // For example, "com.x" is the main process, while "com.x:push" is not.
        sIsMainProcess = bundle.equals(sProcessName);
        bootSessionId = Utils.generateUniqueId();
        // Each call starts another thread, and its looper backs sdkHandler for later posted work.
        HandlerThread sdkThread = new HandlerThread("HalleyTempTaskThread");
        sdkThread.start();
        sdkHandler = new Handler(sdkThread.getLooper());

        // Must stay after sdkHandler is created, because ApnInfo.init posts its setup onto
        // getSDKHandler().
        ApnInfo.init();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getBootSessionId() {
        return bootSessionId;
    }

    /**
     * The elapsed time is cast to int, so the result only fits while it stays under 2^31-1 ms,
     * about 24.8 days after init.
     */
    public static int getRBootTime() {
        return (int) (SystemClock.elapsedRealtime() - bootTime);
    }

    public static String getBundle() {
        return bundle;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static String getProcessName() {
        return sProcessName;
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    /**
     * A non-empty cached suffix wins. Otherwise the suffix is whatever follows the first ':' in
     * the process name, so "com.x:push" gives "push" and "com.x" gives "".
     */
    public static String getProcessNameSubfix() {
        if (!TextUtils.isEmpty(sProcessNameSubfix)) {
            return sProcessNameSubfix;
        }
        if (!TextUtils.isEmpty(sProcessName) && sProcessName.contains(":")) {
            int index = sProcessName.indexOf(":");
            return sProcessName.substring(index + 1);
        } else {
            return "";
        }
    }

    public static Handler getSDKHandler() {
        return sdkHandler;
    }
}
