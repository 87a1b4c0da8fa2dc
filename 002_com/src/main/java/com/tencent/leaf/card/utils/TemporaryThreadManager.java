/*
 * Lazily created, process-wide holder of a scheduled pool of seven threads. start submits a task
 * and blocks the caller until it ends, printing any failure rather than rethrowing it.
 * startDelayed schedules a task and returns at once.
 */
package com.tencent.leaf.card.utils;

import com.tencent.leaf.Log.LeafLog;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TemporaryThreadManager {
    public static volatile TemporaryThreadManager sInstance;
    public ScheduledExecutorService executor;

    public TemporaryThreadManager() {
        try {
            // If creating the pool throws, the failure is logged and a second pool with a
            // different thread-name prefix is created instead.
            this.executor = Executors.newScheduledThreadPool(7, new CommonThreadFactory("leaf_temporary"));
        } catch (Throwable e) {
            LeafLog.e("TemporaryThreadManager", "Sam, new fixed thread pool failed: " + e.getMessage());
            this.executor = Executors.newScheduledThreadPool(7, new CommonThreadFactory("leaf_temporary_exp"));
        }
    }

    public static TemporaryThreadManager get() {
        if (sInstance == null) {
            synchronized (TemporaryThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new TemporaryThreadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Exceptions from the task arrive wrapped in ExecutionException and are only printed, so the
     * caller cannot tell success from failure.
     */
    public void start(Runnable runnable) {
        Future future = this.executor.submit(runnable);
        try {
            future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void startDelayed(Runnable runnable, long delayMillis) {
        this.executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
