/*
 * Hands out Android Handlers: one bound to the main looper, created lazily under a dedicated lock,
 * and one per HandlerId, each running on its own HandlerThread named after the enum constant. A
 * per-id handler is created on its first request and kept in a map, so later requests with the
 * same id share that thread. getLogHandler and getDefaultHandler keep a second cache field on top
 * of the map for two fixed ids. A null return means the thread's looper could not be obtained or
 * creation hit a StackOverflowError, and nothing is then cached for that id.
 */
package com.tencent.cgcore.network.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HandlerUtils {
    public static final String TAG = "HandlerUtils";

    public static Handler mManinHandler;

    /**
     * Guards lazy creation of mManinHandler so that concurrent first calls build only one
     * main-thread handler.
     */
    public static final Object mMainHandlerLock = new Object();

    public static Handler getMainHandler() {
        synchronized (HandlerUtils.mMainHandlerLock) {
            if (HandlerUtils.mManinHandler == null) {
                HandlerUtils.mManinHandler = new Handler(Looper.getMainLooper());
            }
            return HandlerUtils.mManinHandler;
        }
    }

    private static Map<HandlerId, Handler> handlerMap = Collections.synchronizedMap(new HashMap<HandlerId, Handler>());

    /**
     * The method is synchronized on the class, so the containsKey check and the later put cannot
     * interleave with another call, and each id gets a single thread.
     */
    public static synchronized Handler getHandler(final HandlerId id) {
        if (handlerMap.containsKey(id)) {
            return handlerMap.get(id);
        } else {
            Handler handler;
            try {
                HandlerThread thread = new HandlerThread(id.name());
                thread.start();
                // getLooper waits until the new thread has prepared its looper. A null result
                // means the thread is not alive, so it is quit and null is returned.
                Looper looper = thread.getLooper();
                if (looper == null) {
                    thread.quit();
                    return null;
                }
                handler = new Handler(looper);
            } catch (final StackOverflowError e) {
                return null;
            }
            try {
                // If storing fails, the handler is still returned, but the next call for this id
                // starts another thread.
                handlerMap.put(id, handler);
            } catch (StackOverflowError error) {

            }
            return handler;
        }
    }

    /**
     * Constant names become HandlerThread names, so renaming a constant changes the name of the
     * thread it creates.
     */
    public enum HandlerId {
        @Deprecated AccessibilityInstall,
        BeaconReportHandler,
        DefaultHandler,
        LogHandler,
        LogWriteDBHandler,
        SettingsHandler,
        StReportHandler,
        NetServiceHandler,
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
        PageExperienceJudge
    }


    public static Handler logHandler = null;

    /**
     * Synchronized on the same class monitor as getHandler. It caches the LogHandler handler and
     * calls getHandler again for as long as the field is still null.
     */
    public static synchronized Handler getLogHandler() {
        if (logHandler == null) {
            logHandler = getHandler(HandlerId.LogHandler);
        }
        return logHandler;
    }

    public static Handler defaultHandler = null;

    /**
     * Caches the DefaultHandler handler in its own field; a null from getHandler leaves the field
     * null, so the next call tries again.
     */
    public static Handler getDefaultHandler() {
        if (defaultHandler == null) {
            defaultHandler = getHandler(HandlerId.DefaultHandler);
        }
        return defaultHandler;
    }

}
