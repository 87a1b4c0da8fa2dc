/*
 * Declares the Room access methods for plugin_info. Insert returns the new row id and update
 * returns the changed-row count. Delete removes a list of rows matched by id. Two selects return
 * all rows or the rows with one package name.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface PluginInfoDao {

    @Insert
    long savePluginInfo(PluginInfo pluginInfo);

    @Delete
    void deletePluginInfoByPkgName(List<PluginInfo> pluginInfoList);

    @Update
    int updatePluginInfo(PluginInfo pluginInfo);

    @Query("SELECT * FROM plugin_info")
    List<PluginInfo> getAllPluginInfo();

    @Query("SELECT * FROM plugin_info WHERE packageName = :packageName")
    List<PluginInfo> getPluginInfoByPackageName(String packageName);

}
