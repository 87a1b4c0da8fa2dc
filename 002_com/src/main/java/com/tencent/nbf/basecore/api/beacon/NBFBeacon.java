/*
 * Static entry point for event reporting that forwards each call to an NBFBeaconBase
 * implementation, which it looks up from NBFModules by class name on first use and caches in a
 * static field. Callers must run init(Context, String, boolean) once before reporting. Until
 * hasInit is set, every report overload does nothing and getQIMEI returns null. The shorter report
 * overloads fill in defaults and pass the call on to the two overloads that reach the
 * implementation.
 */
package com.tencent.nbf.basecore.api.beacon;

import android.content.Context;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.HashMap;
import java.util.Map;

public class NBFBeacon {
    /**
     * Set only after a successful lookup in init(Context, String, boolean). Every report overload
     * and getQIMEI check it before forwarding.
     */
    private static volatile boolean hasInit = false;

    public static final String TAG = "NBFBeacon";
    private static NBFBeaconBase sNbfBeacon;

    private static boolean init() {
        if (sNbfBeacon == null) {
            // Formatting with an empty argument leaves the stub class name as written.
            String implStubSignature = String.format("com.tencent.nbf.pluginframework.core.%sNBFBeaconStub", "");
            sNbfBeacon = NBFModules.getInstance().getChannelInstance(NBFBeaconBase.class, implStubSignature);
            // On failure the field stays null, so the next call tries the lookup again.
            if (sNbfBeacon == null) {
                NBFLog.e(TAG, "sNbfBeacon init fail...");
                return false;
            }
        }
        return true;
    }

    public static void init(Context context, String appKey, boolean isDebug) {
        // The lookup runs before the implementation's init. A failed lookup therefore leaves
        // hasInit false, and a later call can try again.
        if (!hasInit && init()) {
            hasInit = true;
            sNbfBeacon.init(context, appKey, isDebug);
        }
    }

    public static void report(String eventId) {
        report(eventId, true);
    }

    public static void report(String eventId, boolean isSuccess) {
        // With no varargs, this reaches the isFirstReport overload with an empty params array,
        // costTime -1 and isFirstReport true.
        report(eventId, isSuccess, -1, true);
    }

    public static void report(String eventId, boolean isSuccess, String... params) {
        report(eventId, isSuccess, -1, true, params);
    }

    public static void report(String eventId, boolean isSuccess, long costTime, String... params) {
        report(eventId, isSuccess, costTime, true, params);
    }

    public static void report(String eventId, boolean isSuccess, long costTime, int errorCode, String... params) {
        Map<String, String> map = new HashMap<>();
        // The error code goes into the map as text. For example, errorCode 3 with params "a" and
        // "b" gives {param_FailCode=3, B8=a, B9=b}. The map overload then receives -1 as its own
        // errorCode.
        map.put("param_FailCode", errorCode + "");
        if (params != null) {
            // extra params are stored under keys B8, B9, ...
            int index = 8;
            for (String param : params) {
                map.put("B" + index, param);
                index++;
            }
        }
        report(eventId, isSuccess, costTime, -1, map, true);
    }

    public static void report(String eventId, boolean isSuccess, long costTime, boolean isFirstReport, String... params) {
        // respCode defaults to -1.
        report(eventId, isSuccess, costTime, -1, isFirstReport, params);
    }

    public static void report(String eventId, boolean isSuccess, long costTime, long respCode, boolean isFirstReport, String... params) {
        if (hasInit && init()) {
            sNbfBeacon.report(eventId, isSuccess, costTime, respCode, isFirstReport, params);
        }
    }

    public static void report(String eventId, boolean isSuccess, long costTime, long errorCode, Map<String, String> params, boolean isFirstReport) {
        if (hasInit && init()) {
            sNbfBeacon.report(eventId, isSuccess, costTime, errorCode, params, isFirstReport);
        }
    }

    public static String getQIMEI() {
        if (hasInit && init()) {
            return sNbfBeacon.getQIMEI();
        }
        return null;
    }
}
