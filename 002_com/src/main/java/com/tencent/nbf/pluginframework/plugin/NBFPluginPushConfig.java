/*
 * Keeps a static map from push type to the package name that claimed it, so the first non-empty
 * registration for a type wins.
 */
package com.tencent.nbf.pluginframework.plugin;

import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.HashMap;

public class NBFPluginPushConfig {
    public static final String TAG = "NBFPluginPushConfig";
    private static HashMap<String, String> mMapPackages = new HashMap<>();

    public static void put(String type, String packageName) {
        if (TextUtils.isEmpty(type)) {
            NBFLog.e(TAG, "key is null");
            return;
        }

        // A type whose stored value is null or empty can be claimed again; otherwise later puts
        // for that type are ignored.
        String value = mMapPackages.get(type);
        if (TextUtils.isEmpty(value)) {
            mMapPackages.put(type, packageName);
        }
    }

    public static String get(String type) {
        return mMapPackages.get(type);
    }

}
