/*
 * Sends SDK log messages to Android logcat and to FileLogger, prefixing each with
 * "[Class/method/line] : " taken from the calling stack frame or with a prefix the caller
 * supplies. Each log method first returns if both outputs are off, then sets the shared static
 * logPrefix, then writes to logcat when logcatEnabled is set and passes the message to FileLogger.
 * The short wrappers i, i2, v and v2 delegate to the longer methods, and the stack walk skips
 * Logger2 frames so the prefix still names the outside caller. setLogEnabled switches both outputs
 * and initialises FileLogger.
 */
package com.tencent.ngg.utils;

import android.util.Log;

import com.tencent.ngg.process.ProcessNameProvider;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * NGG Logger2 实现
 */
public class Logger2 {

    /**
     * Shared scratch state overwritten on each call; it is written only under the class lock,
     * because updateCallerInfo is called only from static synchronized methods, so one call's
     * prefix cannot leak into another's message.
     */
    private static String logPrefix;
    private static String callerClass;
    private static String callerMethod;
    private static int callerLine;

    /**
     * These are public and unsynchronized; setting them directly skips the FileLogger.init call
     * that setLogEnabled makes. File logging starts off.
     */
    public static boolean logcatEnabled = true;
    public static boolean logFileEnabled = false;

    /**
     * The offset indexes the array from getStackTrace. The value 4 used by callers skips this
     * method and the Logger2 method that called it, which gives the frame of the code that called
     * Logger2. Further Logger2 frames found at that offset, such as the short wrappers, are skipped.
     */
    private static boolean updateCallerInfo(int stackOffset) {
        String fullCallerClass;
        StackTraceElement[] caller;
        try {
            caller = Thread.currentThread().getStackTrace();
        } catch (Exception err) {
            return false;
        }

        // Example: logInfo reached through i finds Logger2.i at index 4, so the loop moves to
        // index 5, the code that called i. Running past the end of the stack stops the loop and
        // fails the bounds check below.
        while (stackOffset >= 0 && stackOffset < caller.length
                && Logger2.class.getName().equals(caller[stackOffset].getClassName())) {
            stackOffset++;
        }

        if (stackOffset >= 0 && stackOffset < caller.length) {
            fullCallerClass = caller[stackOffset].getClassName();
            callerMethod = caller[stackOffset].getMethodName();
            callerLine = caller[stackOffset].getLineNumber();

            // Keeps only the simple class name, so com.example.Foo becomes Foo.
            int lastDot = fullCallerClass.lastIndexOf('.');
            if (lastDot != -1) {
                callerClass = fullCallerClass.substring(lastDot + 1);
            }
            // Example prefix: "[Foo/onCreate/42] : ".
            logPrefix = "[" + callerClass + "/" + callerMethod + "/" + callerLine + "] : ";
            return true;
        } else
            return false;
    }

    public static void setLogEnabled(boolean logcatEnable, boolean logFileEnable) {
        // The new settings are logged to logcat unconditionally, before the flags change, and
        // FileLogger always receives false as its debug flag.
        Log.d("NGG-SDK", "logcatOn = " + logcatEnable + ", logFileOn = " + logFileEnable);

        logcatEnabled = logcatEnable;
        logFileEnabled = logFileEnable;

        boolean debug = false;
        FileLogger.init(debug, logFileEnabled);
    }

    public static String getLogFilePath() {
        return FileLogger.getLogDir();
    }

    public static synchronized void logDebug(String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        // If the stack cannot be read or has no frame at or past the offset outside Logger2, the
        // message goes out with an empty prefix.
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.d("NGG-SDK", logPrefix + msg);
        }

