/*
 * Provides a static front over the cache strategy registered on MultiPushHelper, with values
 * addressed by group and key. Each typed getter sends a reader method name such as "getLong",
 * along with its default, through getValue. It keeps the result only if it has the expected boxed
 * type and otherwise returns the default. With no strategy registered, getValue yields null, so
 * every typed getter returns its default.
 */
package com.tencent.ngg.multipush.utils;

import com.tencent.ngg.multipush.MultiPushHelper;

public class CacheUtils {
    public static final String TAG = "CacheUtils";

    /**
     *  设置数据，通过外部注册的缓存策略保存；未注册时返回 false
     */
    public static boolean setValue(String group, String key, Object value) {
        if (MultiPushHelper.getCacheStrategy() != null) {
            return MultiPushHelper.getCacheStrategy().setValue(group, key, value);
        }

        return false;
    }

    /**
     *  获取数据，通过外部注册的缓存策略读取；未注册时返回 null
     */
    public static Object getValue(String group, String key, String method, Object defaultValue) {
        // Whatever the strategy returns is passed through untyped; null comes back when no
        // strategy exists, so direct callers must check for it.
        if (MultiPushHelper.getCacheStrategy() != null) {
            return MultiPushHelper.getCacheStrategy().getValue(group, key, method, defaultValue);
        }
        return null;
    }

    public static byte[] getBytes(String group, String key, byte[] defaultValue) {
        Object obj = getValue(group, key, "getBlob", defaultValue);
        // A null or wrongly typed result fails instanceof and falls through to defaultValue.
        if (obj instanceof byte[]) {
            return (byte[])obj;
        }

        return defaultValue;
    }

    public static long getLong(String group, String key, long defaultValue) {
        Object obj = getValue(group, key, "getLong", defaultValue);
        // There is no widening: a value that comes back as an Integer, such as 5, fails this check
        // and getLong returns defaultValue.
        if (obj instanceof Long) {
            return (Long) obj;
        }
        return defaultValue;
    }

    public static int getInt(String group, String key, int defaultValue) {
        Object obj = getValue(group, key, "getInt", defaultValue);
        if (obj instanceof Integer) {
            return (Integer)obj;
        }

        return defaultValue;
    }

    public static boolean getBoolean(String group, String key, boolean defaultValue) {
        Object obj = getValue(group, key, "getBoolean", defaultValue);
        if (obj instanceof Boolean) {
            return (Boolean)obj;
        }

        return defaultValue;
    }

    public static String getString(String group, String key, String defaultValue) {
        Object obj = getValue(group, key, "getString", defaultValue);
        if (obj instanceof String) {
            return (String) obj;
        }

        return defaultValue;
    }
}
