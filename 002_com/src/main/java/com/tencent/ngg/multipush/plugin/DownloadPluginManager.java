/*
 * Manages plugin downloads and installation as an eagerly created singleton that subscribes to six
 * download events when constructed. doPluginListDownload checks each entry against non-zero
 * minimum SDK, app-version and API-level limits, deletes existing files whose names start with the
 * entry's package name, and passes a DownloadInfo built from the entry to DownloaderManager.
 * Results come back as events whose bundle carries a DownloadInfo parcelable under
 * "pluginDownloadInfo", and only completion and failure are acted on. The download ticket copied
 * into DownloadInfo links each event back to its PluginDownloadInfo in GetPluginListEngine, which
 * on completion is saved and installed on a background thread, and on failure triggers a
 * plugin-download-fail event.
 */
package com.tencent.ngg.multipush.plugin;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.db.PluginDownloadInfo;
import com.tencent.ngg.multipush.downloader.DownloadInfo;
import com.tencent.ngg.multipush.downloader.DownloaderManager;
import com.tencent.ngg.multipush.event.EventManager;
import com.tencent.ngg.multipush.event.IEventHandler;
import com.tencent.ngg.multipush.event.PushEventEnum;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.report.MultiPushReportManager;
import com.tencent.ngg.multipush.utils.FileUtil;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.PluginUtil;
import com.tencent.ngg.multipush.utils.ThreadManager;

import java.io.File;
import java.util.List;

/**
 * 此类封装了对下载插件、安装插件功能的管理
 */

public class DownloadPluginManager implements IEventHandler {
    public static final String TAG = "DownloadPluginManager";
    /**
     * Built at class initialisation, so the constructor's event registration runs as soon as the
     * class is first touched, before any caller uses getInstance.
     */
    public static DownloadPluginManager mInstance = new DownloadPluginManager();

    /**
     * Registering here means the instance receives download events from the moment it exists;
     * unregisterEventHandler is the way to detach it.
     */
    private DownloadPluginManager() {
        registerEventHandler();
    }

    public static DownloadPluginManager getInstance() {
        return mInstance;
    }


