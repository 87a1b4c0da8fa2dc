/*
 * Provides one process-wide Room database holding the plugin, plugin download and push account
 * tables. It is created lazily from the application context and hands out their DAOs.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.tencent.ngg.multipush.MultiPushHelper;

@Database(entities = {
        PluginInfo.class, PluginDownloadInfo.class, MultiPushAccount.class}, version = 1, exportSchema = false
)

public abstract class MultiPushPluginDataBase extends RoomDatabase {
    private static final String TAG = "MultiPushPluginDataBase";
    private static final String MULTI_PUSH_PLUGIN_DB = "multi_push_plugin.db";

    // Stays null if building fails, so getInstance then returns null and the next call tries
    // again.
    private static MultiPushPluginDataBase sInstance;

    public abstract PluginInfoDao getPluginInfoDao();

    public abstract PluginDownloadInfoDao getPluginDownloadInfoDao();

    public abstract MultiPushAccountDao getMultiPushAccountDao();

    public static MultiPushPluginDataBase getInstance() {
        // The outer check skips locking once the database exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (MultiPushPluginDataBase.class) {
                if (sInstance == null) {
                    try {
                        // allowMainThreadQueries lets the blocking DAO calls run on the UI thread
                        // without Room throwing.
                        sInstance = Room.databaseBuilder(MultiPushHelper.getContext().getApplicationContext(),
                                        MultiPushPluginDataBase.class, MULTI_PUSH_PLUGIN_DB)
                                        .allowMainThreadQueries()
                                        .build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sInstance;
    }
}
