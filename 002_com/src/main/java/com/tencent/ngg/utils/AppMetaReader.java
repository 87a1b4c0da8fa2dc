/*
 * Looks up a string value in the application's manifest meta-data through the PackageManager,
 * falls back to a caller-supplied default, and logs the key and the value it returns.
 */
package com.tencent.ngg.utils;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 本类的功能:
 *
 * 读取 AndroidManifest.xml 的 {@code <application></application>} 标签中的 meta-data 字段
 */

public class AppMetaReader {
    public static String readApplicationMetaData(@NonNull Context context, String key, String defaultStringValue) {
        // value starts as the default, so a null PackageManager, a missing package, a thrown
        // lookup exception or a null metadata Bundle all return it unchanged.
        String value = defaultStringValue;

        PackageManager packageManager = context.getPackageManager();
        if (null != packageManager) {
            try {
                PackageItemInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // for meta-data in AndroidMainfest.xml <application></application>
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    // Bundle.getString with a default also returns that default when the key is
                    // absent or maps to null.
                    value = bundle.getString(key, defaultStringValue);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.logWarn(e.getMessage());
            } catch (ClassCastException e) {
                Logger2.logWarn(e.getMessage());
            }
        }

        Logger2.logDebug("readFromApplication key = " + key + ", value = " + value + ".");

        return value;
    }
}
