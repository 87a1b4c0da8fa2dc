/*
 * Tagged logging wrappers that forward to Logger2 only while MultiPushHelper reports debug mode,
 * so nothing is written otherwise; printCallTraces builds on v to dump the current thread's stack
 * between two marker lines.
 */
package com.tencent.ngg.multipush.log;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.utils.Logger2;

public class PushLog {


    public static void i(String tag, String msg) {
        if (MultiPushHelper.isDebug()) {
            Logger2.logInfoTagged(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (MultiPushHelper.isDebug()) {
            Logger2.logDebugTagged(tag, msg);
        }
    }

    /**
     * Verbose has no level of its own here: it writes at debug level, exactly like d.
     */
    public static void v(String tag, String msg) {
        if (MultiPushHelper.isDebug()) {
            Logger2.logDebugTagged(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (MultiPushHelper.isDebug()) {
            Logger2.logWarnTagged(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (MultiPushHelper.isDebug()) {
            Logger2.logErrorTagged(tag, msg);
        }
    }

    /**
     * 打印出当前的方法调用链信息
     * */
    public static void printCallTraces(String tag) {
        if(MultiPushHelper.isDebug()) {
            // Takes the calling thread's entry from a snapshot of all thread stacks, so the
            // listing also contains the frames of this method itself.
            StackTraceElement[] stackElements = Thread.getAllStackTraces().get(Thread.currentThread());
            // The map may hold no entry for this thread; then nothing is printed, not even the
            // markers.
            if(stackElements ==null)return ;
            v(tag,"======================start============================");
            for (StackTraceElement element: stackElements){
                v(tag,element.toString());
            }
            v(tag,"=======================end============================");
        }
    }

}
