package com.tencent.ngg.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The shared background pool of the ngg services.
 */
public class ThreadPool {

    private static final ThreadPool sInstance = new ThreadPool();
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(4, new NamedThreadFactory("ngg-pool"));

    public static ThreadPool getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void executeDelayed(Runnable runnable, long delayMillis) {
        mExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
