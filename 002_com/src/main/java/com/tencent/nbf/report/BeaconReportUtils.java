/*
 * Sends analytics events through the Beacon UserAction SDK, adding a shared set of device and
 * build fields to each one. init builds a version label from the package versionName, versionCode
 * and channel, gives it to the SDK, keeps it in mVersionName, and then starts the SDK. Every
 * report overload ends in one of two workers. The varargs worker builds a fresh map; the Map
 * worker fills the map it is given. Both add B1 version, B3 IMEI, B4 success flag, B5 QIMEI,
 * netType and netEnv before calling onUserAction.
 */
package com.tencent.nbf.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.cgcore.network.common.utils.DeviceUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.nbf.pluginframework.NetEnvCache;
import com.tencent.ngg.log.utils.NetworkUtils2;

import java.util.HashMap;
import java.util.Map;

public class BeaconReportUtils {
    private static final String TAG = "BeaconReport";

    private static volatile boolean IS_INIT_ENVIR;

    /**
     * Sent as netEnv on every report; it stays OFFICIAL unless initEnv replaces it.
     */
    private static String ENVIR = "OFFICIAL";

    private static final String DUAN_DEV = "dev-gateway.example";
    private static final String DUAN_MA = "preview-gateway.example";
    private static final String DUAN_TEST = "qa-gateway.example";

    /**
     * Holds the versionName_versionCode_channel label once init succeeds; until then reports send
     * an empty B1.
     */
    private static String mVersionName = "";

    private BeaconReportUtils() {
    }

    public static void init(Context context, String channel, boolean isDebugBuild) {
        try {
            String packageName = context.getPackageName();
            // A missing package throws here, and the catch below only logs it, so the SDK is
            // started without a version label.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionWitchCodeName = "";
            if (packageInfo != null) {
                // Example: versionName 1.2.0, versionCode 12 and channel store give
                // 1.2.0_12_store.
                versionWitchCodeName = packageInfo.versionName + "_" + packageInfo.versionCode + "_" + channel;
            }

            if (!TextUtils.isEmpty(versionWitchCodeName)) {
                mVersionName = versionWitchCodeName;
                UserAction.setAppVersion(mVersionName);
            }
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
        // Runs after the try block whether or not the version lookup failed.
        UserAction.initUserAction(context, isDebugBuild);
    }

    public static void report(String eventName) {
        report(eventName, true);
    }

    public static void report(String eventName, boolean isSuccess) {
        // Resolves to the boolean isRealTime varargs overload with no params, so the event is sent
        // in real time with time cost -1.
        report(eventName, isSuccess, -1, true);
    }

    public static void report(String eventName, boolean isSuccess, String... params) {
        report(eventName, isSuccess, -1, true, params);
    }

    public static void report(String eventName, boolean isSuccess, long timeCostMills, String... params) {
        report(eventName, isSuccess, timeCostMills, true, params);
    }

    /**
     * This failCode is not the SDK's fail code argument, which stays -1. It travels as the
     * param_FailCode entry, which the Map worker copies into B6. Example: failCode 3 with params a
     * and b gives param_FailCode 3, B8 a and B9 b, and then B6 3.
     */
    public static void report(String eventName, boolean isSuccess, long timeCostMills, int failCode, String... params) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("param_FailCode", failCode + "");
        if (params != null) {
            int index = 8;
            for (String p : params) {
                stringMap.put("B" + index, p);
                index++;
            }
        }
        report(eventName, isSuccess, timeCostMills, -1, stringMap, true);
    }

    public static void report(String eventName, boolean isSuccess, long timeCostMills, boolean isRealTime, String... params) {
        // Resolves to the long failCode varargs worker, with -1 as the SDK fail code.
        report(eventName, isSuccess, timeCostMills, -1, isRealTime, params);
    }

