package com.tencent.shell.plugin.utils;

/**
 * Every method is empty, so messages passed here are discarded.
 */
public class PluginLog {

    public static void a(String tag, String msg) {
    }

    public static void b(String tag, String msg) {
    }

    public static void c(String tag, String msg) {
    }
}
