/*
 * Keeps the in-memory list of plugin download records and syncs it with the server. sendRequest
 * builds a PluginUpdateRequest from the locally stored tactics time and this device type's
 * records, and hands it to the network strategy. On success the shared callback passes the reply
 * to doRequestSuccessCallback, which saves the reply and its server tactics time, then merges each
 * returned entry into pluginInfoList. The entries that need downloading go to
 * DownloadPluginManager, sorted by priority. A failure only records a time point and posts a
 * list-update-failed event. The server time becomes the local version only when
 * saveServerTacticsTimeAsLocalVersion is called afterwards.
 */
package com.tencent.ngg.multipush.plugin;

import android.os.Build;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.download.RequestSender;
import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.db.PluginDownloadInfo;
import com.tencent.ngg.multipush.event.EventManager;
import com.tencent.ngg.multipush.event.PushEventEnum;
import com.tencent.ngg.multipush.jce.FileBaseInfo;
import com.tencent.ngg.multipush.jce.PluginUpdateRequest;
import com.tencent.ngg.multipush.jce.PluginUpdateResponse;
import com.tencent.ngg.multipush.jce.TacticsDetail;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.report.MultiPushReportManager;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.PluginUtil;
import com.tencent.ngg.multipush.utils.SHA1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetPluginListEngine {
    public static final String  TAG                             = GetPluginListEngine.class.getSimpleName();

    /**
     * Settings key for the stored tactics time; getLocalTacticsTime reads it and
     * saveServerTacticsTimeAsLocalVersion writes it.
     */
    public static final String MULTI_PUSH_PLUGIN_LOCAL_VERSION = "multi_push_plugin_local_version";   //本地服务器版本


    /**
     * serverTacticsTime from the last reply that carried a non-empty tactics list; stays 0 until
     * one arrives, so saving earlier stores 0.
     */
    private long                           mServerTacticsTime              = 0;

    /**
     * Public and mutable: the success handler adds and removes records in place, and the getters
     * reload it from the database when it is null or empty.
     */
    public List<PluginDownloadInfo> pluginInfoList                  = null;

    private static GetPluginListEngine sInstance                       = null;

    /**
     * One callback serves every request from sendRequest; both branches record the end time point
     * whose start sendRequest recorded.
     */
    private RequestSender.RequestCallback callback = new RequestSender.RequestCallback() {

        @Override
        public void onSucceed(int seqNo, JceStruct request, JceStruct response) {
            PushLog.d(TAG, "onSucceed -> seq : " + seqNo);
            doRequestSuccessCallback(response);
            MultiPushReportManager.getInstance().timePoint(MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_List_End);
        }

        @Override
        public void onFailed(int seqNo, int errorCode, JceStruct request, JceStruct response) {
            PushLog.d(TAG, "onFailed -> seq : " + seqNo+", errorCode : "+errorCode);
            MultiPushReportManager.getInstance().timePoint(MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_List_End);
            // On failure pluginInfoList and the stored tactics time are left untouched; listeners
            // learn of it only through this event.
            EventManager.getInstance().sendEvent(PluginUtil.getMessage(PushEventEnum.PLUGIN_EVENT_PLUGIN_LIST_UPDATED_FAIL));
        }
    };

    private GetPluginListEngine() {
        // Seeds the list from the database once, when the singleton is first built.
        pluginInfoList = PluginDataInfoManager.getInstance().getAllPluginDownloadInfo();
    }

    /**
     * Lazily creates the single instance, so the database load in the constructor happens on the
     * first call only.
     */
    public static synchronized GetPluginListEngine getInstance() {
        if(sInstance == null){
            synchronized (GetPluginListEngine.class) {
                if (sInstance == null) {
                    sInstance = new GetPluginListEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the request id from the network strategy, or -1 when no strategy is set; the reply
     * arrives later on the callback, not through this return value.
     */
    public synchronized int sendRequest(){
        int reqId = -1;
        if(MultiPushHelper.isDebug()) Flow.start(TAG);
        MultiPushReportManager.getInstance().timePoint(MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Download_Plugin_List_Start);

        final PluginUpdateRequest request = new PluginUpdateRequest();
        // -1 when no version has been stored yet, see getLocalTacticsTime.
        request.localTacticsTime = getLocalTacticsTime();
        // Only records whose type equals the current device type are reported to the server.
        request.tacticsList = getLocalTacticsDetailList(PluginUtil.getDeviceType());
        request.sdkVersion = 1;
        request.apiLevel = Build.VERSION.SDK_INT;
        request.appVersion = MultiPushHelper.getAppVersionCode();
        // A model "X" with release "10" gives "X_10".
        request.deviceInfo = Build.MODEL + "_" + Build.VERSION.RELEASE;
        request.romInfo = PluginUtil.getRomInfo();
        request.deviceType = PluginUtil.getDeviceType();

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "PluginUpdateRequest: " + ", " +
                "localTacticsTime: " + request.localTacticsTime + ", " +
                "tacticsList size: " + (request.tacticsList != null ? request.tacticsList.size() : 0) + ", " +
                "deviceType: " + request.deviceType + ", " +
                "deviceInfo: " + request.deviceInfo + ", " +
                "apiLevel: " + request.apiLevel + ", " +
                "appVersion: " + request.appVersion + ", " +
                "romInfo: " + request.romInfo
            );
        }

        if(MultiPushHelper.getNetworkStrategy() != null){
            reqId = MultiPushHelper.getNetworkStrategy().sendRequest2(request, callback);
        } else {
            PushLog.e(TAG, "registerVendorInfo -> NetworkStrategy is null, do not registerVendorInfo");
        }

        return reqId;
    }

    /**
     * Builds one TacticsDetail per non-null record. It returns an empty list, never null, when
     * there are no records, so the request always carries a list.
     */
    public ArrayList<TacticsDetail> getLocalTacticsDetailList(int deviceType){
        ArrayList<TacticsDetail> localTacticsList = new ArrayList<>();
        List<PluginDownloadInfo> downloadInfos = getPluginDownloadInfosByType(deviceType);
        if(downloadInfos == null || downloadInfos.size() == 0){
            PushLog.d(TAG, "[jsmith] downloadInfos is empty!");
            return localTacticsList;
        }
        for(PluginDownloadInfo info : downloadInfos){
            if(info == null) continue;

            TacticsDetail tacticsDetail = new TacticsDetail();
            FileBaseInfo fileBaseInfo = new FileBaseInfo();
            tacticsDetail.updateTime = info.updateTime;
            fileBaseInfo.pkgName = info.pluginPackageName;
            fileBaseInfo.versionCode = info.version;
            fileBaseInfo.digest = info.digest;
            // The int id is sent as a string, e.g. 7 becomes "7"; createPluginDownloadInfo parses
            // it back with Integer.parseInt.
            fileBaseInfo.id = info.pluginId +"";
            fileBaseInfo.type = info.type;
            tacticsDetail.fileBaseInfo = fileBaseInfo;

            if(MultiPushHelper.isDebug()) {
                Flow.next(TAG, "tacticsDetail, pkgName: " + fileBaseInfo.pkgName
                        + ", versionCode: " + fileBaseInfo.versionCode + ", digest: " + fileBaseInfo.digest);
            }
            localTacticsList.add(tacticsDetail);
        }
        return localTacticsList;
    }

    /**
     * Tries the long setting first and falls back to parsing the string kept by PluginUtil only
     * when the setting is -1. For example, no setting and a string "1500" give 1500; a string that
     * fails to parse leaves -1.
     */
    public long getLocalTacticsTime(){
        long localServerVersion = PluginUtil.getLong("", MULTI_PUSH_PLUGIN_LOCAL_VERSION, -1);
        if(localServerVersion == -1){
            String localVersionStr = PluginUtil.getMultiPushPluginLocalVersion();
            if(!TextUtils.isEmpty(localVersionStr)){
                try {
                    localServerVersion = Long.parseLong(localVersionStr);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(MultiPushHelper.isDebug()){
            Flow.next(TAG, "localServerVersion: " + localServerVersion);
        }
        return localServerVersion;
    }

    public void doRequestSuccessCallback(JceStruct response){
        if(MultiPushHelper.isDebug()) Flow.next(TAG);

        if(response == null){
            if(MultiPushHelper.isDebug()){
                Flow.err(TAG, "response is null!");
            }
            return;
        }

        // The cast requires the reply to be a PluginUpdateResponse; any other JceStruct throws
        // ClassCastException.
        PluginUpdateResponse pluginUpdateResponse = (PluginUpdateResponse) response;
        List<TacticsDetail> pluginTacticsList = pluginUpdateResponse.tacticsList;
        // Returns before saving, so an empty reply keeps the previous mServerTacticsTime and
        // stored response.
        if(pluginTacticsList == null || pluginTacticsList.size() == 0){
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "pluginTacticsList == null or pluginTacticsList.size == 0");
            }
            return;
        }

        // The reply is persisted before any download decision, even when nothing turns out to need
        // downloading.
        PluginDataInfoManager.getInstance().savePluginUpdateResponse(pluginUpdateResponse);
        mServerTacticsTime = pluginUpdateResponse.serverTacticsTime;

        List<PluginDownloadInfo> newPluginDownloadInfo = new ArrayList<>();
        for(TacticsDetail tacticsDetail : pluginTacticsList){
            PluginDownloadInfo downloadInfo = createPluginDownloadInfo(tacticsDetail);
            if(MultiPushHelper.isDebug()) {
                Flow.next(TAG, "downloadInfo.toString: " + (downloadInfo == null ? null : downloadInfo.toString()));
            }
            // Entries without a TacticsDetail or FileBaseInfo are skipped.
            if(downloadInfo == null) continue;
            boolean isHasPlugin = false;
            // Records are matched on pluginId only; package name and type are not compared.
            for(int j = 0; j < pluginInfoList.size(); j++){
                PluginDownloadInfo info = pluginInfoList.get(j);
                if(MultiPushHelper.isDebug()){
                    Flow.next(TAG, "info.toString: " + (info == null ? null : info.toString()));
                }
                if(info == null) continue;
                if(info.pluginId == downloadInfo.pluginId){
                    isHasPlugin = true;
                    if(MultiPushHelper.isDebug()) Flow.next(TAG, " [plugin] name: " + info.name
                            +", pkgName: " + info.pluginPackageName+", pluginId: " + info.pluginId
                            +", version: " + info.version+" has saved in load!");

                    // For example, stored version 3 and server version 4 replace the record; the
                    // same version with a different digest also replaces it. The stored record's
                    // digest is dereferenced here, so it must be non-null.
                    if (info.version < downloadInfo.version || (!info.digest.equals(downloadInfo.digest))){
                        //插件新版本，先删掉旧的记录，然后添加新的插件，开始下载
                        pluginInfoList.remove(info);
                        // Only the old database row is deleted here; the new record is not written
                        // to the database in this method.
                        PluginDataInfoManager.getInstance().deletePluginDownloadInfo(info);
                        pluginInfoList.add(downloadInfo);
                        newPluginDownloadInfo.add(downloadInfo);
                        if(MultiPushHelper.isDebug()) Flow.next(TAG,"同一类插件有新版本-old: "+info+" new: "+downloadInfo);
                    } else if(TextUtils.isEmpty(info.filePath) || !new File(info.filePath).exists()){
                        if(MultiPushHelper.isDebug()) Flow.next(TAG, "info.filePath is null or file not exists, restart download!");
                        newPluginDownloadInfo.add(downloadInfo);
                    } else if(!info.digest.equals(SHA1.getFileSHA1(new File(info.filePath)))){
                        if(MultiPushHelper.isDebug()) Flow.next(TAG, "local file info.digest don't match, restart download!");
                        newPluginDownloadInfo.add(downloadInfo);
                    } else {
                        // local file is up to date, keep checking the remaining records
                        continue;
                    }

                    // Once an entry is queued, scanning stops for this server entry, so it is
                    // queued at most once per match.
                    break;
                }
            }
            // No stored record has this pluginId, so it is a new plugin: it is added to the list
            // and queued.
            if(!isHasPlugin){
                //添加一个插件新记录，然后下载插件
                pluginInfoList.add(downloadInfo);
                newPluginDownloadInfo.add(downloadInfo);
                if(MultiPushHelper.isDebug()) Flow.next(TAG,"添加一个新插件 "+downloadInfo);
            }
        }

        // When nothing is queued the download manager is not called.
        if(newPluginDownloadInfo.size() == 0){
            if(MultiPushHelper.isDebug()) {
                Flow.next(TAG, "没有插件更新, 不做逻辑处理，直接返回！");
            }
            return;
        }

        for(PluginDownloadInfo info : newPluginDownloadInfo){
            if(MultiPushHelper.isDebug()) {
                Flow.next(TAG, "newPluginDownloadInfo: " + info.toString());
            }
        }

        try{
            // Ascending priority: queued priorities 5, 0, 2 give the order 0, 2, 5. If sorting
            // throws, the list is downloaded in merge order.
            Collections.sort(newPluginDownloadInfo, new Comparator<PluginDownloadInfo>() {
                @Override
                public int compare(PluginDownloadInfo lhs, PluginDownloadInfo rhs) {
                    int priority1 = lhs.priority;
                    int priority2 = rhs.priority;
                    return priority1 - priority2;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, e.getMessage());
            }
        }

        //do download
        DownloadPluginManager.getInstance().doPluginListDownload(newPluginDownloadInfo);
    }

    /**
     * Copies the server fields into a fresh record and returns null when the detail or its
     * FileBaseInfo is missing. id, minSdkVersion, minApiLevel and minAppVersion go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException out of this method and
     * out of doRequestSuccessCallback.
     */
    public PluginDownloadInfo createPluginDownloadInfo(TacticsDetail tacticsDetail){
        if(tacticsDetail == null || tacticsDetail.fileBaseInfo == null){
            if(MultiPushHelper.isDebug()){
                Flow.warning(TAG, "tacticsDetail == null || tacticsDetail.fileBaseInfo == null");
            }
            return null;
        }
        FileBaseInfo fileBaseInfo = tacticsDetail.fileBaseInfo;
        PluginDownloadInfo downloadInfo = new PluginDownloadInfo();
        downloadInfo.pluginId = Integer.parseInt(fileBaseInfo.id);
        downloadInfo.name = fileBaseInfo.name;
        downloadInfo.desc = fileBaseInfo.desc;
        downloadInfo.fileSize = fileBaseInfo.size;
        downloadInfo.minSdkVersion = Integer.parseInt(fileBaseInfo.minSdkVersion);
        downloadInfo.downUrl = fileBaseInfo.url;
        downloadInfo.type = fileBaseInfo.type;
        downloadInfo.pluginPackageName = fileBaseInfo.pkgName;
        // The ticket is the package name, so getPluginDownloadInfo effectively looks records up by
        // package name.
        downloadInfo.downloadTicket = fileBaseInfo.pkgName;
        downloadInfo.minApiLevel = Integer.parseInt(fileBaseInfo.minApiLevel);
        downloadInfo.minAppVersion = Integer.parseInt(fileBaseInfo.minAppVersion);
        downloadInfo.startActivity = fileBaseInfo.startActivity;
        downloadInfo.imgUrl = fileBaseInfo.bannerUrl;
        downloadInfo.digest = fileBaseInfo.digest;
        downloadInfo.version = fileBaseInfo.versionCode;
        downloadInfo.priority = tacticsDetail.priority;
        downloadInfo.updateTime = tacticsDetail.updateTime;
        downloadInfo.status = tacticsDetail.status;
        downloadInfo.netType = tacticsDetail.netType;
        return downloadInfo;
    }

    /**
     * Reloads from the database when the list is empty, then scans in order and returns the first
     * record whose ticket equals the argument, or null. Records with an empty ticket are skipped.
     */
    public PluginDownloadInfo getPluginDownloadInfo(String downloadTicket){
        if(pluginInfoList == null || pluginInfoList.size() == 0){
            if(MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "pluginInfoList is empty!");
            }
            pluginInfoList = PluginDataInfoManager.getInstance().getAllPluginDownloadInfo();
        }
        if(pluginInfoList != null && pluginInfoList.size() > 0){
            for(PluginDownloadInfo info : pluginInfoList){
                if(TextUtils.isEmpty(info.downloadTicket)) continue;
                if(info.downloadTicket.equals(downloadTicket)){
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared list itself, so callers see and affect later merges; it can be null if
     * the database returns null.
     */
    public List<PluginDownloadInfo> getAllPluginDownloadInfo(){
        if(pluginInfoList == null || pluginInfoList.size() == 0){
            if(MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "pluginInfoList is empty!");
            }
            pluginInfoList = PluginDataInfoManager.getInstance().getAllPluginDownloadInfo();
        }
        return pluginInfoList;
    }

    /**
     * Returns null when no records exist at all, but an empty list when records exist and none has
     * this type; getLocalTacticsDetailList treats both as empty.
     */
    public List<PluginDownloadInfo> getPluginDownloadInfosByType(int type){
        if(pluginInfoList == null || pluginInfoList.size() ==0){
            if(MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "pluginInfoList is empty, get pluginDownloadInfo from DB!");
            }
            pluginInfoList = PluginDataInfoManager.getInstance().getAllPluginDownloadInfo();
        }
        if(pluginInfoList == null || pluginInfoList.size() ==0){
            if(MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "pluginInfoList is empty!");
            }
            return null;
        }
        List<PluginDownloadInfo> resultList = new ArrayList<>();
        for(PluginDownloadInfo info : pluginInfoList){
            if(info.type == type){
                resultList.add(info);
            }
        }
        return resultList;
    }

    /**
     * Writes the time to both stores that getLocalTacticsTime reads, so the next request reports
     * this time. Call it only after a successful reply, since mServerTacticsTime is 0 before one.
     */
    public void saveServerTacticsTimeAsLocalVersion(){
        PluginUtil.setSettings("", MULTI_PUSH_PLUGIN_LOCAL_VERSION, mServerTacticsTime);
        PluginUtil.setMultiPushPluginLocalVersion(String.valueOf(mServerTacticsTime));
    }
}
