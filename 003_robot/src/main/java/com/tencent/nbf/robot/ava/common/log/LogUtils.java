/*
 * Gates logging on FeatureFlags.isEnabled(). When it is on, each level method tags the message
 * with the calling thread and source location, writes it to logcat at the matching priority, and
 * appends "tag: message" as one line to a text file under the app's external files directory. File
 * errors are reported as NBFLog warnings instead of being thrown, so a failed write does not break
 * the caller.
 */
package com.tencent.nbf.robot.ava.common.log;

import android.util.Log;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.FeatureFlags;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtils {
    public static void debug(String tag, String msg) {
        if (FeatureFlags.isEnabled()) {
            // The debug and error prefixes differ only in the text placed before the formatted
            // message; info adds no prefix.
            String finalMsg = "processFlag: main, " + formatMessage(msg);
            Log.d(tag, finalMsg);
            writeLog(tag, finalMsg, "robot.log", true);
        }
    }

    public static String formatMessage(String message) {
        try {
            Throwable throwable = new Throwable();
            // Frame 0 is formatMessage itself and frame 1 is the LogUtils level method, so the
            // search starts at 2 and then skips any further LogUtils frames to reach the real
            // caller.
            StackTraceElement[] stackTrace = throwable.fillInStackTrace().getStackTrace();
            int size = 2;
            StringBuilder location = new StringBuilder("<unknown>");
            while (true) {
                // If only LogUtils frames remain, location stays "<unknown>".
                if (size >= stackTrace.length) {
                    break;
                } else if (stackTrace[size].getClassName().equals(LogUtils.class.getName())) {
                    size++;
                } else {
                    String className = stackTrace[size].getClassName();
                    try {
                        // Each substring keeps the text after the last occurrence of the given
                        // character code; when that character is absent, lastIndexOf returns -1
                        // and the whole name is kept.
                        className = className.substring(className.lastIndexOf(46) + 1);
                        className = className.substring(className.lastIndexOf(36) + 1);
                    } catch (NoSuchMethodError e) {
                    }
                    location = new StringBuilder(className);
                    location.append(".");
                    location.append(stackTrace[size].getMethodName());
                    location.append("(");
                    location.append(stackTrace[size].getLineNumber());
                    location.append(")");
                    break;
                }
            }
            return String.format("[%s:%d] %s: %s", Thread.currentThread().getName(), Long.valueOf(Thread.currentThread().getId()), location, message);
        } catch (Throwable th) {
            // Any failure drops the whole message, so the caller then logs an empty string.
            return "";
        }
    }

    public static void info(String tag, String msg) {
        if (FeatureFlags.isEnabled()) {
            String finalMsg = formatMessage(msg);
            Log.i(tag, finalMsg);
            writeLog(tag, finalMsg, "robot.log", true);
        }
    }

    public static void error(String tag, String msg) {
        if (FeatureFlags.isEnabled()) {
            String finalMsg = "processFlag: , " + formatMessage(msg);
            Log.e(tag, finalMsg);
            writeLog(tag, finalMsg, "robot.log", true);
        }
    }

    public static void writeLog(String tag, String message, String filename, boolean append) {
        writeEntry(tag + ": " + message, filename, append);
    }

    public static void writeEntry(String message, String filename, boolean append) {
        appendToFile(message);
    }

    public static void appendToFile(String message) {
        FileWriter writer = null;
        try {
            try {
                // The path is resolved on each call and the file is opened in append mode, so
                // entries build up across calls and runs; the file is created on first use.
                File file = new File(AppContextHolder.getExternalFilesDir() + "/tencent_debug.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
                writer = new FileWriter(file, true);
                writer.write(message + "\n");
                writer.close();
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        NBFLog.w("robot", e.toString());
                    }
                }
            } catch (IOException e2) {
                NBFLog.w("robot", e2.toString());
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e3) {
                        NBFLog.w("robot", e3.toString());
                    }
                }
            }
        } catch (Throwable th) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e4) {
                    NBFLog.w("robot", e4.toString());
                }
            }
            // Errors other than IOException are rethrown after the writer is closed.
            throw th;
        }
    }
}
