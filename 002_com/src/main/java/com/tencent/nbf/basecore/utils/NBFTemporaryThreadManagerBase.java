package com.tencent.nbf.basecore.utils;

/**
 * Runs short background jobs; the implementation is loaded by NBFTemporaryThreadManager.
 */
public abstract class NBFTemporaryThreadManagerBase {

    public abstract void start(Runnable runnable);

    public abstract void startDelayed(Runnable runnable, long mills);
}
