/*
 * Holds static state for statistics logging. It times how long the app stays in the foreground and
 * how long the process lives, stores those timestamps in seconds through ConfigUtils, and turns
 * them into duration records passed to StatLogReporter. init must run first: it registers the
 * lifecycle listener, reports the previous process lifetime after 3 s, starts a heartbeat after 60
 * s and schedules a dye-log file upload after 3 s. Because the heartbeat moves the stored shutdown
 * time forward every minute, the last heartbeat serves as the end of the previous process after a
 * restart. The network and cache strategies, the debug flag and the application are static fields
 * set by callers.
 */
package com.tencent.ngg.log;

import android.app.Application;
import android.content.Context;

import com.tencent.ngg.api.stat.CacheStrategy;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.log.DurationStat.LifecycleHandler;
import com.tencent.ngg.log.common.DateFormatter;
import com.tencent.ngg.log.config.LogConfigManager;
import com.tencent.ngg.log.jce.DurationReport;
import com.tencent.ngg.log.jce.DyeLogCfg;
import com.tencent.ngg.log.storage.DYFileUploadManager;
import com.tencent.ngg.log.utils.ConfigUtils;
import com.tencent.ngg.log.utils.HandlerUtils;
import com.tencent.ngg.log.utils.TemporaryThreadManager2;
import com.tencent.ngg.wupdata.jce.DurationReportType;
import com.tencent.ngg.wupdata.log.STLogItem;

import java.util.Date;

public class LogManager {
    public static boolean enabled = false;
    private static boolean debugMode = false;

    private static final String TAG = "c";
    private static Application application;

    private static NetworkStrategy networkStrategy;
    private static CacheStrategy cacheStrategy;

    private static HeartbeatRunnable heartbeatRunnable;
    /**
     * Counts foreground events since the app last went to the background; a value of zero marks
     * the first one, which restarts the foreground timer.
     */
    private static long foregroundCount = 0L;
    private final static LifecycleHandler.ActivityStateListener lifecycleCallback
            = new LifecycleHandler.ActivityStateListener() {
        @Override
        public void onActivityStateChanged(LifecycleHandler.ACTIVITY_STATE _state) {
            LogHelper.logDebug(TAG, "onState -> state : " + _state.name());
            // On going to the background, reports the span from the stored foreground start to
            // now, then clears both stored times so the next first foreground starts fresh.
            if (LifecycleHandler.ACTIVITY_STATE.BACKGROUND == _state) {
                LogHelper.logDebug(TAG, "onState -> App退到后台，上报一次");
                foregroundCount = 0L;

                final long appForegroundStartTime = ConfigUtils.getLongValue("",
                        "key_app_foreground_start", 0L);
                final long appForegroundEndTime = System.currentTimeMillis() / 1000L;

                LogHelper.logDebug(TAG, "onState -> appForegroundStartTime : " + appForegroundStartTime
                        + ", appForegroundEndTime : " + appForegroundEndTime);
                // A start of 0 means no timer is running, so nothing is reported; reportDuration
                // also rejects spans whose end is not after their start.
                if (0L < appForegroundStartTime)
                reportDuration(1, "AppForeground",
                        appForegroundStartTime, appForegroundEndTime, null);

                ConfigUtils.setConfigValue("", "key_app_foreground_start", 0L);
                ConfigUtils.setConfigValue("", "key_app_foreground_end", 0L);
            } else if (LifecycleHandler.ACTIVITY_STATE.FOREGROUND == _state) {
                // The first foreground event reports, after 3 s, any span still stored from an
                // earlier session and then starts a new timer; later foreground events only move
                // the stored end time.
                if (0L == foregroundCount) {
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.logDebug(TAG, "onState -> 页面第一次到前台，上报一次历史数据");
                            final long appForegroundStartTime = ConfigUtils.getLongValue("",
                                    "key_app_foreground_start", 0L);
                            final long appForegroundEndTime = ConfigUtils.getLongValue("",
                                    "key_app_foreground_end", 0L);
                            LogHelper.logDebug(TAG, "onState -> appForegroundStartTime : " + appForegroundStartTime
                                    + ", appForegroundEndTime : " + appForegroundEndTime);
                            // A span survives only if the process ended without a background
                            // event; e.g. a stored start of 1000 and end of 1600 give a 600 s
                            // AppForeground report.
                            if (0L < appForegroundStartTime)
                            reportDuration(1, "AppForeground",
                                    appForegroundStartTime, appForegroundEndTime, null);

                            //每次App启动后，重置应用在前台时长
                            final long time = System.currentTimeMillis() / 1000L;
                            LogHelper.logDebug(TAG, "onState -> time : " + time);
                            ConfigUtils.setConfigValue("", "key_app_foreground_start", time);
                            ConfigUtils.setConfigValue("", "key_app_foreground_end", 0L);
                        }
                    }, 3000L);
                } else {
                    LogHelper.logDebug(TAG, "onState -> 页面非第一次到前台，更新应用在前台的时长");
                    // Keeping the end time current lets the next launch report this session if the
                    // process ends before a background event arrives.
                    ConfigUtils.setConfigValue("", "key_app_foreground_end", System.currentTimeMillis() / 1000L);
                }

