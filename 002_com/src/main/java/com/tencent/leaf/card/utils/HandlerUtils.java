/*
 * Lazily builds one Handler on the main looper, using double-checked locking on a volatile field
 * so that all callers share one instance.
 */
package com.tencent.leaf.card.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    public static volatile Handler mMainHandler;

    public static Handler getMainHandler() {
        if (mMainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mMainHandler;
    }
}
