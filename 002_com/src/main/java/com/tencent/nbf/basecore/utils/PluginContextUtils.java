/*
 * Lazily resolves and caches the plugin context for AVA_PKG_NAME, using double-checked locking on
 * the volatile field so that concurrent first calls look it up only once.
 */
package com.tencent.nbf.basecore.utils;

import android.content.Context;

public class PluginContextUtils {
    private static final String AVA_PKG_NAME = "com.tencent.nbf.robot.ava";
    private static volatile Context sContext;

    /**
     * If the lookup gives null, the field stays null and the next call tries again.
     */
    public static Context getDefaultPluginContext() {
        if (sContext == null) {
            synchronized (PluginContextUtils.class) {
                if (sContext == null) {
                    sContext = NBFPluginUtils.getPluginContext(AVA_PKG_NAME);
                }
            }
        }

        return sContext;
    }

    public static String getString(int id){
        if (sContext == null){
            getDefaultPluginContext();
        }

        // Returns null if the plugin context could not be found.
        return sContext == null ? null : sContext.getString(id);
    }
}
