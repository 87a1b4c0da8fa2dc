package com.tencent.ngg.multipush.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * handler统一管理
 */
public class HandlerUtils {

    public static final String TAG = "HandlerUtils";
    /**
     * Caches one Handler per HandlerId, each on its own HandlerThread named after the id. This
     * class never quits a thread once it is cached.
     */
    private static Map<HandlerId, Handler> handlerMap = Collections
            .synchronizedMap(new HashMap<HandlerId, Handler>());

    public static Handler logHandler;
    public static Handler defaultHandler;
    public static Handler mManinHandler;
    public static final Object mMainHandlerLock = new Object();

    // 获取主线程的Handler
    public static Handler getMainHandler() {
        // Created lazily under the lock and always bound to the main looper, whatever thread calls
        // first.
        synchronized (mMainHandlerLock) {
            if (mManinHandler == null) {
                mManinHandler = new Handler(Looper.getMainLooper());
            }

            return mManinHandler;
        }
    }

    public static synchronized Handler getHandler(HandlerId id) {
        Handler handler = null;
        if (handlerMap.containsKey(id)) {
            handler = handlerMap.get(id);
        } else {
            try {
                HandlerThread ht = new HandlerThread(id.name());
                ht.start();
                // getLooper waits for the thread to start its looper. A null result means the
                // thread is not alive, so it is quit and null returned.
                Looper looper = ht.getLooper();
                if (looper == null) {
                    ht.quit();

                    return null;
                }
                handler = new Handler(looper);
            } catch (StackOverflowError e) {
                return null;
            }
            try {
                handlerMap.put(id, handler);
            } catch (StackOverflowError e) {
            }
        }
        return handler;
    }

    public synchronized static Handler getLogHandler() {
        if (logHandler == null) {
            logHandler = getHandler(HandlerId.LogHandler);
        }
        return logHandler;
    }

    public static Handler getDefaultHandler() {
        if (defaultHandler == null) {
            defaultHandler = getHandler(HandlerId.DefaultHandler);
        }
        return defaultHandler;
    }

    /**
     * Each constant's name() becomes the HandlerThread name.
     */
    public enum HandlerId {
        @Deprecated AccessibilityInstall,
        BeaconReportHandler, // 腾讯回流日志的Handler
        DefaultHandler, // 默认的Handler
        LogHandler, // 日志Handler
        LogWriteDBHandler, // 写日志到数据库的Handler
        SettingsHandler, // 设置项的Handler
        StReportHandler, // 腾讯回流日志的Handler
        NetServiceHandler,// 网络服务Handler
        @Deprecated CftGetNavigationEngineHandler,
        @Deprecated SelfDownloaderHandler,
        @Deprecated MulityRemardersHandler,
        @Deprecated VideoHandler,
        @Deprecated SpaceScanHandler,
        @Deprecated SettingShowRootRepairHandler,
        @Deprecated CleanRubbishByTMSTimeoutHandler,
        @Deprecated InstallUninstallHandler,
        @Deprecated AccessibilityServiceHandler,
        @Deprecated LoadingHandler,
        @Deprecated TXImageViewHandler,
        @Deprecated TagPageHandler,
        @Deprecated BackupPushManagerHandler,
        @Deprecated YYBAccessibilityServiceOnReceiveHandler,
        @Deprecated YYBAccessibilityInstallTimeoutHandler,
        @Deprecated TimeCostLogHandler,
        @Deprecated AccessibilityInstallTimer,
        @Deprecated UserActionLogHandler,
        @Deprecated UsagestatsHandler,
        @Deprecated BaseActivityHandler,
        @Deprecated DownLogicHandler,
        @Deprecated PluginDownDelayHandler,
        @Deprecated DockRubbishScanHandler,
        @Deprecated TemporaryThreadTimeoutMonitor,
        @Deprecated SelfDownloader,
        StatisticTimePower,
        MLMsgReceiveHandler,
        MusicHandler,
        MusicHandlerCallBack,
        PageExperienceJudge, // 体验可行性判断
    }
}
