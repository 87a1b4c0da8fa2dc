/*
 * Keeps the push component's plugin state in three places: a PluginUpdateResponse cached under a
 * fixed key through JceCache, plugin and plugin-download records kept through DAOs taken from the
 * MultiPushPluginDataBase singleton, and two numeric settings read through PluginUtil. Callers
 * reach it all through one shared instance. The save, update and full-list methods are
 * synchronized on that instance. The delete methods and the setting getters are not. Save and
 * update calls drop a null record before touching the database.
 */
package com.tencent.ngg.multipush.plugin;

import com.tencent.ngg.multipush.db.PluginDownloadInfo;
import com.tencent.ngg.multipush.db.PluginInfo;
import com.tencent.ngg.multipush.jce.PluginUpdateResponse;
import com.tencent.ngg.multipush.jcecache.JceCache;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.PluginUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description : 插件数据的 dao 数据库操作
 */

public class PluginDataInfoManager
{
    public static final String TAG = "PluginDataInfoManager";
    /**
     * Built when the class loads, so the private constructor runs once and getInstance only hands
     * back this object.
     */
    public static PluginDataInfoManager mInstance = new PluginDataInfoManager();

    /**
     * Sentinel meaning no tactics time is stored; getSettingsTacticsTime passes the same -1 as its
     * fallback.
     */
    public static final long DEFAULT_TACTICS_TIME = -1L;
    /**
     * Preference key for the tactics time; the stored key is "serverTacticsTime", not the
     * constant's name.
     */
    public static final String PLUGIN_LATEST_VERSION = "serverTacticsTime";
    public static final String PLUGIN_SERVER_DEVICE_TYPE = "multipush_plugin_server_device_type";

    /**
     * Cache key shared by savePluginUpdateResponse and getPluginUpdateResponse, so a read finds
     * what the last write stored.
     */
    public static final String PLUGIN_UPDATE_RESPONSE_PATH = "plugin_update_response_path";

    public static String PLUGIN_DB = "plugin.db";

    public static String PLUGIN_INFO_TAB = "PluginInfo";

    public static String PLUGIN_DOWNLOAD_INFO_TAB = "PluginDownloadInfo";

    public static String PLUGIN_MULTI_PUSH_ACCOUNT_TAB = "MultiPushAccount";


    /**
     * Private so the only instance is mInstance.
     */
    private PluginDataInfoManager()
    {
        initPluginDB();
    }


    public static PluginDataInfoManager getInstance()
    {
        return mInstance;
    }

    public synchronized void savePluginUpdateResponse(PluginUpdateResponse pluginUpdateResponse)
    {
        // The write's success flag is only logged, so callers cannot tell whether the response was
        // cached.
        boolean result = JceCache.writeJce2Cache(PLUGIN_UPDATE_RESPONSE_PATH, pluginUpdateResponse);
        PushLog.d(TAG, "[pushdev] savePluginUpdateResponse, result : " + result);
    }

    public synchronized PluginUpdateResponse getPluginUpdateResponse()
    {
        PushLog.d(TAG, "[pushdev] getPluginUpdateResponse");
        // The class is passed so the cache can rebuild the object, and the result is cast back to
        // PluginUpdateResponse.
        return (PluginUpdateResponse) JceCache.readJceFromCache(PLUGIN_UPDATE_RESPONSE_PATH, PluginUpdateResponse.class);
    }

    public void initPluginDB()
    {
        PushLog.d(TAG, "initPluginDB");
    }

    public synchronized void savePluginDownloadInfo(PluginDownloadInfo pluginDownloadInfo)
    {
        // A null record is a no-op; the warning is emitted through Flow only when
        // MultiPushHelper.isDebug() is true, otherwise it returns silently.
        if (pluginDownloadInfo == null)
        {
            if (com.tencent.ngg.multipush.MultiPushHelper.isDebug())
            {
                com.tencent.ngg.multipush.utils.Flow.warning(TAG, "pluginDownloadInfo is null, savePluginDownloadInfo fail!");
            }
            return;
        }
        PushLog.d(TAG, "savePluginDownloadInfo -> " + pluginDownloadInfo.toString());
        // The id returned by the DAO is only written to the log and never returned to the caller.
        long id = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginDownloadInfoDao().
                savePluginDownloadInfo(pluginDownloadInfo);
        PushLog.d(TAG, "savePluginDownloadInfo -> id : " + id);
    }

    public synchronized void updatePluginDownloadInfo(PluginDownloadInfo pluginDownloadInfo)
    {
        // Same null handling as savePluginDownloadInfo: debug-only warning, then return.
        if (pluginDownloadInfo == null)
        {
            if (com.tencent.ngg.multipush.MultiPushHelper.isDebug())
            {
                com.tencent.ngg.multipush.utils.Flow.warning(TAG, "pluginDownloadInfo is null, updatePluginInfo fail!");
            }
            return;
        }
        PushLog.d(TAG, "updatePluginDownloadInfo -> " + pluginDownloadInfo.toString());
        long id = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginDownloadInfoDao().
                updatePluginDownloadInfo(pluginDownloadInfo);
        PushLog.d(TAG, "updatePluginDownloadInfo -> id : " + id);
    }

