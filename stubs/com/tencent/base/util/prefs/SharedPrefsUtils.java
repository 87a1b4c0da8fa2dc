// Stand-in for com.tencent.base.util.prefs.SharedPrefsUtils (a library no registry serves): typed reads and writes
// of one named SharedPreferences file.
package com.tencent.base.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsUtils {
    private SharedPrefsUtils() {
    }

    private static SharedPreferences prefs(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean put(String name, Context context, String key, boolean value) {
        return prefs(name, context).edit().putBoolean(key, value).commit();
    }

    public static boolean put(String name, Context context, String key, String value) {
        return prefs(name, context).edit().putString(key, value).commit();
    }

    public static boolean put(String name, Context context, String key, long value) {
        return prefs(name, context).edit().putLong(key, value).commit();
    }

    public static boolean put(String name, Context context, String key, int value) {
        return prefs(name, context).edit().putInt(key, value).commit();
    }

    public static Boolean get(String name, Context context, String key, Boolean defValue) {
        return prefs(name, context).getBoolean(key, defValue);
    }

    public static String get(String name, Context context, String key, String defValue) {
        return prefs(name, context).getString(key, defValue);
    }

    public static long get(String name, Context context, String key, long defValue) {
        return prefs(name, context).getLong(key, defValue);
    }

    public static int get(String name, Context context, String key, int defValue) {
        return prefs(name, context).getInt(key, defValue);
    }
}
