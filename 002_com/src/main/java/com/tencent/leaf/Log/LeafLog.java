/*
 * Thin wrappers over android.util.Log that drop every message unless LeafHelper's debug flag is
 * on, so nothing is logged before setDebugMode(true).
 */
package com.tencent.leaf.Log;

import android.util.Log;

import com.tencent.leaf.LeafHelper;

public class LeafLog {

    public static void i(String tag, String msg) {
        if (LeafHelper.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LeafHelper.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LeafHelper.isDebug()) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LeafHelper.isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LeafHelper.isDebug()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Prints the current thread's stack as one verbose line per frame between start and end
     * markers; the map from getAllStackTraces may lack an entry for this thread, hence the null
     * check.
     */
    public static void printCallTraces(String tag) {
        if (LeafHelper.isDebug()) {
            final StackTraceElement[] elements = Thread.getAllStackTraces().get(Thread.currentThread());
            if (elements == null) return;
            LeafLog.v(tag, "======================start============================");
            for (final StackTraceElement element : elements) {
                LeafLog.v(tag, element.toString());
            }
            LeafLog.v(tag, "=======================end============================");
        }
    }

}
