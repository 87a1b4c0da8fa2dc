/*
 * Adapts the SettingsBase API onto the process-wide SettingsStore singleton, and every method
 * forwards its arguments unchanged. The "In" variants pass an explicit userId. The others let the
 * store use an empty userId, so their entries are kept under "_" + key. Typed reads come from the
 * store's in-memory cache, while byte arrays are read from and written to the storage backend
 * directly.
 */
package com.tencent.ngg.settings;

import android.content.Context;

import com.tencent.ngg.api.settings.SettingStorage;
import com.tencent.ngg.base.settings.SettingsBase;

public class SettingsImpl extends SettingsBase {
    public SettingsImpl(Context context) {
    }

    @Override
    public boolean getBooleanIn(String userId, String key, boolean defaultValue) {
        return SettingsStore.getInstance().getBoolean(userId, key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return SettingsStore.getInstance().getBoolean(key, defaultValue);
    }

    @Override
    public float getFloatIn(String userId, String key, float defaultValue) {
        return SettingsStore.getInstance().getFloat(userId, key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return SettingsStore.getInstance().getFloat(key, defaultValue);
    }

    @Override
    public int getIntIn(String userId, String key, int defaultValue) {
        return SettingsStore.getInstance().getInt(userId, key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return SettingsStore.getInstance().getInt(key, defaultValue);
    }

    @Override
    public byte getByteIn(String userId, String key, byte defaultValue) {
        return SettingsStore.getInstance().getByte(userId, key, defaultValue);
    }

    @Override
    public byte getByte(String key, byte defaultValue) {
        return SettingsStore.getInstance().getByte(key, defaultValue);
    }

    @Override
    public long getLongIn(String userId, String key, long defaultValue) {
        return SettingsStore.getInstance().getLong(userId, key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return SettingsStore.getInstance().getLong(key, defaultValue);
    }

    @Override
    public String getStringIn(String userId, String key, String defaultValue) {
        return SettingsStore.getInstance().getString(userId, key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return SettingsStore.getInstance().getString(key, defaultValue);
    }

    /**
     * Unlike the typed getters, this queries the storage backend on each call rather than the
     * cache, and returns null when no row exists.
     */
    @Override
    public byte[] getBytes(String key) {
        return SettingsStore.getInstance().getBytes(key);
    }

    @Override
    public byte[] getBytesIn(String userId, String key) {
        return SettingsStore.getInstance().getBytes(userId, key);
    }

    @Override
    public boolean putBytes(String key, byte[] value) {
        return SettingsStore.getInstance().setBytes(key, value);
    }

    @Override
    public boolean putBytesIn(String userId, String key, byte[] value) {
        return SettingsStore.getInstance().setBytes(userId, key, value);
    }

    /**
     * Replaces the store's single storage backend rather than adding one, and triggers the
     * one-time load of stored values into the cache. Typed reads only see persisted values after
     * this, and every put dereferences the backend, so it must be registered before any put.
     */
    @Override
    public void addListener(SettingStorage listener) {
        SettingsStore.getInstance().setListener(listener);
    }

    /**
     * The value is stored as String.valueOf(value), with null becoming "", so later typed reads
     * parse that text back.
     */
    @Override
    public boolean putValue(String key, Object value) {
        return SettingsStore.getInstance().setObject(key, value);
    }

    @Override
    public boolean putValueIn(String userId, String key, Object value) {
        return SettingsStore.getInstance().setObject(userId, key, value);
    }
}
