package com.tencent.ngg.multipush.utils;

import android.util.Log;

import com.tencent.ngg.multipush.MultiPushHelper;

/**
 * 插件启动流程的核心log方法类
 */
public class Flow {
    /**
     * Each log tag is this prefix plus the flow tag, e.g. "m-multipush-" + Install_Plugin ->
     * "m-multipush--[install-plugin]-".
     */
    private static final String Tag_Prefix = "m-multipush-";
    //------------------------------ 下面为流程跟踪需要的一些tag定义 ----------------------------------
    //-------------------------------------------------------------------------------------------------
    public static final String Download_Plugin = "-[download-plugin]-";//下载新插件
    public static final String Install_Plugin = "-[install-plugin]-";//安装插件
    public static final String Plugin_Version_Check = "-[plugin-version-check]-";//插件版本号对比

    /**
     * Starts as MultiPushHelper.isDebug() when the class loads, and setEnable can override it
     * later.
     */
    private static boolean enable = false; // 是否需要打印

    static {
        enable = MultiPushHelper.isDebug();
    }

    private Flow() {
    }

    public static void setEnable(boolean isEnable) {
        enable = isEnable;
    }

    public static void start(String tag) {
        if (!enable) {
            return;
        }

        Log.d(Tag_Prefix + tag, buildMsg("-----" + tag + " start-----"));
    }

    public static void start(String tag, String msg) {
        if (!enable) {
            return;
        }

        Log.d(Tag_Prefix + tag, buildMsg("-----" + tag + " start----- : " + msg));
    }

    public static void next(String tag) {
        if (!enable) {
            return;
        }

        Log.i(Tag_Prefix + tag, buildMsg(""));
    }

    public static void next(String tag, String msg) {
        if (!enable) {
            return;
        }

        Log.i(Tag_Prefix + tag, buildMsg(msg));
    }

    public static void warning(String tag, String msg) {
        if (!enable) {
            return;
        }

        Log.w(Tag_Prefix + tag, buildMsg(msg));

    }

    public static void err(String tag, String msg) {
        if (!enable) {
            return;
        }

        Log.e(Tag_Prefix + tag, buildMsg(msg));
    }

    public static void end(String tag) {
        if (!enable) {
            return;
        }

        Log.i(Tag_Prefix + tag, buildMsg("-----" + tag + " end-----"));
    }

    public static void end(String tag, String msg) {
        if (!enable) {
            return;
        }

        Log.i(Tag_Prefix + tag, buildMsg("-----" + tag + " end----- : " + msg));
    }

    /**
     * 在log前加上线程信息和调用位置
     * 
     * @param msg
     * @return
     */
    public static String buildMsg(String msg) {
        // Prefixes msg with thread name, thread id and call site, e.g. "[main:1]
        // Foo.bar(Foo.java:42): msg".
        try {
            StackTraceElement[] sts = new Throwable().fillInStackTrace().getStackTrace();

            String methodName = "<unknown>";

            // Index 2 skips buildMsg and the Flow method that called it, so the frame taken is the
            // caller of Flow.
            for (int i = 2; i < sts.length; i++) {
                StackTraceElement traceElement = sts[i];
                if (traceElement.getClassName().equals(Flow.class.getName())) {
                    continue;
                }

                String tmpClassName = traceElement.getClassName();
                try {
                    // Reduces the name to its last segment, e.g. "a.b.Outer$Inner" -> "Inner".
                    tmpClassName = tmpClassName.substring(tmpClassName.lastIndexOf('.') + 1);
                    tmpClassName = tmpClassName.substring(tmpClassName.lastIndexOf('$') + 1);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }

                String tmpMethodName = traceElement.toString();
                try {
                    int index = tmpMethodName.lastIndexOf('(');
                    if (index != -1) {
                        tmpMethodName = tmpMethodName.substring(index, tmpMethodName.length());
                    }
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
                methodName = String.format("%s.%s%s", tmpClassName, traceElement.getMethodName(),
                        tmpMethodName);

                break;
            }

            String msgBuilder = String.format("[%s:%d] %s: %s", Thread.currentThread().getName(),
                    Thread.currentThread().getId(), methodName, msg);
            return msgBuilder;
        } catch (Throwable e) {
            e.printStackTrace();
            System.gc();
            return "";
        }
    }
}