                // Incremented at once, so further foreground events during the 3 s delay already
                // take the update branch.
                foregroundCount++;
            }
        }
    };

    protected static void init(Application application) {
        LogManager.application = application;
        if (null != application) {
            // A null application skips lifecycle tracking, but the timers below still start.
            application.registerActivityLifecycleCallbacks(new LifecycleHandler(lifecycleCallback));
        }

        //启动服务器返回的调试日志上报检测
        heartbeatRunnable = new HeartbeatRunnable();

        //每次App启动后，上报进程存活时长
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final long processStartupTime = ConfigUtils.getLongValue("",
                        "key_process_startup", 0L);
                final long processShutdownTime = ConfigUtils.getLongValue("",
                        "key_process_shutdown", 0L);

                LogHelper.logDebug(TAG, "init -> processStartupTime : " + processStartupTime
                        + ", processShutdownTime : " + processShutdownTime);
                // Pairs the last launch's startup time with the last heartbeat time, e.g. 5000 and
                // 5180 give 180 s; if no heartbeat ran, the shutdown time is 0 and only an error
                // is logged.
                reportDuration(0, "ProcessSurvival",
                        processStartupTime, processShutdownTime, null);

                //每次App启动后，重置进程启动时间和关闭时间
                ConfigUtils.setConfigValue("", "key_process_startup", System.currentTimeMillis() / 1000L);
                ConfigUtils.setConfigValue("", "key_process_shutdown", 0);
            }
        }, 3000L);

        // The first heartbeat runs after 60 s, and each run re-posts itself.
        HandlerUtils.getMainHandler().postDelayed(heartbeatRunnable, 60000L);

        //启动即判断有没有调试日志文件要上报
        TemporaryThreadManager2.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                DYFileUploadManager.getInstance().uploadDYFiles();
            }
        }, 3000L);
    }

    /**
     * Expects seconds. Wraps a DurationReport in an STLogItem with fixed super type 1, sub type 1
     * and level 101, then hands it to StatLogReporter; equal or reversed times are only logged as
     * errors.
     */
    private static void reportDuration(final int _durationType, final String _event, final long _startTime,
                                       final long _endTime, final String _recId) {
        if (_endTime > _startTime) {
            LogHelper.logDebug(TAG, "reportDuration -> durationType : " + _durationType +
                    ", eventName : " + _event + ", startTime : " + _startTime +
                    ", endTime : " + _endTime + ", recommendId : " + _recId);

            STLogItem localSTLog = new STLogItem();
            localSTLog.logSuperType = 1;
            localSTLog.logSubType = 1;
            localSTLog.logLevel = 101;

            DurationReport data = new DurationReport();
            data.type = _durationType;
            data.eventName = _event;
            data.startTime = _startTime;
            data.endTime = _endTime;

            localSTLog.logData = data;
            StatLogReporter.report(localSTLog);
        } else {
            LogHelper.logError(TAG, "reportDuration -> param error, endTime <= startTime");
        }
    }

    /**
     * Builds the same record as reportDuration but takes milliseconds and uses the common duration
     * type. The check runs on milliseconds before dividing, so 1500 to 1999 ms passes even though
     * both become 1 s.
     */
    protected static void reportCommonDuration(final String _event, final long _startTimeMS,
                                               final long _endTimeMS, final String _recId) {
        if (_endTimeMS > _startTimeMS) {
            LogHelper.logDebug(TAG, "reportCommonDuration -> eventName : " + _event +
                    ", startTimeMillis : " + _startTimeMS +
                    ", endTimeMillis : " + _endTimeMS + ", recommendId : "
                    + _recId);

            STLogItem localSTLog = new STLogItem();
            localSTLog.logSuperType = 1;
            localSTLog.logSubType = 1;
            localSTLog.logLevel = 101;

            DurationReport data = new DurationReport();
            data.type = DurationReportType._DurationReportType_Common;
            data.eventName = _event;
            data.startTime = _startTimeMS / 1000L;
            data.endTime = _endTimeMS / 1000L;

            localSTLog.logData = data;
            StatLogReporter.report(localSTLog);
        } else {
            LogHelper.logError(TAG, "reportCommonDuration -> param error, endTimeMillis <= startTimeMillis");
        }
    }

    public static void report(STLogItem _stItem) {
        StatLogReporter.report(_stItem);
    }

    private static void checkDyeLogAndReport() {
        DyeLogCfg dyeLogCfg = LogConfigManager.getInstance().getDyeLogCfg();
        // No config, or a report level of 0, means dye logging is off.
        if (null == dyeLogCfg || dyeLogCfg.logReportLevel == 0) {
            return;
        }

        // Both times go through the shared minute format and are parsed as longs, so times within
        // the same minute compare equal; logEndTime is in seconds and is scaled to milliseconds
        // for Date.
        String curTimeStr = DateFormatter.minuteFormat.get().format(new Date(System.currentTimeMillis()));
        String logEndTimeStr = DateFormatter.minuteFormat.get().format(new Date(dyeLogCfg.logEndTime * 1000L));
        long curTime = Long.parseLong(curTimeStr);
        long logEndTime = Long.parseLong(logEndTimeStr);
        LogHelper.logDebug(TAG, "checkDyeLogAndReport -> curTime : " + curTime + ", logEndTime : " + logEndTime);

        // Once the current minute is past the end minute, dye-log files are uploaded on a worker
        // thread, and this repeats on every heartbeat while the condition holds.
        if (curTime > logEndTime) {
            TemporaryThreadManager2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DYFileUploadManager.getInstance().uploadDYFiles();
                }
            });
        }
    }

    private static class HeartbeatRunnable implements Runnable {
        @Override
        public void run() {
            //记录程序最后退出时间
            final long time = System.currentTimeMillis() / 1000L;
            LogHelper.logDebug(TAG, "HeartbeatRunnable -> update process shutdown time : " + time);
            // Written every minute, so the stored shutdown time trails the real process end by up
            // to about 60 s.
            ConfigUtils.setConfigValue("", "key_process_shutdown", time);

            //轮询检测
            LogManager.checkDyeLogAndReport();

            //60s后再次执行心跳
            HandlerUtils.getMainHandler().postDelayed(LogManager.heartbeatRunnable, 60000L);
        }
    }

    protected static void setNetworkStrategy(NetworkStrategy strategy) {
        LogHelper.logDebug(TAG, "setNetworkStrategy -> loaderStrategy : " + strategy);
        LogManager.networkStrategy = strategy;
    }

    public static NetworkStrategy getNetworkStrategy() {
        // The exception is thrown and caught only to print a stack trace; null is still returned.
        if (LogManager.networkStrategy == null) {
            try {
                throw new Exception("You need to call the 'setNetworkStrategy' method first to provide network capability.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return LogManager.networkStrategy;
    }

    public static void setCacheStrategy(CacheStrategy strategy) {
        LogHelper.logDebug(TAG, "setCacheStrategy -> strategy : " + strategy);
        LogManager.cacheStrategy = strategy;
    }

    public static CacheStrategy getCacheStrategy() {
        // Same pattern as getNetworkStrategy: a stack trace is printed and null is returned.
        if (LogManager.cacheStrategy == null) {
            try {
                throw new Exception("You need to call the 'setCacheStrategy' method first to provide network capability.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return LogManager.cacheStrategy;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    protected static void setDebugMode(boolean isDebug) {
        LogHelper.logDebug(TAG, "setDebugMode -> isDebug : " + isDebug);
        debugMode = isDebug;
    }

    public static Context getContext() {
        // Prints a stack trace when init has not stored an application, and still returns null.
        if (LogManager.application == null) {
            try {
                throw new Exception("LeafHelper no initialization, you need to call the 'init' method first.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return LogManager.application;
    }

    public static String getProcessFlag() {
        // Always empty, so the processFlag prefix in LogHelper carries no value.
        return "";
    }

}
