/*
 * Measures how long named startup steps take: begin stores a start time under a key, and end logs
 * the elapsed milliseconds and removes the key. A key is either a module name, or a module name
 * and a step joined by a hyphen. A single map, guarded by locking on itself, holds all pending
 * start times.
 */
package com.tencent.nbf.basecore.api.stat;

import android.os.SystemClock;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.HashMap;
import java.util.Map;

public class TimeStat {

    public static final String MODULE_LOG_INIT = "log_init";
    public static final String MODULE_PLUGIN_INIT = "plugin_init";
    public static final String MODULE_CORE_INIT = "core_init";
    public static final String MODULE_CHECK_SELF_UPDATE = "check_self_update";
    public static final String MODULE_FRAMEWORK_APPLICATION = "framework_application";
    public static final String MODULE_SPLASH_ANIM = "splash_anim";
    public static final String MODULE_X5_LOAD = "x5_load";
    public static final String MODULE_COLD_START = "cold_start";
    public static final String MODULE_FRIEND_CIRCLE_LOAD = "friend_circle_load";
    public static final String MODULE_FRIEND_CRICLE_REAL_LOAD = "friend_circle_real_load";
    public static final String MODULE_FRIEND_CIRCLE_LIST_UI = "firend_cricle_list_ui";
    public static final String MODULE_MAIN_FRAME = "main_frame_ui";

    private static final String TAG ="TimeStat";
    /**
     * Holds only keys that have begun but not yet ended; calling begin twice for one key keeps
     * just the later start.
     */
    private static final Map<String, Long> TIME_STAT_MAP = new HashMap<String, Long>();

    public static void begin(String module) {
        synchronized (TIME_STAT_MAP) {
            long beginTime = SystemClock.elapsedRealtime();
            TIME_STAT_MAP.put(module, beginTime);
        }
    }

    /**
     * For example, begin("x5_load", "init") stores its start under the key x5_load-init.
     */
    public static void begin(String module, String step) {
        begin(module + "-" + step);
    }

    public static void end(String module) {
        synchronized (TIME_STAT_MAP) {
            long endTime = SystemClock.elapsedRealtime();
            // An end with no matching begin logs nothing; the null check also avoids unboxing a
            // missing value.
            if (TIME_STAT_MAP.get(module) != null) {
                long beginTime = TIME_STAT_MAP.get(module);
                NBFLog.i(TAG, "[jdoe]" + " module: " + module + ", cost: " + (endTime - beginTime) + " ms");
                TIME_STAT_MAP.remove(module);
            }
        }
    }

    public static void end(String module, String step) {
        end(module + "-" + step);
    }
}
