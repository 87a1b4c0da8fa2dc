package com.tencent.nbf.basecore.api.settings;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * Static facade over the key/value settings implementation. Each call loads NBFSettingsBase on
 * first use. If that fails, reads fall back and writes return false, and nothing throws.
 */
public class NBFSettings {
    public static final String TAG = "NGGSetting";
    private static NBFSettingsBase mSettingImpl;

    /**
     * Caches the implementation only on success, so a failed lookup is retried and logged on every
     * later call.
     */
    private static boolean initDB() {
        if (mSettingImpl == null) {
            String targetClassName = String.format("com.tencent.nbf.pluginframework.core.%sNBFSettingsStub", "");
            mSettingImpl = (NBFSettingsBase) NBFModules.getInstance().getChannelInstance(NBFSettingsBase.class, targetClassName);
            if (mSettingImpl == null) {
                NBFLog.e(TAG, "NBFSettingsBase init fail...");
                return false;
            }
        }
        return true;
    }

    /**
     * get boolean value
     *
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(String key, boolean defValue) {
        if (initDB()) {
            return mSettingImpl.getBoolean(key, defValue);
        }
        // Returning defValue keeps callers working when no implementation could be loaded; the
        // same applies to every getter below.
        return defValue;
    }

    /**
     * get float value
     *
     * @param key
     * @param defValue
     * @return
     */
    public static float getFloat(String key, float defValue) {
        if (initDB()) {
            return mSettingImpl.getFloat(key, defValue);
        }
        return defValue;
    }

    /**
     * get int
     *
     * @param key
     * @param defValue
     * @return
     */
    public static int getInt(String key, int defValue) {
        if (initDB()) {
            return mSettingImpl.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * get byte
     *
     * @param key
     * @param defValue
     * @return
     */
    public static byte getByte(String key, byte defValue) {
        if (initDB()) {
            return mSettingImpl.getByte(key, defValue);
        }
        return defValue;
    }

    /**
     * get long
     *
     * @param key
     * @param defValue
     * @return
     */
    public static long getLong(String key, long defValue) {
        if (initDB()) {
            return mSettingImpl.getLong(key, defValue);
        }
        return defValue;
    }

    /**
     * get string
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(String key, String defValue) {
        if (initDB()) {
            return mSettingImpl.getString(key, defValue);
        }
        return defValue;
    }

    /**
     * get blob data
     *
     * @param key
     * @return
     */
    public static byte[] getBlob(String key) {
        if (initDB()) {
            return mSettingImpl.getBlob(key);
        }
        // On this path an empty array is returned rather than null. The implementation's own
        // result is passed through as is.
        return new byte[0];
    }

    /**
     * set blob data
     *
     * @param key
     * @param defValue
     * @return
     */
    public static boolean setBlob(String key, byte[] defValue) {
        if (initDB()) {
            return mSettingImpl.setBlob(key, defValue);
        }
        // Here false means nothing was written because no implementation loaded.
        return false;
    }

    /**
     * get boolean
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(String path, String key, boolean defValue) {
        // The path overloads use the same fallbacks as the key-only ones.
        if (initDB()) {
            return mSettingImpl.getBoolean(path, key, defValue);
        }
        return defValue;
    }

    /**
     * get float
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static float getFloat(String path, String key, float defValue) {
        if (initDB()) {
            return mSettingImpl.getFloat(path, key, defValue);
        }
        return defValue;
    }

    /**
     * get int
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static int getInt(String path, String key, int defValue) {
        if (initDB()) {
            return mSettingImpl.getInt(path, key, defValue);
        }
        return defValue;
    }

    /**
     * get byte
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static byte getByte(String path, String key, byte defValue) {
        if (initDB()) {
            return mSettingImpl.getByte(path, key, defValue);
        }
        return defValue;
    }

    /**
     * get long
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static long getLong(String path, String key, long defValue) {
        if (initDB()) {
            return mSettingImpl.getLong(path, key, defValue);
        }
        return defValue;
    }

    /**
     * get string
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(String path, String key, String defValue) {
        if (initDB()) {
            return mSettingImpl.getString(path, key, defValue);
        }
        return defValue;
    }

    /**
     * get blob
     *
     * @param path
     * @param key
     * @return
     */
    public static byte[] getBlob(String path, String key) {
        if (initDB()) {
            return mSettingImpl.getBlob(path, key);
        }
        return new byte[0];
    }

    /**
     * set blob
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static boolean setBlob(String path, String key, byte[] defValue) {
        if (initDB()) {
            return mSettingImpl.setBlob(path, key, defValue);
        }
        return false;
    }

    /**
     * set key/value, the value type is one of the object: String, boolean, float, int,
     * long, byte[]
     *
     * @param key
     * @param defValue
     * @return
     */
    public static boolean set(String key, Object defValue) {
        // No type check happens here; the value is forwarded as given and the implementation
        // decides whether it is accepted.
        if (initDB()) {
            return mSettingImpl.set(key, defValue);
        }
        return false;
    }

    /**
     * set key/value to the specify path, the value type is one of the object: String, boolean, float, int,
     * long, byte[]
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public static boolean set(String path, String key, Object defValue) {
        if (initDB()) {
            return mSettingImpl.set(path, key, defValue);
        }
        return false;
    }



}
