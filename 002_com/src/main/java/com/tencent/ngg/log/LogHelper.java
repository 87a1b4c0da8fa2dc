/*
 * Writes to the Android log: debug and warn lines only in debug mode, error lines always. Debug
 * and error lines are prefixed with the process flag, the thread, and the calling method found on
 * the current stack.
 */
package com.tencent.ngg.log;

public class LogHelper {
    public static void logDebug(final String tag, final String msgText) {
        if (LogManager.isDebugMode()) {

            final String logMessage = buildLogMessage(msgText);
            android.util.Log.d(tag, "processFlag: " + LogManager.getProcessFlag() + ", " + logMessage);
        }
    }

    public static void logWarn(final String tag, final String msgText) {
        if (LogManager.isDebugMode()) {
            // Unlike the other methods, this passes the message on without the thread, caller or
            // process prefix.
            android.util.Log.w(tag, msgText);
        }
    }

    public static void logError(final String tag, final String msgText) {
        final String logMessage = buildLogMessage(msgText);
        android.util.Log.e(tag, "processFlag: " + LogManager.getProcessFlag() + ", " + logMessage);
    }

    /**
     * 构建显示的log消息文本
     */
    public static String buildLogMessage(final String msgText) {
        String strCaller = "<unknown>";
        try {
            final StackTraceElement[] arrStacks = new Throwable().fillInStackTrace().getStackTrace();

            // Skips the first two frames and any further LogHelper frames; the first frame left is
            // taken as the caller.
            for (int i = 2; i < arrStacks.length; i++) {
                if (arrStacks[i].getClassName().equals(LogHelper.class.getName())) {
                    continue;
                }

                String className = arrStacks[i].getClassName();
                try {
                    className = className.substring(className.lastIndexOf('.') + 1);
                    className = className.substring(className.lastIndexOf('$') + 1);
                } catch (NoSuchMethodError err) {
                }

                strCaller = className + "." + arrStacks[i].getMethodName();
                strCaller += "(" + arrStacks[i].getLineNumber() + ")";
                break;
            }
            // For example, thread main with id 1 and caller Foo.bar(42) give "[main:1]
            // Foo.bar(42): msg".
            return String.format("[%s:%d] %s: %s", Thread.currentThread().getName(), Thread.currentThread().getId(), strCaller, msgText);
        } catch (Throwable e) {
            // try to solve OutOfMemoryError
            System.gc();
            // Any failure, including running out of memory, yields an empty string after a garbage
            // collection request.
            return "";
        }
    }
}
