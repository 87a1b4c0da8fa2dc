package com.tencent.nbf.basecore.api.settings;

/**
 * key/value 配置信息管理的抽象接口
 */
public abstract class NBFSettingsBase {
    /**
     * get boolean value
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract boolean getBoolean(String key, boolean defValue);

    /**
     * get float value
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract float getFloat(String key, float defValue);

    /**
     * get int
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract int getInt(String key, int defValue);

    /**
     * get byte
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract byte getByte(String key, byte defValue);

    /**
     * get long
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract long getLong(String key, long defValue);

    /**
     * get string
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract String getString(String key, String defValue);

    /**
     * get blob data
     *
     * @param key
     * @return
     */
    public abstract byte[] getBlob(String key);

    /**
     * set blob data
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract boolean setBlob(String key, byte[] defValue);

    /**
     * get boolean
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract boolean getBoolean(String path, String key, boolean defValue);

    /**
     * get float
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract float getFloat(String path, String key, float defValue);

    /**
     * get int
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract int getInt(String path, String key, int defValue);

    /**
     * get byte
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract byte getByte(String path, String key, byte defValue);

    /**
     * get long
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract long getLong(String path, String key, long defValue);

    /**
     * get string
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract String getString(String path, String key, String defValue);

    /**
     * get blob
     *
     * @param path
     * @param key
     * @return
     */
    public abstract byte[] getBlob(String path, String key);

    /**
     * set blob
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract boolean setBlob(String path, String key, byte[] defValue);

    /**
     * set key/value, the value type is one of the object: String, boolean, float, int,
     * long, byte[]
     *
     * @param key
     * @param defValue
     * @return
     */
    public abstract boolean set(String key, Object defValue);

    /**
     * set key/value to the specify path, the value type is one of the object: String, boolean, float, int,
     * long, byte[]
     *
     * @param path
     * @param key
     * @param defValue
     * @return
     */
    public abstract boolean set(String path, String key, Object defValue);
}
