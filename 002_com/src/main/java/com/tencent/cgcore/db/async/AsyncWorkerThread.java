package com.tencent.cgcore.db.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A handler on a background thread of its own; work posted to it runs off the main thread, one
 * task after the other. getDefaultThread() is the shared one.
 */
public class AsyncWorkerThread extends Handler {

    private static AsyncWorkerThread defaultThread;

    private AsyncWorkerThread(Looper looper) {
        super(looper);
    }

    public static synchronized AsyncWorkerThread getDefaultThread() {
        if (defaultThread == null) {
            HandlerThread thread = new HandlerThread("AsyncWorkerThread");
            thread.start();
            defaultThread = new AsyncWorkerThread(thread.getLooper());
        }
        return defaultThread;
    }
}
