/*
 * Logging facade whose a, b and c methods have empty bodies. logDebug, logInfo and logError
 * forward to them, so calls write nothing.
 */
package com.tencent.shell.plugin.utils;

public class PluginLog {

    public static void a(String tag, String msg) {
    }

    public static void b(String tag, String msg) {
    }

    public static void c(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
        a(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        b(tag, msg);
    }

    public static void logError(String tag, String msg) {
        c(tag, msg);
    }
}
