/*
 * Hands out Android Handlers: one bound to the main thread's looper and one per HandlerId bound to
 * its own HandlerThread. Both are created on first request and then reused, the main one guarded
 * by the lock object and the per-id ones kept in handlerCache under the class monitor. Because the
 * two paths use different monitors, a main-handler request never waits while a worker thread is
 * being started.
 */
package com.tencent.ngg.log.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建并缓存 handler: 主线程 handler 与按 HandlerId 区分的工作线程 handler
 */
public class HandlerUtils {

  public static Handler mainHandler = null;

  public static Handler workerHandler = null;

  public static Handler defaultWorkerHandler = null;

  public static final Object lock = new Object();

  private static Map<HandlerId, Handler> handlerCache = null;

  /**
   * HandlerId
   */
  public static enum HandlerId {
    /**
     * Each constant's name() becomes the name of its worker thread, and each constant keys one
     * cached Handler.
     */
    @Deprecated
    AccessibilityInstall, BeaconReportHandler, DefaultHandler, LogHandler, LogWriteDBHandler, SettingsHandler, StReportHandler, NetServiceHandler, @Deprecated
    CftGetNavigationEngineHandler, @Deprecated
    SelfDownloaderHandler, @Deprecated
    MulityRemardersHandler, @Deprecated
    VideoHandler, @Deprecated
    SpaceScanHandler, @Deprecated
    SettingShowRootRepairHandler, @Deprecated
    CleanRubbishByTMSTimeoutHandler, @Deprecated
    InstallUninstallHandler, @Deprecated
    AccessibilityServiceHandler, @Deprecated
    LoadingHandler, @Deprecated
    TXImageViewHandler, @Deprecated
    TagPageHandler, @Deprecated
    BackupPushManagerHandler, @Deprecated
    YYBAccessibilityServiceOnReceiveHandler, @Deprecated
    YYBAccessibilityInstallTimeoutHandler, @Deprecated
    TimeCostLogHandler, @Deprecated
    AccessibilityInstallTimer, @Deprecated
    UserActionLogHandler, @Deprecated
    UsagestatsHandler, @Deprecated
    BaseActivityHandler, @Deprecated
    DownLogicHandler, @Deprecated
    PluginDownDelayHandler, @Deprecated
    DockRubbishScanHandler, @Deprecated
    TemporaryThreadTimeoutMonitor, @Deprecated
    SelfDownloader, StatisticTimePower, MLMsgReceiveHandler, MusicHandler, MusicHandlerCallBack, PageExperienceJudge
  }

  static {
    // Each single map call is synchronized, and getHandler is synchronized so its
    // containsKey/get/put sequence runs as one atomic step.
    handlerCache = Collections.synchronizedMap(new HashMap<HandlerId, Handler>());
  }

  /**
   * getMainHandler method
   *
   * @return handler
   */
  public static Handler getMainHandler() {
    synchronized (lock) {
      if (null == mainHandler) {
        mainHandler = new Handler(Looper.getMainLooper());
      }
      return mainHandler;
    }
  }

  /**
   * getHandler method
   *
   * @param id id
   * @return hander
   */
  public static synchronized Handler getHandler(HandlerId id) {
    Handler reValue;
    if (handlerCache.containsKey(id)) {
      reValue = handlerCache.get(id);
    } else {
      try {
        // getLooper blocks until the new thread has prepared its looper and returns null if the
        // thread is not alive; then the thread is quit and null is returned, so callers must
        // handle null.
        HandlerThread handlerThread = new HandlerThread(id.name());
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
          handlerThread.quit();
          return null;
        }
        reValue = new Handler(looper);
      } catch (StackOverflowError e) {
        return null;
      }
      // If caching fails the handler is still returned, but the next call for the same id starts
      // another thread.
      try {
        handlerCache.put(id, reValue);
      } catch (StackOverflowError e) {
        // 缓存失败时仍返回新建的 handler
      }
    }
    return reValue;
  }
}
