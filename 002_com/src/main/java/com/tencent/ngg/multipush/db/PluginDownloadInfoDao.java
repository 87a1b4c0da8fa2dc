/*
 * Declares the Room access to plugin download records: an insert that returns the new row id, a
 * delete and an update matched on the id primary key that return the number of rows changed, and a
 * query that reads every row.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface PluginDownloadInfoDao {

    /**
     * 新增一个插件下载信息
     */
    @Insert
    long savePluginDownloadInfo(PluginDownloadInfo pluginInfo);

    /**
     * 删除一个插件下载信息
     */
    @Delete
    int deletePluginDownloadInfo(PluginDownloadInfo info);

    /**
     * 更新一个插件下载信息
     */
    @Update
    int updatePluginDownloadInfo(PluginDownloadInfo info);

    /**
     * 获取全部数据
     */
    @Query("SELECT * FROM plugin_download_info")
    List<PluginDownloadInfo> getAllPluginDownloadInfo();

}
