/*
 * Lets the WUP library run its work on the Android main thread by posting runnables to a
 * WeakHandler bound to the main looper; getThread reports that looper's thread.
 */
package com.tencent.ai.tvs.base.wup;

import android.os.Looper;

import com.tencent.ai.tvs.ui.WeakHandler;

import qrom.component.wup.base.IWorkRunner;

public class UIRunner implements IWorkRunner {

  private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

  @Override
  public Thread getThread() {
    return mHandler.getLooper().getThread();
  }

  @Override
  public void postWork(Runnable runnable) {
    mHandler.post(runnable);
  }

  @Override
  public void postWorkDelayed(Runnable runnable, long delayMs) {
    mHandler.postDelayed(runnable, delayMs);
  }

}
