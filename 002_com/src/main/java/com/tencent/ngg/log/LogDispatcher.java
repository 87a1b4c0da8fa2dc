/*
 * Forwards tagged messages to the dye-log report of LogReportManager, marking info, warn and error
 * with levels 1, 2 and 3.
 */
package com.tencent.ngg.log;

import com.tencent.ngg.log.config.LogReportManager;

public class LogDispatcher {
    public static void writeInfo(final String tag, final String msgText) {
        LogReportManager.getInstance().reportDyeLog(tag, (byte) 1, msgText);
    }

    public static void writeWarn(final String tag, final String msgText) {
        LogReportManager.getInstance().reportDyeLog(tag, (byte) 2, msgText);
    }

    public static void writeError(final String tag, final String msgText) {
        LogReportManager.getInstance().reportDyeLog(tag, (byte) 3, msgText);
    }
}
