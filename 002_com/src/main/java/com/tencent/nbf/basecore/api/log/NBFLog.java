/*
 * Static logging facade that forwards each message to an NBFLogBase implementation found by class
 * name through NBFModules. Every logging method first builds a "[Class/method/line] : " mark from
 * the calling frame. It then runs init and passes the tag, message, optional Throwable and mark to
 * the matching implementation method. When no implementation can be found the message is dropped,
 * and the failure is reported with android Log, because NBFLog cannot log through itself.
 */
package com.tencent.nbf.basecore.api.log;

import android.util.Log;

import com.tencent.nbf.basecore.NBFModules;

public class NBFLog {
    public static final String TAG = "NBFLog";

    private static NBFLogBase mNBFLogImpl;
    private static final int STACK_TRACE_DEEP = 5;

    /**
     * Returns true at once when an implementation is cached. While none is, every call repeats the
     * lookup and logs the failure again.
     */
    public static boolean init() {
        if (mNBFLogImpl == null) {
            String name = String.format("com.tencent.nbf.pluginframework.core.%sNBFLogStub", "");
            mNBFLogImpl = NBFModules.getInstance().getChannelInstance(NBFLogBase.class, name);
            if (mNBFLogImpl == null) {
                Log.e(TAG, "mNBFLogImpl init fail...");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the "[Class/method/line] : " prefix of the frame at index deep, or "" when the trace
     * cannot be read or deep is out of range. Each call builds its own prefix, so threads logging
     * at the same time don't share one.
     */
    private static String initStackTraceInfo(int deep) {
        StackTraceElement[] stackTraceElements = null;

        try {
            stackTraceElements = Thread.currentThread().getStackTrace();
        } catch (Exception e) {
            return "";
        }

        if (deep < 0 || deep >= stackTraceElements.length) {
            return "";
        }

        String fileName = stackTraceElements[deep].getClassName();
        String methodname = stackTraceElements[deep].getMethodName();
        int lineNumber = stackTraceElements[deep].getLineNumber();

        // Keeps the text after the last dot, so "a.b.Foo" gives "Foo" and a nested "a.b.Foo$Bar"
        // gives "Foo$Bar". A name with no dot gives an empty class part, not the whole name.
        int p = fileName.lastIndexOf('.');
        String className = (p != -1) ? fileName.substring(p+1) : "";

        // For example, class a.b.Foo, method run and lineNumber 42 give "[Foo/run/42] : ".
        return "[" + className  + '/' + methodname + '/' + lineNumber + "] : ";
    }

    /**
     * Returns an empty string, not null, when no implementation is found.
     */
    public static String getFileCachePath() {
        if (init()) {
            return mNBFLogImpl.getFileCachePath();
        }
        return "";
    }

    /**
     * Like getFileCachePath, gives an empty string when no implementation is found, and builds no
     * stack mark.
     */
    public static String getUploadLogTag() {
        if (init()) {
            return mNBFLogImpl.getUplodLogTag();
        }
        return "";
    }

    /**
     * Overloads without a tag log under NBFLog's own TAG, "NBFLog".
     */
    public static void d(String message) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.d(TAG, message, logMark);
        }
    }

    public static void i(String message) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.i(TAG, message, logMark);
        }
    }

    public static void d(String tag, String message) {
        // Index 4 skips the stack-trace call, initStackTraceInfo and this method, which leaves the
        // caller of NBFLog. A wrapper around NBFLog would shift this, so it would report the
        // wrapper's frame. A failed read gives an empty mark.
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.d(tag, message, logMark);
        }
    }

    public static void i(String tag, String message) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.i(tag, message, logMark);
        }
    }

    public static void v(String tag, String message) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.v(tag, message, logMark);
        }
    }

    public static void w(String tag, String message) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.w(tag, message, logMark);
        }
    }

    public static void e(String message) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.e(TAG, message, logMark);
        }
    }

    public static void e(String tag, String message) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.e(tag, message, logMark);
        }
    }

    /**
     * Passes the Throwable without a message; how it is printed is left to the implementation.
     */
    public static void e(String tag, Throwable throwable) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.e(tag, throwable, logMark);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        String logMark = initStackTraceInfo(4);
        if (init()) {
            mNBFLogImpl.e(tag, message, throwable, logMark);
        }
    }
}
