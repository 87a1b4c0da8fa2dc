/*
 * Keeps one shared scheduled pool of seven core threads for short background tasks, reached
 * through the lazily created instance, with execute running a task now and schedule running it
 * after a delay in milliseconds.
 */
package com.tencent.ngg.log.utils;

import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.utils.NamedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TemporaryThreadManager2 {

  public static TemporaryThreadManager2 instance;

  public ScheduledExecutorService executor;

  public TemporaryThreadManager2() {

    try {
      executor = Executors.newScheduledThreadPool(7, new NamedThreadFactory("temporary"));
    } catch (Throwable e) {
      // 创建失败时换一个线程名前缀再试一次
      LogHelper.logError("TemporaryThreadManager", "Sam, new fixed thread pool failed: " + e.getMessage());
      executor = Executors.newScheduledThreadPool(7, new NamedThreadFactory(
                "temporary_exp"));
    }

  }

  public static synchronized TemporaryThreadManager2 getInstance() {

    if (null == instance) {
      instance = new TemporaryThreadManager2();
    }
    return instance;
  }

  /**
   * execute method
   *
   * @param r r
   */
  public void execute(Runnable r) {
    try {
      // submit stores any exception the task throws in the returned Future, which is discarded
      // here, so task failures go unreported; only a rejected submission is caught and logged.
      executor.submit(r);
    } catch (Throwable e) {
      e.printStackTrace();
      LogHelper.logError("TemporaryThreadManager", "start, " + e.getMessage());
    }
  }

  /**
   * schedule method
   *
   * @param r r
   * @param delay delay
   */
  public void schedule(Runnable r, long delay) {
    // Unlike execute, a rejected schedule call throws to the caller.
    executor.schedule(r, delay, TimeUnit.MILLISECONDS);
  }
}
