/*
 * Backs the push SDK's KeyValueStore with two stores, both keyed by section + "_" + key. Byte
 * arrays are written as JceCache files, while Boolean, String, Long and Integer values go into the
 * "multi_push" shared preferences. getValue picks the store and type from the getter name it is
 * given, so byte arrays are only found through "getBlob".
 */
package com.tencent.nbf.multipush;

import com.tencent.base.util.prefs.SharedPrefsUtils;
import com.tencent.cgcore.network.common.jceCache.JceCache;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.api.download.KeyValueStore;
import com.tencent.ngg.multipush.MultiPushHelper;

/**
 * 推送缓存管理类
 */
class PushCacheManager implements KeyValueStore {

    private static final String logTag = "d";

    private static volatile PushCacheManager instance;

    public static PushCacheManager getInstance() {
        if (instance == null) {
            synchronized (PushCacheManager.class) {
                if (instance == null) {
                    instance = new PushCacheManager();
                }
            }
        }
        return instance;
    }

    private PushCacheManager() {
        NBFLog.d(logTag, "PushCacheManager<init>");
    }

    @Override
    public boolean setValue(String section, String key, Object value) {
        // A null section becomes empty, so section null and key "ver" give the key "_ver", while
        // section "cfg" gives "cfg_ver".
        if (null == section) {
            section = "";
        }
        String fullKey;
        // Byte arrays go to a JceCache file whose path is derived from the combined key; the
        // result is whether JceCache.write reported success.
        if (value instanceof byte[]) {
            String filePath = JceCache.getPath(section + "_" + key);
            boolean ret = JceCache.write(filePath, (byte[])value);
            NBFLog.d(logTag, "setValue -> filePath : " + filePath + ", ret : " + ret);
            return ret;
        } else if (value instanceof Boolean) {
            fullKey = section + "_" + key;
            return SharedPrefsUtils.put("multi_push",
                    MultiPushHelper.getContext(),
                    fullKey,
                    ((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            fullKey = section + "_" + key;
            return SharedPrefsUtils.put("multi_push",
                    MultiPushHelper.getContext(),
                    fullKey,
                    (String) value);
        } else if (value instanceof Long) {
            fullKey = section + "_" + key;
            return SharedPrefsUtils.put("multi_push",
                    MultiPushHelper.getContext(),
                    fullKey,
                    ((Long) value).longValue());
        } else if (value instanceof Integer) {
            fullKey = section + "_" + key;
            return SharedPrefsUtils.put("multi_push",
                    MultiPushHelper.getContext(),
                    fullKey,
                    ((Integer) value).intValue());
        } else {
            // Any other type, null included, is not stored and returns false.
            return false;
        }
    }

    /**
     * getMethodName must not be null, since a switch on a null String throws NullPointerException;
     * an unknown name returns null.
     */
    @Override
    public Object getValue(String section, String key, String getMethodName, Object defaultValues) {
        if (null == section) {
            section = "";
        }
        // Built the same way as in setValue, so reads find the keys setValue wrote.
        String fullKey = section + "_" + key;
        boolean def_valueBoolean;
        long def_valueLong;
        int def_valueInt;
        String def_valueStr;
        byte[] valueBlob;
        switch (getMethodName) {
            case "getBlob":
                // defaultValues is returned untouched, whatever its type, so it need not be a byte
                // array.
                valueBlob = JceCache.read(JceCache.getPath(fullKey));
                if (valueBlob == null || valueBlob.length == 0) {   // 空数据按默认值处理
                    return defaultValues;
                }
                return valueBlob;
            case "getBoolean":
                def_valueBoolean = false;
                // A default of the wrong type is ignored in favour of false; likewise getLong,
                // getInt and getString fall back to 0, 0 and the empty string, so getValue("cfg",
                // "ver", "getInt", 5L) uses 0 because 5L is a Long, not an Integer.
                if (defaultValues instanceof Boolean) {
                    def_valueBoolean = ((Boolean) defaultValues).booleanValue();
                }
                return SharedPrefsUtils.get("multi_push",
                        MultiPushHelper.getContext(),
                        fullKey,
                        Boolean.valueOf(def_valueBoolean));
            case "getLong":
                def_valueLong = 0;
                if (defaultValues instanceof Long) {
                    def_valueLong = ((Long) defaultValues).longValue();
                }
                return SharedPrefsUtils.get("multi_push",
                        MultiPushHelper.getContext(),
                        fullKey,
                        def_valueLong);
            case "getInt":
                def_valueInt = 0;
                if (defaultValues instanceof Integer) {
                    def_valueInt = ((Integer) defaultValues).intValue();
                }
                return SharedPrefsUtils.get("multi_push",
                        MultiPushHelper.getContext(),
                        fullKey,
                        def_valueInt);
            case "getString":
                def_valueStr = "";
                if (defaultValues instanceof String) {
                    def_valueStr = (String) defaultValues;
                }
                return SharedPrefsUtils.get("multi_push",
                        MultiPushHelper.getContext(),
                        fullKey,
                        def_valueStr);
            default:
                break;
        }
        return null;
    }
}
