/*
 * Chooses and installs the push plugin for the current device by comparing the newest downloaded
 * package with the newest installed one. initPlugin reads PluginUtil.getDeviceType() and asks two
 * lookups for the highest version of that type: getLatestPluginDownload reads records from
 * GetPluginListEngine, and getLatestPluginInfo reads PluginInstallManager's installed map.
 * initPlugin then passes exactly one path to PluginInstallManager.installPlugin. checkPluginUpdate
 * separately compares the engine's local tactics time with the one held by PluginDataInfoManager.
 * All shared state lives in those singletons; this class keeps none besides its own instance.
 */
package com.tencent.ngg.multipush.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.db.PluginDownloadInfo;
import com.tencent.ngg.multipush.db.PluginInfo;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.PluginUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginManager {


    public static final String TAG = PluginManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static PluginManager mInstance = new PluginManager();

    /**
     * Device type codes, compared with PluginUtil.getDeviceType() and with PluginInfo.pluginType;
     * MEIZU is 3 and OPPO is 4, so the declaration order is not numeric order.
     */
    public static final int DEVICE_TYPE_ERROR = -1;
    public static final int DEVICE_TYPE_DEFAULT = 0;
    public static final int DEVICE_TYPE_MI = 1;
    public static final int DEVICE_TYPE_HW = 2;
    public static final int DEVICE_TYPE_OPPO = 4;
    public static final int DEVICE_TYPE_MEIZU = 3;

    /**
     * Fully qualified names of the per-vendor client classes; nothing in this class reads them.
     */
    public static final String MI_PLUGIN_CLASS_NAME = "com.tencent.ngg.multipush.mipush.XiaoMiPushClient";
    public static final String HW_PLUGIN_CLASS_NAME = "com.tencent.ngg.multipush.hwpush.HwPushClient";
    public static final String OPPO_PLUGIN_CLASS_NAME = "com.tencent.ngg.multipush.oppopush.OppoPushClient";
    public static final String MEIZU_PLUGIN_CLASS_NAME = "com.tencent.ngg.multipush.meizupush.MeiZuPushClient";

    /**
     * Per-vendor key names for app id, key and secret, grouped by vendor; this class only declares
     * them.
     */
    public static final String MI_PUSH_APP_ID = "mi_push_app_id";
    public static final String MI_PUSH_APP_KEY = "mi_push_app_key";
    public static final String MI_PUSH_APP_SECRET = "mi_push_app_secret";
    public static final String HW_PUSH_APP_ID = "com.huawei.hms.client.appid";
    public static final String HW_PUSH_APP_KEY = "hw_push_app_key";
    public static final String HW_PUSH_APP_SECRET = "hw_push_app_secret";

    public static final String OPPO_PUSH_APP_ID = "oppo_push_app_id";
    public static final String OPPO_PUSH_APP_KEY = "oppo_push_app_key";
    public static final String OPPO_PUSH_APP_SECRET = "oppo_push_app_secret";

    public static final String MEIZU_PUSH_APP_ID = "meizu_push_app_id";
    public static final String MEIZU_PUSH_APP_KEY = "meizu_push_app_key";
    public static final String MEIZU_PUSH_APP_SECRET = "meizu_push_app_secret";

    private PluginManager() {
        PushLog.d(TAG, "PluginManager<init>");
    }

    public static PluginManager getInstance() {
        return mInstance;
    }


    /**
     * Returns true when the local tactics time is older than the settings one, or is -1. For
     * example, local 100 with settings 200 gives true, local 200 with settings 200 gives false,
     * and local -1 gives true whatever the settings value is.
     */
    public boolean checkPluginUpdate() {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        boolean result = false;

        long localTacticsTime = GetPluginListEngine.getInstance().getLocalTacticsTime();
        long settingsTacticsTime = PluginDataInfoManager.getInstance().getSettingsTacticsTime();

        result = localTacticsTime < settingsTacticsTime || GetPluginListEngine.getInstance().getLocalTacticsTime() == -1;

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "result: " + result + ", localTacticsTime: " + localTacticsTime + ", settingsTacticsTime" + settingsTacticsTime);
        }
        return result;
    }

    /**
     * Looks up the latest download and installed records for the current device type, may send a
     * list request, then installs from one record. Returns installPlugin's result, or false when
     * no usable record exists.
     */
    public boolean initPlugin(Context context) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        PluginDownloadInfo downloadInfo = getLatestPluginDownload(PluginUtil.getDeviceType());
        PluginInfo pluginInfo = getLatestPluginInfo(PluginUtil.getDeviceType());

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "downloadInfo : " + (downloadInfo == null ? null : downloadInfo.toString() +
                    "\npluginInfo: " + (pluginInfo == null ? null : pluginInfo.toString())));
        }

        // Only the HW, MI and MEIZU types (2, 1, 3) send the plugin list request here; OPPO,
        // default and error types skip it. The choice below uses the records already read above,
        // not anything this request brings back.
        if (PluginUtil.getDeviceType() == PluginManager.DEVICE_TYPE_HW
                || PluginUtil.getDeviceType() == PluginManager.DEVICE_TYPE_MI
                || PluginUtil.getDeviceType() == PluginManager.DEVICE_TYPE_MEIZU) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "deviceType: " + PluginUtil.getDeviceType()
                        + ", send PluginUpdateRequest check update!");
            }
            GetPluginListEngine.getInstance().sendRequest();
        }


        // The four branches cover each null combination of the two records. With neither record,
        // init fails. With only the installed record, it reinstalls from pluginInfo.localPath.
        // With both, the rule below decides. With only a download, it installs that if its file
        // exists.
        if (pluginInfo == null && downloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "pluginDownloadInfo is null and pluginInstall info is null, initPlugin fail!");
            }
            return false;
        } else if (pluginInfo != null && downloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "downloadInfo is null but pluginInstall info is not null, install by pluginInfo!");
            }
            return PluginInstallManager.getInstance().installPlugin(context, pluginInfo.localPath, pluginInfo.packageName, pluginInfo.pluginType);
        } else if (pluginInfo != null && downloadInfo != null) {
            // The download wins only with a strictly higher version. For example, download 5
            // against installed 4 uses the download, while 4 against 4 falls back to the installed
            // copy.
            if (downloadInfo.version > pluginInfo.version) {
                // A recorded download path may point to a missing file, so existence is checked
                // before preferring it. If the file is missing, the installed plugin's path is
                // used instead.
                if (!TextUtils.isEmpty(downloadInfo.filePath) && new File(downloadInfo.filePath).exists()) {
                    if (MultiPushHelper.isDebug()) {
                        Flow.warning(TAG, "downloadInfo and pluginInstall info is not null ,install by downloadInfo!");
                    }
                    return PluginInstallManager.getInstance().installPlugin(context, downloadInfo.filePath, downloadInfo.pluginPackageName, downloadInfo.type);
                } else {
                    if (MultiPushHelper.isDebug()) {
                        Flow.warning(TAG, "downloadInfo and pluginInstall info is not null , downloadInfo plugin file is not exists, install by pluginInfo!");
                    }
                    return PluginInstallManager.getInstance().installPlugin(context, pluginInfo.localPath, pluginInfo.packageName, pluginInfo.pluginType);
                }
            } else {
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG, "downloadInfo.version <= pluginInfo.version, install by pluginInfo!");
                }
                return PluginInstallManager.getInstance().installPlugin(context, pluginInfo.localPath, pluginInfo.packageName, pluginInfo.pluginType);
            }
        } else if (pluginInfo == null && downloadInfo != null) {
            // With no installed record there is nothing to fall back to, so a missing download
            // file makes init fail.
            if (!TextUtils.isEmpty(downloadInfo.filePath) && new File(downloadInfo.filePath).exists()) {
                if (MultiPushHelper.isDebug()) {
                    Flow.warning(TAG, "pluginInstall info is null and downloadInfo is not null, , install by downloadInfo!");
                }
                return PluginInstallManager.getInstance().installPlugin(context, downloadInfo.filePath, downloadInfo.pluginPackageName, downloadInfo.type);
            } else {
                if (MultiPushHelper.isDebug()) {
                    Flow.warning(TAG, "pluginInstall info is null and downloadInfo is not null, but downloadInfo.filePath is not exists, initPlugin fail!");
                }
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the highest-version download record of the given type, or null when the engine gives
     * a null or empty list.
     */
    public PluginDownloadInfo getLatestPluginDownload(int type) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        List<PluginDownloadInfo> pluginDownloadInfos = GetPluginListEngine.getInstance().getPluginDownloadInfosByType(type);
        if (pluginDownloadInfos == null || pluginDownloadInfos.size() == 0) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "getLatestPluginDownload, pluginDownloadInfos: " + pluginDownloadInfos + ",size: " + (pluginDownloadInfos == null ? null : pluginDownloadInfos.size()));
            }
            return null;
        }

        //排序
        try {
            // Sorts the engine's list in place, highest version first. For example, versions 3, 7,
            // 5 become 7, 5, 3, and version 7 is returned. If sorting throws, the exception is
            // only logged and element 0 of the unsorted list is returned.
            Collections.sort(pluginDownloadInfos, new PluginDownloadCompare());
        } catch (Exception e) {
            e.printStackTrace();
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "Exception: " + e.getMessage());
            }
        }
        return pluginDownloadInfos.get(0);
    }


    /**
     * Filters the installed-plugin map down to entries whose pluginType equals type and returns
     * the one with the highest version. Returns null when the map is null or empty, or when no
     * entry matches.
     */
    public PluginInfo getLatestPluginInfo(int type) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        Map<String, PluginInfo> pluginInfoMap = PluginInstallManager.getInstance().getPluginInfoMap();
        if (pluginInfoMap == null || pluginInfoMap.size() == 0) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "getLatestPluginInfo, pluginInfoMap: " + pluginInfoMap + ",size: " + (pluginInfoMap == null ? null : pluginInfoMap.size()));
            }
            return null;
        }

        // Keys serve only for lookup; several installed entries of the same type all enter the
        // list and compete by version alone.
        List<PluginInfo> typePluginInfos = new ArrayList<>();
        Iterator<String> iterator = pluginInfoMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            PluginInfo pluginInfo = pluginInfoMap.get(key);
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "PluginInfo: " + pluginInfo.toString());
            }
            if (pluginInfo.pluginType == type) {
                typePluginInfos.add(pluginInfo);
            }
        }


        if (typePluginInfos == null || typePluginInfos.size() == 0) {
            return null;
        }

        //排序
        try {
            // Uses the same highest-first order as PluginDownloadCompare. Collections.sort is
            // stable, so among equal versions the entry met first in map iteration order is
            // returned.
            Collections.sort(typePluginInfos, new Comparator<PluginInfo>() {
                @Override
                public int compare(PluginInfo o1, PluginInfo o2) {
                    return o2.version - o1.version;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "Exception: " + e.getMessage());
            }
        }
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, typePluginInfos.get(0).toString());
        }
        return typePluginInfos.get(0);
    }

    /**
     * Orders download records by version, highest first: the result is negative when o1 has the
     * higher version. As a non-static inner class, each instance holds a reference to its
     * PluginManager.
     */
    class PluginDownloadCompare implements Comparator<PluginDownloadInfo> {

        @Override
        public int compare(PluginDownloadInfo o1, PluginDownloadInfo o2) {
            return o2.version - o1.version;
        }
    }

}
