/*
 * Static facade over one SettingsBase implementation that ServiceLocator finds by class name. init
 * must be called first; it registers the given SettingStorage on the implementation through
 * addListener. Each getter and putter comes in two forms: a plain-key form, and a uin-scoped form
 * that calls the implementation's matching In method. When no implementation is present, every
 * call logs an error and returns a fallback. Getters return the caller's default, or an empty
 * array for bytes, and puts return false.
 */
package com.tencent.ngg.api.settings;

import android.content.Context;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.settings.SettingsBase;
import com.tencent.ngg.utils.Logger2;

public class SettingManager {

    /**
     * Stays null if the service lookup fails, and then every method below takes its fallback path.
     */
    private static SettingsBase impl;

    public  SettingManager() {
    }

    /**
     * Returns true once init has stored an implementation; until then it logs the init reminder on
     * every call and returns false.
     */
    private static boolean isReady() {
        if (impl == null) {
            Logger2.logError("--------------------------------------------\n" +
                    "please initialize with \n" +
                    "NggSetting.init(xxx);\n" +
                    "first!" +
                    "--------------------------------------------\n");
        }

        return impl != null;
    }

    public static void init(SettingStorage ns, Context ctx) {
        if (impl == null) {
            // The empty format argument gives the class name
            // com.tencent.ngg.settings.SettingsImpl.
            String className = String.format("com.tencent.ngg.settings.%sSettingsImpl","");
            impl = ServiceLocator.getInstance(ctx).getService(SettingsBase.class, className);
        }

        // addListener runs on every init call, so calling init twice hands a storage to the
        // implementation twice, even if it is the same storage.
        if (impl != null) {
            impl.addListener(ns);
        }
    }

    /**
     * Overloads that take a uin go to the implementation's In methods, such as getBooleanIn; the
     * key-only overloads go to the plain ones.
     */
    public static boolean getBoolean(String uin, String key, boolean defValue) {
        if (isReady()) {
            return impl.getBooleanIn(uin, key, defValue);
        }

        // When not ready the caller's default comes back unchanged; for example, getBoolean("u",
        // "k", true) returns true.
        return defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (isReady()) {
            return impl.getBoolean(key, defValue);
        }

        return defValue;
    }

    public static float getFloat(String uin, String key, float defValue) {
        if (isReady()) {
            return impl.getFloatIn(uin, key, defValue);
        }

        return defValue;
    }

    public static float getFloat(String key, float defValue) {
        if (isReady()) {
            return impl.getFloat(key, defValue);
        }

        return defValue;
    }

    public static int getInt(String uin, String key, int defValue) {
        if (isReady()) {
            return impl.getIntIn(uin, key, defValue);
        }

        return defValue;
    }

    public static int getInt(String key, int defValue) {
        if (isReady()) {
            return impl.getInt(key, defValue);
        }

        return defValue;
    }

    public static byte getByte(String uin, String key, byte defValue) {
        if (isReady()) {
            return impl.getByteIn(uin, key, defValue);
        }

        return defValue;
    }

    public static byte getByte(String key, byte defValue) {
        if (isReady()) {
            return impl.getByte(key, defValue);
        }

        return defValue;
    }

    public static long getLong(String uin, String key, long defValue) {
        if (isReady()) {
            return impl.getLongIn(uin, key, defValue);
        }

        return defValue;
    }

    public static long getLong(String key, long defValue) {
        if (isReady()) {
            return impl.getLong(key, defValue);
        }

        return defValue;
    }

    public static String getString(String uin, String key, String defValue) {
        if (isReady()) {
            return impl.getStringIn(uin, key, defValue);
        }

        return defValue;
    }

    public static String getString(String key, String defValue) {
        if (isReady()) {
            return impl.getString(key, defValue);
        }

        return defValue;
    }

    public static byte[] getBytes(String key) {
        if (isReady()) {
            return impl.getBytes(key);
        }

        // The fallback is a fresh empty array rather than null, so on this path callers can read
        // its length without a null check.
        return new byte[]{};
    }

    public static byte[] getBytes(String uin, String key) {
        if (isReady()) {
            return impl.getBytesIn(uin, key);
        }

        return new byte[]{};
    }

    /**
     * Returns the implementation's own success flag when ready, and false when not.
     */
    public static boolean putBytes(String key, byte[] value) {
        if(isReady()) {
            return impl.putBytes(key, value);
        }

        // false here means nothing was stored, because init has not provided an implementation.
        return false;
    }

    public static boolean putBytes(String uin, String key, byte[] value) {
        if(isReady()) {
            return impl.putBytesIn(uin, key, value);
        }

        return false;
    }

    /**
     * Object values go through putValue; which value types are accepted is decided by the
     * implementation.
     */
    public static boolean putObject(String key, Object value) {
        if(isReady()) {
            return impl.putValue(key, value);
        }

        return false;
    }

    /**
     * Same as the key-only putObject, but scoped by uin through putValueIn; it also returns false
     * when not ready.
     */
    public static boolean putObject(String uin, String key, Object value) {
        if(isReady()) {
            return impl.putValueIn(uin, key, value);
        }

        return false;
    }
}