    /**
     * Not synchronized, and a null argument is reported with PushLog.e whatever the debug setting.
     */
    public void deletePluginDownloadInfo(PluginDownloadInfo pluginDownloadInfo)
    {
        if (pluginDownloadInfo == null)
        {
            PushLog.e(TAG, "deletePluginDownloadInfo -> pluginDownloadInfo is null");
            return;
        }
        PushLog.d(TAG, "deletePluginDownloadInfo -> " + pluginDownloadInfo.toString());
        // The int the DAO returns is only logged.
        int id = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginDownloadInfoDao().
                deletePluginDownloadInfo(pluginDownloadInfo);
        PushLog.d(TAG, "deletePluginDownloadInfo -> id : " + id);
    }

    public synchronized ArrayList<PluginDownloadInfo> getAllPluginDownloadInfo()
    {
        // A fresh list is always returned, empty when the DAO gives null or nothing, so callers
        // need no null check and adding to it leaves the DAO's list alone.
        ArrayList<PluginDownloadInfo> info = new ArrayList<>();
        List<PluginDownloadInfo> pluginDownloadInfo = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginDownloadInfoDao().getAllPluginDownloadInfo();
        if (pluginDownloadInfo != null && !pluginDownloadInfo.isEmpty())
        {
            info.addAll(pluginDownloadInfo);
        }
        return info;

    }

    /**
     * 获取插件的下发策略时间
     */
    public long getSettingsTacticsTime()
    {
        // The third argument is the fallback value, -1, used when no tactics time has been saved.
        return PluginUtil.getLong("", PLUGIN_LATEST_VERSION, -1L);
    }

    public int getServerDeviceType()
    {
        // Same pattern with -1 as the fallback device type.
        return PluginUtil.getInt("", PLUGIN_SERVER_DEVICE_TYPE, -1);
    }

    public synchronized void savePluginInfo(PluginInfo pluginInfo)
    {
        if (pluginInfo == null)
        {
            if (com.tencent.ngg.multipush.MultiPushHelper.isDebug())
            {
                com.tencent.ngg.multipush.utils.Flow.warning(TAG, "pluginInfo is null, savePluginInfo fail!");
            }
            return;
        }
        PushLog.d(TAG, "savePluginInfo -> " + pluginInfo.toString());
        long id = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginInfoDao().savePluginInfo(pluginInfo);
        PushLog.d(TAG, "savePluginInfo -> id : " + id);
    }

    public synchronized void updatePluginInfo(PluginInfo pluginInfo)
    {
        if (pluginInfo == null)
        {
            if (com.tencent.ngg.multipush.MultiPushHelper.isDebug())
            {
                com.tencent.ngg.multipush.utils.Flow.warning(TAG, "pluginInfo is null, updatePluginInfo fail!");
            }
            return;
        }
        // Unlike savePluginInfo, the record itself is not logged here, only the returned id.
        long id = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginInfoDao().updatePluginInfo(pluginInfo);
        PushLog.d(TAG, "updatePluginInfo -> id : " + id);
    }

    public synchronized CopyOnWriteArrayList<PluginInfo> getAllPluginInfo()
    {
        // Flow.next is a trace step, run only in debug mode.
        if (com.tencent.ngg.multipush.MultiPushHelper.isDebug())
        {
            com.tencent.ngg.multipush.utils.Flow.next(TAG);
        }
        // A CopyOnWriteArrayList lets callers iterate the result while another thread changes it
        // without a ConcurrentModificationException.
        CopyOnWriteArrayList<PluginInfo> info = new CopyOnWriteArrayList<>();
        List<PluginInfo> pluginInfolist = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginInfoDao().getAllPluginInfo();
        if (pluginInfolist != null && !pluginInfolist.isEmpty())
        {
            info.addAll(pluginInfolist);
        }
        return info;

    }

    public void deletePluginInfoByPkgName(String packageName)
    {
        // Rows are looked up by package name first, and the matched list, not the name, is handed
        // to the delete call. When nothing matches, an error is logged and nothing is deleted.
        List<PluginInfo> pluginInfolist = com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginInfoDao().getPluginInfoByPackageName(packageName);
        if (pluginInfolist != null && !pluginInfolist.isEmpty())
        {
            com.tencent.ngg.multipush.db.MultiPushPluginDataBase.getInstance().getPluginInfoDao().deletePluginInfoByPkgName(pluginInfolist);
        }else{
            PushLog.e(TAG, "deletePluginInfoByPkgName -> 没有查询到要删除的记录, packageName : " + packageName);
        }

    }
}