    public static void report(String eventName, boolean isSuccess, long timeCostMills, long failCode, boolean isRealTime, String... params) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("B1", mVersionName); // 游戏的版本号
        // Without the privacy permission, B3 is sent empty and netType stays NO_NET.
        boolean isHasPermission = PermissionHelper.hasAllowedPrivacyPerm();
        if (isHasPermission) {
            stringMap.put("B3", DeviceUtils.getImei()); //IMEI号
        } else {
            stringMap.put("B3", "");
        }
        stringMap.put("B4", String.valueOf(isSuccess)); //上报是否成功
        stringMap.put("B5", UserAction.getQIMEI());
        String netType = "NO_NET";
        if (isHasPermission) {
            if (NetworkUtils2.isNetworkAvailable()) {
                netType = NetworkUtils2.getNetworkTypeName();
            }
        }
        stringMap.put("netType", netType);
        stringMap.put("netEnv", ENVIR);

        if (stringMap.containsKey("param_FailCode")) {
            stringMap.put("B6", stringMap.get("param_FailCode"));
        }

        if (params != null) {
            // Numbering starts at B8, so caller strings never collide with the fixed keys B1 to
            // B6.
            int index = 8;
            for (String p : params) {
                stringMap.put("B" + index, p);
                index++;
            }
        }
        UserAction.onUserAction(eventName, isSuccess, timeCostMills, failCode, stringMap, isRealTime);
    }

    public static void report(String eventName, boolean isSuccess, long timeCostMills, long failCode, Map<String, String> eventParam, boolean isRealTime) {

        // The caller's map is filled in place rather than copied, so it holds the added keys
        // afterwards. The fixed keys overwrite any caller value under the same name.
        Map<String, String> finalParam = eventParam;
        if (finalParam == null) {
            finalParam = new HashMap<>();
        }

        finalParam.put("B1", mVersionName); // 游戏的版本号
        boolean isHasPermission = PermissionHelper.hasAllowedPrivacyPerm();
        if (isHasPermission) {
            finalParam.put("B3", DeviceUtils.getImei()); //IMEI号
        } else {
            finalParam.put("B3", "");
        }

        finalParam.put("B4", String.valueOf(isSuccess)); //上报是否成功
        finalParam.put("B5", UserAction.getQIMEI());
        String netType = "NO_NET";
        if (isHasPermission) {
            if (NetworkUtils2.isNetworkAvailable()) {
                netType = NetworkUtils2.getNetworkTypeName();
            }
        }
        finalParam.put("netType", netType);
        // B6 mirrors a param_FailCode entry when the caller supplied one, as the int failCode
        // overload does.
        if (finalParam.containsKey("param_FailCode")) {
            finalParam.put("B6", finalParam.get("param_FailCode"));
        }
        finalParam.put("netEnv", ENVIR);
        UserAction.onUserAction(eventName, isSuccess, timeCostMills, failCode, finalParam, isRealTime);
    }


    /**
     * Maps the cached network domain to a netEnv label: the three known gateway hosts give DEV, MA
     * and TEST. An empty or unknown domain leaves ENVIR unchanged, and a missing cache entry gives
     * TEST.
     */
    private static void initEnv() {
        IS_INIT_ENVIR = true;
        NBFJceCache instance = NBFJceCache.getInstance();
        NetEnvCache env = (NetEnvCache) instance.readJceFromCache("net.info", NetEnvCache.class);
        if (env != null) {
            if (!TextUtils.isEmpty(env.netDomain)) {
                if (BeaconReportUtils.DUAN_DEV.equals(env.netDomain)) {
                    BeaconReportUtils.ENVIR = "DEV";
                } else if (BeaconReportUtils.DUAN_MA.equals(env.netDomain)) {
                    BeaconReportUtils.ENVIR = "MA";
                } else if (BeaconReportUtils.DUAN_TEST.equals(env.netDomain)) {
                    BeaconReportUtils.ENVIR = "TEST";
                }
            }
        } else {
            BeaconReportUtils.ENVIR = "TEST";
        }
    }

    /**
     * Returns the SDK's QIMEI, the same value that reports send as B5.
     */
    public static String getQIMEI() {
        return UserAction.getQIMEI();
    }

}