        // The file flag is not checked here: FileLogger receives every message that gets past the
        // early return, even when only logcat is on.
        FileLogger.debug("NGG-SDK",logPrefix + msg);
    }

    public static synchronized void logDebugTagged(String tag, String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            // Only the logcat line adds the process name; the FileLogger copy omits it.
            Log.d("NGG-SDK-" + tag, "process name : " +  ProcessNameProvider.getProcessName() + ", " + logPrefix + msg);
        }

        FileLogger.debug("NGG-SDK-" + tag,logPrefix + msg);
    }
    
    public static synchronized void logDebugWithPrefix(String tag, String msg, String prefix) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        // The caller's prefix replaces the stack-derived one and no stack walk is done; it stays
        // in logPrefix until the next call overwrites it.
        logPrefix = prefix;

        if (logcatEnabled) {
            Log.d("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.debug("NGG-SDK-" + tag,logPrefix + msg);
    }

    public static synchronized void logError(String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.e("NGG-SDK", logPrefix + msg);
        }

        FileLogger.error("NGG-SDK",logPrefix + msg);
    }

    public static synchronized void logErrorTagged(String tag, String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.e("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.error("NGG-SDK-" + tag,logPrefix + msg);
    }

    public static synchronized void logErrorWithPrefix(String tag, String msg, String prefix) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }

        logPrefix = prefix;

        if (logcatEnabled) {
            Log.e("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.error("NGG-SDK-" + tag,logPrefix + msg);
    }

    public static synchronized void logErrorWithThrowable(String tag, Throwable t, String prefix) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }

        logPrefix = prefix;

        if (logcatEnabled) {
            // The throwable is rendered to text once for each output and not passed on as an
            // argument, so its trace appears inside the message body.
            Log.e("NGG-SDK-" + tag, logPrefix + logThrowableToString(t));
        }

        FileLogger.error("NGG-SDK-" + tag,logPrefix + logThrowableToString(t));
    }

    public static synchronized void logThrowable(String msg, Throwable t) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            // Passing t lets logcat print the throwable's stack trace after the message.
            Log.e("NGG-SDK", logPrefix + msg, t);
        }

        FileLogger.errorWithThrowable("NGG-SDK", logPrefix + msg, t);
    }

    public static synchronized void logThrowableTagged(String tag, String msg, Throwable t) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.e("NGG-SDK-" + tag, logPrefix + msg, t);
        }

        FileLogger.errorWithThrowable("NGG-SDK-" + tag, logPrefix + msg, t);
    }

    public static synchronized void logThrowableWithPrefix(String tag, String msg, Throwable t, String prefix) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }

        logPrefix = prefix;

        if (logcatEnabled) {
            Log.e("NGG-SDK-" + tag, logPrefix + msg, t);
        }

        FileLogger.errorWithThrowable("NGG-SDK-" + tag, logPrefix + msg, t);
    }

    private static String logThrowableToString(Throwable t) {
        StringWriter s = new StringWriter();
        // Collects the printStackTrace output, including any causes, into one string.
        t.printStackTrace(new PrintWriter(s));

        return s.toString();
    }

    public static void i(String msg) {
        // The wrappers are not synchronized themselves; the lock is taken by the method they call,
        // and the stack walk skips their frame.
        logInfo(msg);
    }

    public static void i2(String tag, String msg) {
        logInfoTagged(tag, msg);
    }

    public static void v(String msg) {
        // The tag is empty, so the logcat tag becomes "NGG-SDK-" with a trailing hyphen.
        logVerboseTagged("", msg);
    }

    public static void v2(String tag, String msg) {
        logVerboseTagged(tag, msg);
    }

    public static synchronized void logInfo(String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.i("NGG-SDK", logPrefix + msg);
        }

        FileLogger.info("NGG-SDK",logPrefix + msg);
    }

    public static synchronized void logInfoTagged(String tag, String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.i("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.info("NGG-SDK-" + tag,logPrefix + msg);
    }

    public static synchronized void logInfoWithPrefix(String tag, String msg, String prefix) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }

        logPrefix = prefix;

        if (logcatEnabled) {
            Log.i("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.info("NGG-SDK-" + tag,logPrefix + msg);
    }

    public static synchronized void logVerboseTagged(String tag, String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.v("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.verbose("NGG-SDK-" + tag,logPrefix + msg);
    }

    public static synchronized void logVerboseWithPrefix(String tag, String msg, String prefix) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }

        logPrefix = prefix;

        if (logcatEnabled) {
            Log.v("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.verbose("NGG-SDK-" + tag,logPrefix + msg);
    }

    /**
     * AppMetaReader reports its lookup failures through this method at warn level.
     */
    public static synchronized void logWarn(String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.w("NGG-SDK", logPrefix + msg);
        }

        FileLogger.warn("NGG-SDK",logPrefix + msg);
    }
    public static synchronized void logWarnTagged(String tag, String msg) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }
        if (!updateCallerInfo(4)) {
            logPrefix = "";
        }

        if (logcatEnabled) {
            Log.w("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.warn("NGG-SDK-" + tag,logPrefix + msg);
    }

    public static synchronized void logWarnWithPrefix(String tag, String msg, String prefix) {
        if (!logcatEnabled && !logFileEnabled) {
            return;
        }

        logPrefix = prefix;

        if (logcatEnabled) {
            Log.w("NGG-SDK-" + tag, logPrefix + msg);
        }

        FileLogger.warn("NGG-SDK-" + tag,logPrefix + msg);
    }
}
