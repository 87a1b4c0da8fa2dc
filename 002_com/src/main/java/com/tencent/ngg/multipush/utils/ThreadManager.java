package com.tencent.ngg.multipush.utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background threads of the push SDK: one shared pool for immediate and delayed work.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, r -> {
        Thread t = new Thread(r, "multipush-worker");
        t.setDaemon(true);
        return t;
    });

    public static ThreadManager get() {
        return INSTANCE;
    }

    public void start(Runnable runnable) {
        executor.execute(runnable);
    }

    public void startDelayed(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
