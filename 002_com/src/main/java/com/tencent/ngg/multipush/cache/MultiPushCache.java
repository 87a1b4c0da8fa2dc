package com.tencent.ngg.multipush.cache;

import com.tencent.ngg.multipush.utils.PluginUtil;

/**
 * Typed accessors over PluginUtil settings; every key is read and written through the same four
 * private helpers.
 */
public class MultiPushCache {
    public static final String TAG = "MultiPushCache";
    /**
     * Public, unlike the other keys, so these two entries can be addressed from outside this
     * class.
     */
    public static final String MULTI_PUSH_UID = "multi_push_uid";
    public static final String KEY_TOKEN = "multi_push_token";
    private static final String KEY_PLATFORM = "multi_register_platform";
    private static final String KEY_ERROR_CODE = "multi_push_error_code";
    private static final String KEY_OFFSET_SERVER_TIME = "multi_push_offset_server_time";
    private static final String KEY_APPID = "multi_push_appid";

    /**
     * 推送token
     *
     * @param value token
     */
    public static void putToken(String value) {
        setSettings(KEY_TOKEN, value);
    }

    /**
     * 获取token
     *
     * @return String token
     */
    public static String getToken() {
        return getString(KEY_TOKEN, "");
    }

    /**
     * del token
     */
    public static void delToken() {
        // Writes "" instead of removing the key, so a deleted token and one never stored both read
        // back as "".
        setSettings(KEY_TOKEN, "");
    }

    /**
     * 推送平台
     *
     * @param value 平台
     */
    public static void putRegisterPlatform(int value) {
        setSettings(KEY_PLATFORM, value);
    }

    /**
     * 获取注册平台，默认为0
     */
    public static int getRegisterPlatform() {
        return getInt(KEY_PLATFORM, 0);
    }

    /**
     * del 推送平台
     */
    public static void delPlatform() {
        // Writes 0, the same value getRegisterPlatform returns when nothing is stored, so a
        // cleared platform and an unset one cannot be told apart.
        setSettings(KEY_PLATFORM, 0);
    }

    /**
     * 设置错误码
     *
     * @param value 错误码
     */
    public static void setErrorCode(String value) {
        setSettings(KEY_ERROR_CODE, value);
    }

    /**
     * 获取错误码
     */
    public static int getErrorCode() {
        return getInt(KEY_ERROR_CODE, 0);
    }

    /**
     * 设置与服务器的时间偏移
     *
     * @param value 时间偏移
     */
    public static void setOffsetServerTime(String value){
        setSettings(KEY_OFFSET_SERVER_TIME, value);
    }

    /**
     * 获取与服务器的时间偏移，默认为0
     */
    public static long getOffsetServerTime(){
        // 0 is returned when no offset was stored, so callers see no offset by default.
        return getLong(KEY_OFFSET_SERVER_TIME, 0);
    }

    /**
     * setSettings
     *
     * @param key   key
     * @param value value
     */
    private static void setSettings(String key, final Object value) {
        PluginUtil.setSettings("", key, value);
    }

    /**
     * get string
     *
     * @param key        key
     * @param defaultVal 默认值
     * @return String
     */
    private static String getString(String key, String defaultVal) {
        return PluginUtil.getString("", key, defaultVal);
    }

    /**
     * getint
     *
     * @param key        key
     * @param defaultVal 默认
     * @return int值
     */
    private static int getInt(String key, int defaultVal) {
        return PluginUtil.getInt("", key, defaultVal);
    }

    /**
     * getlong
     *
     * @param key        key
     * @param defaultVal 默认值
     * @return long
     */
    private static long getLong(String key, long defaultVal) {
        return PluginUtil.getLong("", key, defaultVal);
    }

    /**
     * 注册APPID
     *
     * @param value appid
     */
    public static void putRegisterAppId(String value) {
        setSettings(KEY_APPID, value);
    }

    /**
     * 获取注册的APPID
     */
    public static String getRegisterAppId() {
        // Empty string when no app id has been registered.
        return getString(KEY_APPID, "");
    }

}
