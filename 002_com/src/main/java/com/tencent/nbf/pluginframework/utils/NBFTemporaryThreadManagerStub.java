/*
 * Runs background tasks on one shared scheduled thread pool of seven threads, created once through
 * getInstance with double-checked locking on a volatile field. start submits a task to run as soon
 * as a thread is free, and startDelayed schedules one after a delay in milliseconds.
 */
package com.tencent.nbf.pluginframework.utils;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManagerBase;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NBFTemporaryThreadManagerStub extends NBFTemporaryThreadManagerBase {

    public static final String TAG = "NBFTemporaryThreadManagerStub";

    /**
     * Core size of the scheduled pool, which keeps this many threads and queues further tasks
     * instead of growing.
     */
    final static int MAX_RUNNING_THREAD = 7;

    private ScheduledExecutorService executor = null;
    private static volatile NBFTemporaryThreadManagerStub _instance = null;

    private NBFTemporaryThreadManagerStub() {
        try {
            // If creating the pool throws, a second pool is created whose threads carry a
            // different name prefix. A second failure propagates out of getInstance.
            executor = Executors.newScheduledThreadPool(MAX_RUNNING_THREAD, new NBFCommonThreadFactory("temporary"));
        } catch (Throwable e) {
            NBFLog.e(TAG, "TemporaryThreadManager Sam, new fixed thread pool failed: " + e.getMessage());
            executor = Executors.newScheduledThreadPool(MAX_RUNNING_THREAD, new NBFCommonThreadFactory("temporary_exp"));
        }
    }

    public static NBFTemporaryThreadManagerStub getInstance() {
        if (_instance == null) {
            synchronized (NBFTemporaryThreadManagerStub.class) {
                if (_instance == null) {
                    _instance = new NBFTemporaryThreadManagerStub();
                }
            }
        }
        return _instance;
    }

    @Override
    public void start(Runnable runnable) {
        try {
            // submit wraps the task in a Future that is discarded here, so exceptions thrown by
            // the task stay inside it unlogged. The catch covers only submission failures such as
            // rejection.
            executor.submit(runnable);
        } catch (Throwable e) {
            NBFLog.e(TAG, e.getMessage());
            NBFLog.e(TAG, "TemporaryThreadManager start, " + e.getMessage());
        }
    }

    @Override
    public void startDelayed(Runnable runnable, long mills) {
        // Unlike start, scheduling failures are not caught and reach the caller.
        executor.schedule(runnable, mills, TimeUnit.MILLISECONDS);
    }
}
