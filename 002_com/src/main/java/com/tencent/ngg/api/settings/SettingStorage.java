/*
 * Storage backend for Setting records: query all, query by uid and key, insert, and update.
 */
package com.tencent.ngg.api.settings;

public interface SettingStorage {

    Object queryAll();

    Object queryUidAndKey(String uid, String key);

    boolean insert(Setting settingData);

    boolean update(Setting settingData);
}
