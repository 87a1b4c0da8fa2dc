/*
 * Static front for statistics reporting and dye logs, forwarding every call to an NBFStatLogBase
 * implementation fetched from NBFModules and cached in a static field. Unlike the other fronts,
 * nothing is fetched or forwarded until PermissionHelper reports the privacy permission as
 * allowed; before that, every call is silently dropped.
 */
package com.tencent.nbf.basecore.api.stat;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.ngg.wupdata.log.STLogItem;

public class NBFStatLog {
    public static final String TAG = "NBFStatLog";
    private static NBFStatLogBase mNBFStatLogImpl;

    private static boolean init() {
        // Checked on every call, before the cache, so a cached implementation is still skipped
        // whenever the permission check returns false.
        if (!PermissionHelper.hasAllowedPrivacyPerm()) {
            return false;
        }
        if (mNBFStatLogImpl == null) {
            String targetClassName = String.format("com.tencent.nbf.pluginframework.core.%sNBFStatLogStub", "");
            mNBFStatLogImpl = (NBFStatLogBase) NBFModules.getInstance().getChannelInstance(NBFStatLogBase.class, targetClassName);
            if (mNBFStatLogImpl == null) {
                NBFLog.e(TAG, "mNBFStatLogImpl init fail...");
                return false;
            }
        }
        return true;
    }

    public static void reportCommonDuration(String eventId, long start, long end, String extras) {
        if (init()) {
            mNBFStatLogImpl.reportCommonDuration(eventId, start, end, extras);
        }
    }

    public static void reportST(STLogItem logItem) {
        if (init()) {
            mNBFStatLogImpl.reportST(logItem);
        }
    }

    public static void setDelayReportTriggerParams(int triggerTime, int triggerCount) {
        if (init()) {
            mNBFStatLogImpl.setDelayReportTriggerParams(triggerTime, triggerCount);
        }
    }

    /**
     * Shares the outer class's cached implementation and permission gate; d, w and e map to the
     * implementation's methods of the same name.
     */
    public static class DyeLog {
        public static void d(String tag, String msg) {
            if (init()) {
                mNBFStatLogImpl.d(tag, msg);
            }
        }

        public static void w(String tag, String msg) {
            if (init()) {
                mNBFStatLogImpl.w(tag, msg);
            }
        }

        public static void e(String tag, String msg) {
            if (init()) {
                mNBFStatLogImpl.e(tag, msg);
            }
        }
    }
}
