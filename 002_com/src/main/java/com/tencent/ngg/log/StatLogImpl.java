/*
 * Maps the ReportLogger interface onto this package's logging classes. Switches and strategies go
 * to LogManager statics; duration events and statistics log items go through LogManager to
 * StatLogReporter. Raw config bytes go to LogConfigStore, and text messages go to LogDispatcher.
 * Several method names differ from what the delegation does, so follow the bodies.
 */
package com.tencent.ngg.log;

import android.app.Application;
import android.content.Context;

import com.tencent.ngg.api.stat.CacheStrategy;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.base.report.ReportLogger;
import com.tencent.ngg.log.config.LogReportManager;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.log.STLogItem;

public class StatLogImpl extends ReportLogger {
    public StatLogImpl(Context context) {
        Logger2.logDebug("StatLogImpl new success!");
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Sets the debug mode that gates LogHelper's debug and warn output; LogManager.enabled is
        // not touched.
        LogManager.setDebugMode(enabled);
    }

    @Override
    public void setLogListener(NetworkStrategy networkStrategy) {
        LogManager.setNetworkStrategy(networkStrategy);
    }

    @Override
    public void addLogListener(CacheStrategy cacheStrategy) {
        LogManager.setCacheStrategy(cacheStrategy);
    }

    @Override
    public void initLogger(Application application) {
        LogManager.init(application);
    }

    @Override
    public void logEvent(String eventName, long startMillis, long endMillis, String recID) {
        // Times are in milliseconds; LogManager converts them to seconds.
        LogManager.reportCommonDuration(eventName, startMillis, endMillis, recID);
    }

    @Override
    public void writeLogItem(STLogItem stItem) {
        LogManager.report(stItem);
    }

    @Override
    public boolean flushBytes(byte[] logsByte) {
        // Null bytes are rejected before storage is touched; other bytes are saved as the dye-log
        // config, which also updates LogConfigManager once the save succeeds.
        if (logsByte == null) {
            return false;
        }

        return LogConfigStore.getInstance().saveDyeLogConfig(logsByte);
    }

    @Override
    public boolean uploadBytes(byte[] logsByte) {
        // Saves the bytes as the statistics-log config; nothing else is notified.
        if (logsByte == null) {
            return false;
        }

        return LogConfigStore.getInstance().saveStLogConfig(logsByte);
    }

    @Override
    public void logMessage(final String tag, final String msgText) {
        LogDispatcher.writeInfo(tag, msgText);
    }

    @Override
    public void logError(final String tag, final String msgText) {
        LogDispatcher.writeError(tag, msgText);
    }

    @Override
    public void logWarning(final String tag, final String msgText) {
        LogDispatcher.writeWarn(tag, msgText);
    }

    @Override
    public void setLogLevels(int levels, int maxItem){
        // Passes both values straight to LogReportManager as its trigger config.
        LogReportManager.getInstance().setTriggerConfig(levels, maxItem);
    }
}
