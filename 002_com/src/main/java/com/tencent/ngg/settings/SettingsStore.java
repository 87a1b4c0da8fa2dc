/*
 * Keeps settings as strings in an in-memory map keyed userId + "_" + key, filled once from a
 * SettingStorage backend and written through to it on each put. Typed getters read only this cache
 * and parse the text, falling back to the caller's default when the key is absent or unparsable.
 * Byte arrays bypass the cache and hit the backend on every call. Calls without a userId use "",
 * giving keys such as "_volume". setListener must run before any write, since inserts and updates
 * go through the backend it sets.
 */
package com.tencent.ngg.settings;

import com.tencent.ngg.api.settings.Setting;
import com.tencent.ngg.api.settings.SettingStorage;
import com.tencent.ngg.utils.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsStore {
    private static final String TAG = "a";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SettingsStore instance = null;
    // Cached values keyed by "userId_key"
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap();
    private SettingStorage listener;
    /**
     * Becomes true only when queryAll returns a List, so a null or non-list result leaves it false
     * and a later setListener call retries the load.
     */
    private volatile boolean loaded = false;

    /**
     * Once the cache has been loaded, a newly set backend is not re-read; it only receives future
     * inserts and updates.
     */
    protected void setListener(SettingStorage listener) {
        if (listener != null) {
            this.listener = listener;
            loadAll(this.cache);
            Logger2.logDebugTagged(TAG, "Settings<init>");
        }
    }

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Boolean.parseBoolean never throws, and any text other than "true" (ignoring case) yields
     * false: a stored "1" returns false, not the default.
     */
    protected boolean getBoolean(String userId, String key, boolean defaultValue) {
        try {
            return Boolean.parseBoolean(lookupOrDefault(userId + "_" + key, defaultValue));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean("", key, defaultValue);
    }

    /**
     * A stored "" (from setObject with null) or "abc" makes Float.valueOf throw
     * NumberFormatException, so the default is returned.
     */
    protected float getFloat(String userId, String key, float defaultValue) {
        try {
            return Float.valueOf(lookupOrDefault(userId + "_" + key, defaultValue)).floatValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    protected float getFloat(String key, float defaultValue) {
        return getFloat("", key, defaultValue);
    }

    protected int getInt(String userId, String key, int defaultValue) {
        try {
            return Integer.valueOf(lookupOrDefault(userId + "_" + key, defaultValue)).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    protected int getInt(String key, int defaultValue) {
        return getInt("", key, defaultValue);
    }

    /**
     * Values outside -128..127 fail to parse, so a stored "200" returns the default.
     */
    protected byte getByte(String userId, String key, byte defaultValue) {
        try {
            return Byte.valueOf(lookupOrDefault(userId + "_" + key, Byte.valueOf(defaultValue))).byteValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    protected byte getByte(String key, byte defaultValue) {
        return getByte("", key, defaultValue);
    }

    protected long getLong(String userId, String key, long defaultValue) {
        try {
            return Long.valueOf(lookupOrDefault(userId + "_" + key, defaultValue)).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    protected long getLong(String key, long defaultValue) {
        return getLong("", key, defaultValue);
    }

    /**
     * Returns the cached text as-is, so a key stored with a null value yields "" rather than the
     * default.
     */
    protected String getString(String userId, String key, String defaultValue) {
        String value = this.cache.get(userId + "_" + key);
        return value != null ? value : defaultValue;
    }

    protected String getString(String key, String defaultValue) {
        return getString("", key, defaultValue);
    }

    /**
     * The default goes through String.valueOf so the caller's parser turns it straight back: a
     * default of 5 becomes "5", then 5.
     */
    private String lookupOrDefault(String key, Object defaultValue) {
        return this.cache.containsKey(key) ? this.cache.get(key) : String.valueOf(defaultValue);
    }

    protected byte[] getBytes(String key) {
        return getBytes("", key);
    }

    protected byte[] getBytes(String userId, String key) {
        return queryBytes(userId, key);
    }

    protected boolean setBytes(String key, byte[] value) {
        return setBytes("", key, value);
    }

    /**
     * An existing row keeps its text value and only has its data replaced. A new row is inserted
     * with an empty text value. A null array is stored as an empty one. The cache is not touched
     * here.
     */
    protected boolean setBytes(String userId, String key, byte[] value) {
        Setting setting = querySetting(userId, key);
        if (setting != null) {
            byte[] data;
            if (value == null) {
                data = "".getBytes();
            } else {
                data = value;
            }
            setting.setData(data);
            return updateSetting(setting);
        }
        return insertSetting(newSetting(userId, key, "", value == null ? "".getBytes() : value));
    }

    protected boolean setObject(String key, Object value) {
        return setObject("", key, value);
    }

    /**
     * The cache is updated before the backend call, so reads return the new value even if the
     * insert or update reports failure.
     */
    protected boolean setObject(String userId, String key, Object value) {
        String stringValue = "";
        if (value != null) {
            stringValue = String.valueOf(value);
        }
        this.cache.put(userId + "_" + key, stringValue);
        Setting setting = querySetting(userId, key);
        if (setting != null) {
            setting.setValue(stringValue);
            Logger2.logDebugTagged(TAG, "setting.toString = " + setting.toString());
            return updateSetting(setting);
        }
        return insertSetting(newSetting(userId, key, stringValue, null));
    }

    private Setting newSetting(String userId, String key, String value, byte[] data) {
        return new Setting(userId, key, value, data);
    }

    private boolean insertSetting(Setting setting) {
        return this.listener.insert(setting);
    }

    private boolean updateSetting(Setting setting) {
        return setting == null ? false : this.listener.update(setting);
    }

    /**
     * Synchronized together with the loaded flag so concurrent callers load the backend at most
     * once.
     */
    private synchronized void loadAll(Map<String, String> map) {
        if (!this.loaded) {
            if (map == null) {
                map = new HashMap();
            }
            Object query = this.listener.queryAll();
            if (!(query == null || !(query instanceof List))) {
                List list = (List) query;
                this.loaded = true;
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    Setting setting = (Setting) list.get(i);
                    if (setting != null) {
                        // Entries are keyed with the same uin + "_" + key format the getters
                        // build, so loaded values are found by later lookups.
                        map.put(setting.getUin() + "_" + setting.getKey(), setting.getValue());
                    }
                }
            }
        }
    }

    /**
     * Only the first row is used if the backend returns several for the same user and key.
     */
    private Setting querySetting(String userId, String key) {
        Object query = this.listener.queryUidAndKey(userId, key);
        if (query != null && (query instanceof List)) {
            List list = (List) query;
            if (list.size() > 0) {
                return (Setting) list.get(0);
            }
        }
        return null;
    }

    private byte[] queryBytes(String userId, String key) {
        Setting setting = querySetting(userId, key);
        return setting != null ? setting.getData() : null;
    }
}
