/*
 * Static front for statistics logging that forwards to one ReportLogger implementation, loaded by
 * init with the Application. Every other method goes through checkInitialized. Before init they
 * log an error, void calls do nothing, and saveLog and sendLog return false. setRequestSender and
 * setValueStore hand the network and cache strategies to the implementation. Events, log items,
 * raw log bytes and tagged messages are forwarded unchanged.
 */
package com.tencent.ngg.api.stat;

import android.app.Application;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.report.ReportLogger;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.log.STLogItem;

public class StatLogManager {
    /**
     * Stays null when init gets a null Application, so a later init can still load it.
     */
    private static ReportLogger statLogImpl;

    private static boolean checkInitialized() {
        if (statLogImpl == null) {
            Logger2.logError("--------------------------------------------\n" + "please initialize with \n" + "NggStatLog.init(xxx);\n" + "first!"
                    + "--------------------------------------------\n");
        }
        return statLogImpl != null;
    }

    // 初始化上报服务
    public static void init(Application application) {
        if (statLogImpl == null) {
            String implClass = String.format("com.tencent.ngg.log.%sStatLogImpl", "");
            if (application != null) {
                statLogImpl = ServiceLocator.getInstance(application.getApplicationContext()).loadImpl(ReportLogger.class, implClass);
            } else {
                Logger2.logError("init application = null");
            }
            // Skips initLogger when the load left the field null. initLogger runs only on the init
            // call that performed the load, never on later ones.
            if (statLogImpl != null) {
                statLogImpl.initLogger(application);
            }
        }
    }

    // 设置调试开关
    public static void setDebug(boolean enabled) {
        if (checkInitialized()) {
            // The debug flag maps to setEnabled on the implementation.
            statLogImpl.setEnabled(enabled);
        }
    }

    // 设置request sender
    public static void setRequestSender(NetworkStrategy strategy) {
        if (checkInitialized()) {
            // The network strategy is registered through setLogListener.
            statLogImpl.setLogListener(strategy);
        }
    }

    // 设置value store
    public static void setValueStore(CacheStrategy strategy) {
        if (checkInitialized()) {
            // The cache strategy is registered through addLogListener, a different method from the
            // one used for the network strategy.
            statLogImpl.addLogListener(strategy);
        }
    }

    // 简单事件上报
    public static void reportEvent(String eventName, long endTime, long startTime, String params) {
        // endTime comes before startTime in the parameter list, and both are passed on in that
        // same order.
        if (checkInitialized()) {
            statLogImpl.logEvent(eventName, endTime, startTime, params);
        }
    }

    // 上报日志
    public static void report(STLogItem item) {
        if (checkInitialized()) {
            statLogImpl.writeLogItem(item);
        }
    }

    // 日志数据本地存储
    public static boolean saveLog(byte[] logBytes) {
        // false covers both a failure inside the implementation and the case where no
        // implementation is held.
        return checkInitialized() ? statLogImpl.flushBytes(logBytes) : false;
    }

    // 日志数据网络发送
    public static boolean sendLog(byte[] logBytes) {
        // Same return convention as saveLog, but the bytes go to uploadBytes instead of
        // flushBytes.
        return checkInitialized() ? statLogImpl.uploadBytes(logBytes) : false;
    }

    // 日志记录
    public static void logInfo(String tag, String content) {
        if (checkInitialized()) {
            statLogImpl.logMessage(tag, content);
        }
    }

    public static void logWarn(String tag, String content) {
        if (checkInitialized()) {
            statLogImpl.logWarning(tag, content);
        }
    }

    public static void logError(String tag, String content) {
        if (checkInitialized()) {
            statLogImpl.logError(tag, content);
        }
    }

    // 设置日志等级
    public static void setLogLevel(int retentionLevel, int uploadLevel) {
        if (checkInitialized()) {
            // Both levels are passed through as given, with no range check here.
            statLogImpl.setLogLevels(retentionLevel, uploadLevel);
        }
    }
}