    /**
     * 下载插件
     */
    public void doPluginListDownload(List<PluginDownloadInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "downloadInfoList == null || downloadInfoList.size() == 0, return!");
            }
            return;
        }
        for (PluginDownloadInfo pluginInfo : downloadInfoList) {
            if (pluginInfo == null) {
                if (MultiPushHelper.isDebug()) {
                    Flow.warning(TAG, "info is null!");
                }
                continue;
            }
            boolean isNeedDownloadThisPlugin = filterPluginDownloadInfo(pluginInfo);
            if (isNeedDownloadThisPlugin) {
                //如果要下载新的版本，则将旧版本插件删除
                deleteOldPluginFile(pluginInfo);
                //开始下载插件
                startDownloadPlugin(pluginInfo);
            }
        }
    }

    /**
     * 要下载新的版本，先删除旧版本
     */
    public void deleteOldPluginFile(PluginDownloadInfo pluginDownloadInfo) {
        if (pluginDownloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "pluginInfo is null!");
            }
            return;
        }
        String fileNamePrefix = pluginDownloadInfo.pluginPackageName;
        if (MultiPushHelper.isDebug()) {
            Flow.warning(TAG, "fileNamePrefix： " + fileNamePrefix);
        }
        String pluginDir = FileUtil.getCommonFileDir();
        if (MultiPushHelper.isDebug()) {
            Flow.warning(TAG, "pluginDir： " + pluginDir);
        }
        // With no common dir, or when listFiles returns null because the path is not a readable
        // directory, nothing is deleted.
        if (pluginDir != null) {
            File dir = new File(pluginDir);
            if (dir != null) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File pluginFile : files) {
                        if (pluginFile.getName().startsWith(fileNamePrefix)) {
                            // 删除该文件
                            if (MultiPushHelper.isDebug()) {
                                Flow.next(TAG, "delete apk: " + pluginFile.getName());
                            }
                            // The boolean result of delete is not checked, so a file that cannot
                            // be removed stays and the caller still starts the download.
                            pluginFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据服务器配置信息过滤相关插件信息
     */
    public boolean filterPluginDownloadInfo(PluginDownloadInfo pluginInfo) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (pluginInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "downloadInfo is null, return false!");
            }
            return false;
        }

        if (pluginInfo.minSdkVersion != 0) {
            // The SDK's own version is fixed at 1 here, so an entry with minSdkVersion 2 or more
            // is rejected, e.g. 2 > 1 returns false, while 1 passes.
            final int SDK_VERSION = 1;
            if (pluginInfo.minSdkVersion > SDK_VERSION) {
                if (MultiPushHelper.isDebug()) {
                    Flow.warning(TAG, "minSdkVersion: " + pluginInfo.minSdkVersion + ", SDK_VERSION: " + SDK_VERSION + " return false!");
                }
                return false;
            }
        }
        if (pluginInfo.minAppVersion != 0) {
            if (pluginInfo.minAppVersion > MultiPushHelper.getAppVersionCode()) {
                if (MultiPushHelper.isDebug()) {
                    Flow.warning(TAG, "minAppVersion: " + pluginInfo.minAppVersion + ", AppVersionCode: " + MultiPushHelper.getAppVersionCode() + " return false!");
                }
                return false;
            }
        }
        // 判断插件要求的最低系统API是否高于当前系统API
        if (pluginInfo.minApiLevel != 0) {
            // Equal values pass: minApiLevel 21 on SDK_INT 21 continues, while minApiLevel 21 on
            // SDK_INT 19 returns false.
            if (pluginInfo.minApiLevel > Build.VERSION.SDK_INT) {
                if (MultiPushHelper.isDebug()) {
                    Flow.warning(TAG, "minApiLevel: " + pluginInfo.minApiLevel + ", Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + " return false!");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 开始下载对应的插件文件
     *
     * @param pluginDownloadInfo 该类封装了插件下载相关的信息
     */
    public void startDownloadPlugin(PluginDownloadInfo pluginDownloadInfo) {
        MultiPushReportManager.getInstance().timePoint(MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_Start);
        if (pluginDownloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "downLoadInfo == null, return!");
            }
            return;
        }
        DownloadInfo downloadInfo = createDownloadInfo(pluginDownloadInfo);
        if (downloadInfo != null) {
            String downloadTicket = DownloaderManager.getInstance().startDownload(downloadInfo);
            PushLog.d(TAG, "startDownloadPlugin -> downloadTicket : " + downloadTicket);
        } else {
            PushLog.e(TAG, "startDownloadPlugin -> downloadInfo is null");
        }

    }

    /**
     * Returns null when the entry is null or its downUrl is empty; otherwise copies ticket, URL,
     * size and digest (stored as the MD5) and marks the file type as PLUGIN.
     */
    public DownloadInfo createDownloadInfo(PluginDownloadInfo pluginDownloadInfo) {
        DownloadInfo downloadInfo = null;
        if (pluginDownloadInfo == null || TextUtils.isEmpty(pluginDownloadInfo.downUrl)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "pluginInfo is null or downUrl is empty!");
            }
        } else {
            downloadInfo = new DownloadInfo();
            // This copied ticket is the key that handleDownloadComplete and handleDownloadFail use
            // to find the entry again in GetPluginListEngine.
            downloadInfo.downloadTicket = pluginDownloadInfo.downloadTicket;
            downloadInfo.fileType = DownloadInfo.DownloadType.PLUGIN;
            downloadInfo.url = pluginDownloadInfo.downUrl;
            downloadInfo.fileSize = pluginDownloadInfo.fileSize;
            downloadInfo.fileMd5 = pluginDownloadInfo.digest;
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, downloadInfo.toString());
            }
        }
        return downloadInfo;
    }

    /**
     * Covers start, downloading, pause, complete, deleted and fail, though handleEvent acts only
     * on complete and fail.
     */
    public void registerEventHandler() {
        EventManager.getInstance().registerEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_START, this);
        EventManager.getInstance().registerEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_DOWNLOADING, this);
        EventManager.getInstance().registerEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_PAUSE, this);
        EventManager.getInstance().registerEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_COMPLETE, this);
        EventManager.getInstance().registerEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_DELETED, this);
        EventManager.getInstance().registerEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_FAIL, this);
    }

    /**
     * Lists the same six events as registerEventHandler so the handler is fully detached.
     */
    public void unregisterEventHandler() {
        EventManager.getInstance().unregisterEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_START, this);
        EventManager.getInstance().unregisterEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_DOWNLOADING, this);
        EventManager.getInstance().unregisterEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_PAUSE, this);
        EventManager.getInstance().unregisterEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_COMPLETE, this);
        EventManager.getInstance().unregisterEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_DELETED, this);
        EventManager.getInstance().unregisterEventHandler(PushEventEnum.UI_EVENT_DOWNLOAD_FAIL, this);
    }

    @Override
    public void handleEvent(Message message) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "Message: " + (message == null ? null : message.what));
        }
        Bundle bundle = message.getData();
        if (bundle == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Message data is null, return");
            }
            return;
        }
        // The class loader has to be set before getParcelable so the bundle can unmarshal
        // DownloadInfo instead of relying on its default loader.
        bundle.setClassLoader(DownloadInfo.class.getClassLoader());
        // Null when the key is absent; both handlers return early on a null argument.
        DownloadInfo downloadInfo = bundle.getParcelable("pluginDownloadInfo");
        switch (message.what) {
            case PushEventEnum.UI_EVENT_DOWNLOAD_COMPLETE:
                handleDownloadComplete(downloadInfo);
                break;
            case PushEventEnum.UI_EVENT_DOWNLOAD_FAIL:
                handleDownloadFail(downloadInfo);
                break;
            // Start, downloading, pause and deleted events reach here and are ignored.
            default:
                break;
        }

    }

    /**
     * 插件下载完成以后
     */
    public void handleDownloadComplete(DownloadInfo downloadInfo) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "downloadInfo: " + (downloadInfo == null ? null : downloadInfo.toString()));
        }
        if (downloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "downloadInfo is null!");
            }
            return;
        }

        // Reported only after the null check, unlike the start point in startDownloadPlugin.
        MultiPushReportManager.getInstance().timePoint(MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_End);

        // If GetPluginListEngine holds no entry for this ticket, nothing is saved, installed or
        // recorded as the local version.
        PluginDownloadInfo pluginDownloadInfo = GetPluginListEngine.getInstance().getPluginDownloadInfo(downloadInfo.downloadTicket);
        if (pluginDownloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "pluginDownloadInfo is null!");
            }
            return;
        }
        //设置文件的保存路径到下载信息结构体中
        pluginDownloadInfo.filePath = downloadInfo.getDownloadPath();

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "handleDownloadComplete -> 插件下载成功，将插件下载信息保存到数据库中，pluginDownloadInfo : " + pluginDownloadInfo.toString());
        }

        //存储该插件下载信息
        PluginDataInfoManager.getInstance().savePluginDownloadInfo(pluginDownloadInfo);

        //在后台线程中安装插件
        ThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MultiPushHelper.isDebug()) {
                        Flow.next(TAG, "start install plugin!");
                    }
                    // A false result is only logged, and exceptions are caught inside run so they
                    // do not escape the worker thread.
                    boolean isInstalled = PluginInstallManager.getInstance().installPlugin(
                            MultiPushHelper.getContext(),
                            pluginDownloadInfo.filePath,
                            pluginDownloadInfo.pluginPackageName,
                            pluginDownloadInfo.type, true);
                    if (!isInstalled) {
                        PushLog.e(TAG, "handleDownloadComplete -> install plugin failed!!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (MultiPushHelper.isDebug()) {
                        Flow.err(TAG, "Exception: " + e.getMessage());
                    }
                }
            }
        });

        //将服务端返回的插件版本tactics_time保存到本地
        GetPluginListEngine.getInstance().saveServerTacticsTimeAsLocalVersion();

        if (MultiPushHelper.isDebug()) {
            Flow.end(TAG);
        }
    }

    /**
     * 插件下载失败以后，我们需要做的事情
     */
    public void handleDownloadFail(DownloadInfo downloadInfo) {

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (downloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "downloadInfo is null!");
            }
            return;
        }
        PluginDownloadInfo pluginDownloadInfo = GetPluginListEngine.getInstance().getPluginDownloadInfo(downloadInfo.downloadTicket);
        if (pluginDownloadInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "pluginDownloadInfo is null!");
            }
            return;
        }
        // The end time point is reported only after both lookups succeed, so failures with no
        // matching entry send no report and no event.
        MultiPushReportManager.getInstance().timePoint(MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_End);
        Message msg = PluginUtil.getMessage(PushEventEnum.PLUGIN_EVENT_PLUGIN_DOWNLOAD_FAIL);
        EventManager.getInstance().sendEvent(msg);

    }
}
