/*
 * Checks that a statistics log item and its payload are present, logs the payload in debug mode,
 * and passes the item to LogReportManager.
 */
package com.tencent.ngg.log;

import com.tencent.ngg.log.config.LogReportManager;
import com.tencent.ngg.wupdata.log.STLogItem;

public class StatLogReporter {
    private static final String TAG = "f";

    public static void report(STLogItem stItem) {
        if (null == stItem || null == stItem.logData) {
            LogHelper.logError(TAG, "report -> stItem or stItem.logData is null, no report!");
            return;
        }

        LogHelper.logDebug(TAG, "STLog report: " + stItem.logData.toString());

        LogReportManager.getInstance().reportLog(stItem);
    }
}
