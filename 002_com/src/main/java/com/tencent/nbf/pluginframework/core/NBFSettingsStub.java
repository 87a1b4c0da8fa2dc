package com.tencent.nbf.pluginframework.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.nbf.basecore.api.settings.NBFSettingsBase;
import com.tencent.ngg.api.settings.Setting;
import com.tencent.ngg.api.settings.SettingManager;
import com.tencent.ngg.api.settings.SettingStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's settings: NBFSettings' calls go to the ngg SettingManager; its store keeps each
 * setting in the "nbf_settings" preferences (value and Base64 data under "uin key").
 */
public class NBFSettingsStub extends NBFSettingsBase {
    private static volatile NBFSettingsStub instance;

    public static NBFSettingsStub getInstance() {
        if (instance == null) {
            synchronized (NBFSettingsStub.class) {
                if (instance == null) {
                    instance = new NBFSettingsStub();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("nbf_settings", Context.MODE_PRIVATE);
        SettingManager.init(new SettingStorage() {
            @Override
            public Object queryAll() {
                List<Setting> all = new ArrayList<>();
                for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
                    if (e.getKey().startsWith("v ")) {
                        String[] uinKey = e.getKey().substring(2).split(" ", 2);
                        all.add(read(uinKey[0], uinKey[1]));
                    }
                }
                return all;
            }

            @Override
            public Object queryUidAndKey(String uid, String key) {
                List<Setting> found = new ArrayList<>();
                if (sp.contains("v " + uid + " " + key)) {
                    found.add(read(uid, key));
                }
                return found;
            }

            @Override
            public boolean insert(Setting settingData) {
                return update(settingData);
            }

            @Override
            public boolean update(Setting s) {
                String name = s.getUin() + " " + s.getKey();
                return sp.edit().putString("v " + name, s.getValue() == null ? "" : s.getValue())
                        .putString("d " + name, s.getData() == null ? null : Base64.encodeToString(s.getData(), Base64.NO_WRAP))
                        .commit();
            }

            private Setting read(String uin, String key) {
                String data = sp.getString("d " + uin + " " + key, null);
                return new Setting(uin, key, sp.getString("v " + uin + " " + key, ""),
                        data == null ? null : Base64.decode(data, Base64.NO_WRAP));
            }
        }, context);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return SettingManager.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return SettingManager.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return SettingManager.getInt(key, defValue);
    }

    @Override
    public byte getByte(String key, byte defValue) {
        return SettingManager.getByte(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return SettingManager.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return SettingManager.getString(key, defValue);
    }

    @Override
    public byte[] getBlob(String key) {
        return SettingManager.getBytes(key);
    }

    @Override
    public boolean setBlob(String key, byte[] defValue) {
        return SettingManager.putBytes(key, defValue);
    }

    @Override
    public boolean getBoolean(String path, String key, boolean defValue) {
        return SettingManager.getBoolean(path, key, defValue);
    }

    @Override
    public float getFloat(String path, String key, float defValue) {
        return SettingManager.getFloat(path, key, defValue);
    }

    @Override
    public int getInt(String path, String key, int defValue) {
        return SettingManager.getInt(path, key, defValue);
    }

    @Override
    public byte getByte(String path, String key, byte defValue) {
        return SettingManager.getByte(path, key, defValue);
    }

    @Override
    public long getLong(String path, String key, long defValue) {
        return SettingManager.getLong(path, key, defValue);
    }

    @Override
    public String getString(String path, String key, String defValue) {
        return SettingManager.getString(path, key, defValue);
    }

    @Override
    public byte[] getBlob(String path, String key) {
        return SettingManager.getBytes(path, key);
    }

    @Override
    public boolean setBlob(String path, String key, byte[] defValue) {
        return SettingManager.putBytes(path, key, defValue);
    }

    @Override
    public boolean set(String key, Object defValue) {
        return SettingManager.putObject(key, defValue);
    }

    @Override
    public boolean set(String path, String key, Object defValue) {
        return SettingManager.putObject(path, key, defValue);
    }
}
