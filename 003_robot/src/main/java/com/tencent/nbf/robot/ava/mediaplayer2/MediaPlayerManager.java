/*
 * Keeps the app's cached view of the device's media playback and keeps it in step with the device.
 * Sync operations go out through NBFDeviceService.optDevice. Their replies, and events from the
 * device-service observer, are posted to the main handler and end in handleDeviceOptResult. That
 * method decodes the linkage command and updates the shared mediaInfo, mediaDetail and
 * audioPlayInfo; for track-changing commands it asks PlayerInfoFetcher for fresh media info.
 * Outcomes go through notifyListeners, which reports beacons and spans using start times kept per
 * request id, then calls the weakly held OperateChangeListeners. Refreshes also run on login,
 * reconnect, main-device change and an expiry timer.
 */
package com.tencent.nbf.robot.ava.mediaplayer2;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.DeviceChangeInfo;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.INBFDeviceOptCallback;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkMonitor;
import com.tencent.nbf.basecore.utils.network.SystemEventManager;
import com.tencent.nbf.robot.ava.protocol.jce.FMInfo;
import com.tencent.nbf.robot.ava.protocol.jce.JokeInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.protocol.jce.NewsInfo;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;
import com.tencent.ngg.wupdata.jce.PlayCommandInfo;
import com.tencent.ngg.wupdata.jce.RobotExeFailedInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPlayerManager implements IObserver, INBFEventListener, NetworkMonitor.ConnectivityChangeListener {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile MediaPlayerManager instance = null;

    /**
     * Weak references, so a page that forgets removeListener can still be collected; cleared
     * entries are skipped when notifying but stay in the list.
     */
    private List<WeakReference<OperateChangeListener>> listeners = new ArrayList<>();
    private MediaInfo mediaInfo = new MediaInfo();
    private JceStruct mediaDetail;
    private PlayerInfoFetcher loader = new PlayerInfoFetcher();
    private AudioPlayInfo audioPlayInfo;
    private Runnable refreshRunnable;
    /**
     * Wall-clock start of each sync op keyed by the optDevice sequence as a string;
     * notifyListeners reads and removes it for the total span.
     */
    private Map<String, Long> syncStartTimes = new HashMap<>();
    /**
     * Wall-clock start of each media-info fetch keyed by request id; MediaInfoCallback reads and
     * removes it for the business span.
     */
    private Map<String, Long> linkageStartTimes = new HashMap<>();

    /**
     * Registration must come before refreshMediaInfo so that replies and login or network events
     * arriving during the first fetch reach this instance; refreshRunnable must exist before any
     * fetch can succeed and schedule it.
     */
    private MediaPlayerManager() {
        NBFDeviceService.registerObserver(this);
        //用登录成功事件触发获取mediainfo
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS, this);
        SystemEventManager.getInstance().registerNetWorkListener(this);
        initRefreshRunnable();
        refreshMediaInfo();
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS:
                NBFLog.d("MediaPlayer", "login success reload all data !");
                // State is cleared first so listeners never see the previous account's media while
                // the new fetch is running.
                resetMediaState();
                refreshMediaInfo();
        }
    }

    @Override
    public void onConnected(APN apn) {
        // Waits one second after the connection comes up before fetching, rather than calling at
        // once.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaPlayerManager.this.refreshMediaInfo();
            }
        }, 1000);
    }

    @Override
    public void onDisconnected(APN apn) {

    }

    @Override
    public void onConnectivityChanged(APN prev, APN curr) {

    }

    @Override
    public void onDeviceOptEvent(final DeviceOptRet deviceOptRet) {
        // Unsolicited events are not user actions and have no callback; the request id is the
        // current time in seconds, not a sequence number.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                handleDeviceOptResult(deviceOptRet, false, (System.currentTimeMillis() / 1000) + "", null);
            }
        });
    }
    /**
     * A failed device call reaches the callback's onFailed here, and a null callback is then
     * passed on so it is not failed twice; a successful reply passes the callback into
     * handleDeviceOptResult, where onSent or onFailed is called.
     */
    public void sendSyncOp(int opCode, final LinkageResultCallback callback, byte[] params){
        NBFLog.d("MediaPlayer", "同步操作请求已发出 sendSyncOp opCode:" + opCode + " currentTime:" + System.currentTimeMillis() / 1000);
        // elapsedRealtime times the SendSyncOp beacon because it is unaffected by clock changes;
        // the wall-clock beforeOptTime is kept separately because spans are reported with absolute
        // start times.
        final long startTime = SystemClock.elapsedRealtime();
        final long beforeOptTime = System.currentTimeMillis();
        final int finalOpCode = opCode;
        int seq = NBFDeviceService.optDevice(
                NBFDeviceServiceBase.DeviceCaller.CALLER_MUSIC_PLAYER,
                opCode,
                params,
                new INBFDeviceOptCallback() {
                    @Override
                    public void onResult(final int errorCode, final int reqCmdId, final DeviceOptRet optRet) {
                        HandlerUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                NBFLog.d("MediaPlayer", "同步操作请求收到返回 --> NBFDeviceServiceStub - " + "errorCode = " + errorCode
                                        + ", reqCmdId = " + reqCmdId
                                        + ", optRet = " + String.valueOf(optRet));
                                if (errorCode == 0) {
                                    NBFBeacon.report("SendSyncOp", true, SystemClock.elapsedRealtime() - startTime, 0, reqCmdId + "", finalOpCode + "");
                                } else {
                                    NBFBeacon.report("SendSyncOp", false, SystemClock.elapsedRealtime() - startTime, errorCode, reqCmdId + "", finalOpCode + "");
                                    if (callback != null) {
                                        String errMsg = "";
                                        if (optRet !=null){
                                            errMsg = optRet.errorMsg;
                                        }
                                        NBFLog.d("MediaPlayer", "同步操作失败 --> sendSyncOp fail:" + errorCode + " errMsg:" + errMsg);
                                        callback.onFailed(errorCode, errMsg);
                                    }

                                }
                                // Runs for both outcomes, so listeners hear about failed requests
                                // as well as successful ones.
                                handleDeviceOptResult(optRet, true, reqCmdId + "", errorCode == 0 ? callback : null);
                            }
                        });
                    }
                }
        );
        NBFLog.d("MediaPlayer","MediaPlayer seq:"+seq);
        // The result is posted to the main handler, so when sendSyncOp runs on the main thread
        // this entry exists before the result is handled; it is consumed only when the reply's
        // reqCmdId string equals this seq.
        syncStartTimes.put(seq+"",beforeOptTime);
    }
    /**
     * The first notification here uses stateCode 0 and the linkage command type as the op;
     * handleLinkageCommand may later send a second one for the same request with the control type.
     */
    private void handleDeviceOptResult(DeviceOptRet optRet, boolean isUser, String reqCmdId, LinkageResultCallback callback){

        if (optRet == null) {
            // A missing result gets businessErrorCode -1, unlike the 0 used for decoding failures
            // below.
            notifyListeners(-1, -2, isUser, -1, reqCmdId);
        } else {
            NBFLog.d("MediaPlayer", "收到同步信息，开始处理同步结果 --> onDeviceOptEvent DeviceOptRet:" + optRet.toString());
            if (optRet.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_EVENT
                    || optRet.eventType == NBFDeviceServiceBase.DeviceEventType.OPT_EVENT) {
                if (optRet.errorCode != 0) {
                    if (callback != null){
                        callback.onFailed(-1,"");
                    }
                    notifyListeners(-1, -2, isUser, 0, reqCmdId);
                } else {
                    LinkageCommandInfo info = (LinkageCommandInfo) JceUtils.bytes2JceObj(optRet.deviceData, LinkageCommandInfo.class);
                    if (info != null) {
                        NBFLog.d("MediaPlayer", "成功解析出硬件回包 --> onDeviceOptEvent LinkageCommandInfo:" + info.linkageCommandType);
                        notifyListeners(info.linkageCommandType, 0, isUser, 0, reqCmdId);
                        handleLinkageCommand(info, isUser, reqCmdId,callback);
                    } else {
                        if (callback != null){
                            callback.onFailed(-1,"");
                        }
                        NBFLog.d("MediaPlayer", "解析硬件回包失败 --> onDeviceOptEvent LinkageCommandInfo is null");
                        notifyListeners(-1, -2, isUser, 0, reqCmdId);
                    }
                }
            } else if (optRet.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_CHANGED) {
                if (optRet.errorCode != 0) {
                    NBFLog.d("MediaPlayer", "不关心该同步信息 --> onDeviceOptEvent no handle");
                    return;
                }

                // Device-change payloads are decoded with byteArrayToObject, not as a Jce struct
                // like the linkage data above.
                DeviceChangeInfo deviceChangeInfo = (DeviceChangeInfo) CommonUtils.byteArrayToObject(optRet.deviceData);
                if(deviceChangeInfo == null){
                    NBFLog.d("MediaPlayer", "不关心该同步信息 --> onDeviceOptEvent no handle");
                    return;
                }
                NBFLog.d("MediaPlayer", "检查是否是主设备变更同步信息 -->  deviceChangeInfo:" + deviceChangeInfo.toString());
                // Only a change of main box matters; for example pre "A" and cur "B" resets and
                // then refreshes, pre "" and cur "B" only refreshes, pre "A" and cur "" only
                // resets.
                if (deviceChangeInfo.curMainBoxSn.equals(deviceChangeInfo.preMainBoxSn)) {
                    NBFLog.d("MediaPlayer", "不关心该同步信息 --> onDeviceOptEvent no handle");
                    return;
                }
                if (!TextUtils.isEmpty(deviceChangeInfo.preMainBoxSn)) {
                    NBFLog.d("MediaPlayer", "设备下线 -->  device delete!");
                    // Set before notifying, so listeners that read getMediaInfo during the
                    // callback see playType 4 before resetMediaState swaps in an empty MediaInfo.
                    mediaInfo.playType = 4;
                    notifyListeners(8, 1, isUser, 0, reqCmdId);
                    resetMediaState();
                }
                if (!TextUtils.isEmpty(deviceChangeInfo.curMainBoxSn)) {
                    NBFLog.d("MediaPlayer", "设备上线 -->  device add!");
                    refreshMediaInfo();
                }
            } else {
                NBFLog.d("MediaPlayer", "不关心该同步信息 --> onDeviceOptEvent no handle");
            }
        }
    }

    private void initRefreshRunnable() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                NBFLog.d("MediaPlayer", "timing runnable is execute");
                refreshMediaInfo();
            }
        };
    }

    public static MediaPlayerManager getInstance() {
        if (null == instance) {
            synchronized (MediaPlayerManager.class) {
                if (null == instance) {
                    instance = new MediaPlayerManager();
                }
            }
        }

        return instance;
    }

    public void addListener(OperateChangeListener listener) {
        WeakReference<OperateChangeListener> mListener = new WeakReference<>(listener);
        listeners.add(mListener);
    }

    public void removeListener(OperateChangeListener listener) {
        for (WeakReference<OperateChangeListener> mListener : listeners) {
            if (null != mListener.get() && mListener.get() == listener) {
                listeners.remove(mListener);
                break;
            }
        }
    }

    /**
     * stateCode -1 and -2 are reported as ControlMedia failures and 1 as a success; 0 (the first
     * step of a device reply) and -3 get no ControlMedia beacon. For the span, 0 and 1 count as
     * success.
     */
    private void notifyListeners(int FLOW_OpCode, int stateCode, boolean isUser, int businessErrorCode, String reqCmdId) {
        NBFLog.d("MediaPlayer", "通知其他监听者 --> FLOW_OpCode:" + FLOW_OpCode + " stateCode:" + stateCode + " isUser:" + isUser + " businessErrorCode:" + businessErrorCode);
        boolean success;
        if(!TextUtils.isEmpty(reqCmdId)){
            if (stateCode == -1 || stateCode == -2) {
                NBFBeacon.report("ControlMedia", false, -1, stateCode, reqCmdId + "", FLOW_OpCode + "" + stateCode +""+ isUser + "" + businessErrorCode);
            } else if (stateCode == 1){
                NBFBeacon.report("ControlMedia", true, -1, stateCode, reqCmdId + "", FLOW_OpCode + "" + stateCode + "" +isUser + "" + businessErrorCode);
            }
        }
        success = (stateCode == 1 || stateCode == 0);
        if (!TextUtils.isEmpty(reqCmdId)){
            // The start time is removed once used, so a later notification for the same request,
            // such as stateCode 1 after the first 0, falls into the branch that reports zero
            // duration with span length 1.
            Long startTime = syncStartTimes.get(reqCmdId);
            if (startTime != null) {
                NBFBeacon.report("app_linkage_span_total", success, System.currentTimeMillis() - startTime, success ? 0 : businessErrorCode);
                NBFDeviceService.reportSpan(reqCmdId, "app_linkage_span_total", FLOW_OpCode, 0, startTime, System.currentTimeMillis() - startTime);
                syncStartTimes.remove(reqCmdId);
            }else{
                NBFBeacon.report("app_linkage_span_total", success, 0, success ? 0 : businessErrorCode);
                NBFDeviceService.reportSpan(reqCmdId, "app_linkage_span_total", FLOW_OpCode, 0, System.currentTimeMillis(), 1);
            }
        }
        else {
            NBFBeacon.report("app_linkage_span_total", success, 0, success ? 0 : businessErrorCode);
            NBFDeviceService.reportSpan(reqCmdId, "app_linkage_span_total", FLOW_OpCode, 0, System.currentTimeMillis(), 1);
        }
        for (WeakReference<OperateChangeListener> mListener : listeners) {
            if (null != mListener.get()) {
                mListener.get().operateChange(FLOW_OpCode, stateCode, isUser, businessErrorCode);
            }
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Only playType 1 and 2 count as playing; a fresh MediaInfo counts as playing only if its
     * default playType is 1 or 2.
     */
    public boolean isPlaying() {
        return mediaInfo != null && (mediaInfo.playType == 1 || mediaInfo.playType == 2);
    }

    public JceStruct getMediaDetail() {
        return mediaDetail;
    }

    public void refreshMediaInfo() {
        // Opcode 0 and an empty request id mark an internal refresh; MediaInfoCallback.onFailure
        // turns error 102 on such a refresh into stateCode -3.
        loader.fetchPlayerInfo(new MediaInfoCallback(0,""),null);
    }
    private void fetchLatestMediaInfo(LinkageCommandInfo baseInfo, int FMT_CONTROL_TYPE, final String reqCmdId){
        //开始去后台换取最新的mediaInfo
        NBFLog.d("MediaPlayer", "去后台换取最新的mediaInfo --> refreshMediaInfo start:" + FMT_CONTROL_TYPE);
        if(!TextUtils.isEmpty(reqCmdId)){
            linkageStartTimes.put(reqCmdId,System.currentTimeMillis());
        }
        loader.fetchPlayerInfo(new MediaInfoCallback(FMT_CONTROL_TYPE,reqCmdId), baseInfo);
    }

    /**
     * Maps mediaType 1 to 4 to its Jce class: music, FM, news, joke. Other types return null
     * without logging. getMediaId and buildAudioPlayInfo cast mediaDetail based on this same
     * mapping.
     */
    private JceStruct parseMediaDetail(MediaInfo mediaInfo) {
        JceStruct detail = null;
        if (mediaInfo != null) {
            switch (mediaInfo.mediaType) {
                case 1:
                    detail = JceUtils.bytes2JceObj(mediaInfo.content,
                            MusicSongInfo.class);
                    break;
                case 2:
                    detail = JceUtils.bytes2JceObj(mediaInfo.content,
                            FMInfo.class);
                    break;
                case 3:
                    detail = JceUtils.bytes2JceObj(mediaInfo.content,
                            NewsInfo.class);
                    break;
                case 4:
                    detail = JceUtils.bytes2JceObj(mediaInfo.content,
                            JokeInfo.class);
                    break;
                default:
                    return detail;
            }
            if (detail != null) {
                NBFLog.d("MediaPlayer", "具体媒体转换的信息 --> transformByteToJce:" + detail.toString());
            } else {
                NBFLog.d("MediaPlayer", "具体媒体转换的信息失败 --> transformByteToJce is null!!!!");
            }
        }
        return detail;
    }

    public int getMediaType() {
        return mediaInfo == null ? 0 : mediaInfo.mediaType;
    }

    public int getPlayType() {
        return mediaInfo == null ? 0 : mediaInfo.playType;
    }

    public int getPlayMode() {
        return mediaInfo == null ? 1 : mediaInfo.playMode;
    }

    /**
     * When mediaDetail is null, each case falls through to the next null check and on to default,
     * so the result is "". Otherwise the id comes from the class that parseMediaDetail picked for
     * that type.
     */
    public String getMediaId() {
        String mediaId = "";
        if (mediaInfo != null) {
            switch (mediaInfo.mediaType) {
                case 1:
                    if (mediaDetail != null) {
                        return ((MusicSongInfo) mediaDetail).sondId;
                    }
                case 3:
                    if (mediaDetail != null) {
                        return ((NewsInfo) mediaDetail).mediaId;
                    }
                case 4:
                    if (mediaDetail != null) {
                        return ((JokeInfo) mediaDetail).mediaId;
                    }
                case 2:
                    if (mediaDetail != null) {
                        return ((FMInfo) mediaDetail).mediaId;
                    }
                default:
                    break;
            }
        }
        return mediaId;
    }

    public void setCollect(boolean isCollect) {
        // Changes only the current object; the next successful refresh replaces it with the
        // server's value.
        mediaInfo.collect = isCollect;
    }

    /**
     * 处理同步事件
     */
    private void handleLinkageCommand(LinkageCommandInfo baseInfo, boolean isUser, String reqCmdId, LinkageResultCallback callback) {
        NBFLog.d("MediaPlayer", "开始解析同步命令 start handleLinkageCommandType");
        // Type 1 is a play command reply and calls onSent as soon as it arrives, before its own
        // errCode is checked. Type 2 is an execution failure reported by the robot. Any other type
        // is only logged and neither the callback nor the listeners hear about it.
        if (baseInfo.linkageCommandType == 1) {
            if (callback !=null){
                callback.onSent();
            }
            PlayCommandInfo playCommandInfo = (PlayCommandInfo) JceUtils.bytes2JceObj(baseInfo.cmdData, PlayCommandInfo.class);
            if (playCommandInfo == null) {
                NBFLog.d("MediaPlayer", "解析LinkageCommandInfo 失败 --> playCommandInfo is null");
            } else {
                NBFLog.d("MediaPlayer", "解析LinkageCommandInfo 成功 --> playCommandInfo:" + playCommandInfo.toString());
                if (playCommandInfo.errCode != 0) {
                    //业务错误码，不等于0认为是异常
                    NBFLog.e("MediaPlayer", "硬件返回的PlayCommandInfo出错 --> playCommandInfo error!!!!  and errorCode:" + playCommandInfo.errCode);
                    // 2001 is still reported as a failure to listeners, but the cached state is
                    // first marked as playType 4.
                    if(playCommandInfo.errCode == 2001){
                        if (mediaInfo != null) {
                            mediaInfo.playType = 4;
                        }
                        NBFLog.e("MediaPlayer", "虽然出错了，但是和硬件后台就是这么约定，没有内容时这么返回 --> don't worry ! nothing");
                    }
                    notifyListeners(playCommandInfo.controlType, -1, isUser, playCommandInfo.errCode, reqCmdId);
                } else {
                    NBFLog.d("MediaPlayer", "接下来要根据ControlType不同来改变缓存的MediaInfo");
                    switch (playCommandInfo.controlType) {
                        case 1:
                        case 4:
                        case 5:
                        case 10:
                            // These control types change what is playing, so they do not notify
                            // here. The new media info is fetched, and MediaInfoCallback notifies
                            // with this control type once the fetch ends. On success the stored
                            // playInfo is overwritten by buildAudioPlayInfo.
                            audioPlayInfo = playCommandInfo.playInfo;
                            fetchLatestMediaInfo(baseInfo, playCommandInfo.controlType,reqCmdId);
                            break;
                        case 2:
                            if(mediaInfo == null){
                                NBFLog.d("MediaPlayer","error!mediaInfo is null");
                                return;
                            }
                            mediaInfo.playType = 2;
                            notifyListeners(playCommandInfo.controlType, 1, isUser, 0, reqCmdId);
                            break;
                        case 3:
                            if(mediaInfo == null){
                                NBFLog.d("MediaPlayer","error!mediaInfo is null");
                                return;
                            }
                            mediaInfo.playType = 3;
                            notifyListeners(playCommandInfo.controlType, 1, isUser, 0, reqCmdId);
                            break;
                        case 6:
                            if(mediaInfo == null){
                                NBFLog.d("MediaPlayer","error!mediaInfo is null");
                                return;
                            }
                            mediaInfo.playMode = playCommandInfo.playInfo.playMode;
                            notifyListeners(playCommandInfo.controlType, 1, isUser, 0, reqCmdId);
                            break;
                        case 7:
                            if(mediaInfo == null){
                                NBFLog.d("MediaPlayer","error!mediaInfo is null");
                                return;
                            }
                            mediaInfo.volume = playCommandInfo.playInfo.volumeValue;
                            notifyListeners(playCommandInfo.controlType, 1, isUser, 0, reqCmdId);
                            break;
                        case 8:
                            if(mediaInfo == null){
                                NBFLog.d("MediaPlayer","error!mediaInfo is null");
                                return;
                            }
                            mediaInfo.playType = 4;
                            notifyListeners(playCommandInfo.controlType, 1, isUser, 0, reqCmdId);
                            // Listeners are told first and state is cleared after, so they can
                            // still read the old media during the callback.
                            resetMediaState();
                            break;
                        case 11:
                            if(mediaInfo == null){
                                NBFLog.d("MediaPlayer","error!mediaInfo is null");
                                return;
                            }
                            mediaInfo.collect = true;
                            notifyListeners(playCommandInfo.controlType, 1, isUser, 0, reqCmdId);
                            break;
                        case 12:
                            if(mediaInfo == null){
                                NBFLog.d("MediaPlayer","error!mediaInfo is null");
                                return;
                            }
                            mediaInfo.collect = false;
                            notifyListeners(playCommandInfo.controlType, 1, isUser, 0, reqCmdId);
                            break;
                    }

                    NBFLog.d("MediaPlayer", "整个流程结束 --> all finish!");
                }
            }
        } else if (baseInfo.linkageCommandType == 2) {
            RobotExeFailedInfo failedInfo = (RobotExeFailedInfo) JceUtils.bytes2JceObj(baseInfo.cmdData, RobotExeFailedInfo.class);
            if (failedInfo == null || failedInfo.cmdInfo == null) {
                if (callback != null){
                    callback.onFailed(-1,"");
                }
                notifyListeners(-1, -2, isUser, 0, reqCmdId);
                return;
            }
            if (callback != null){
                callback.onFailed(failedInfo.exeFailedErrCode,"");
            }
            // The opcode reported is the type of the command that failed, taken from cmdInfo, with
            // the robot's exeFailedErrCode as the business error.
            notifyListeners(failedInfo.cmdInfo.linkageCommandType, -1, isUser, failedInfo.exeFailedErrCode, reqCmdId);
        } else {
            NBFLog.d("MediaPlayer", "info.linkageCommandType error = " + baseInfo.linkageCommandType);
        }
    }

    /**
     * 获取最近操作
     */
    public AudioPlayInfo getAudioPlayInfo() {
        // Returns a new object holding only audioId, audioListId and contentType, so callers
        // cannot change the cached one; null when nothing is cached.
        AudioPlayInfo info = null;
        if (audioPlayInfo != null) {
            info = new AudioPlayInfo();
            info.audioId = audioPlayInfo.audioId;
            info.audioListId = audioPlayInfo.audioListId;
            info.contentType = audioPlayInfo.contentType;
        }
        return info;
    }

    private void resetMediaState() {
        // A new empty MediaInfo rather than null, so setCollect and the state writes in
        // handleLinkageCommand still have an object to change.
        mediaInfo = new MediaInfo();
        mediaDetail = null;
        audioPlayInfo = null;
    }

    /**
     * Returns null when there is no detail or the media type is unknown. Music fills both the song
     * id and the list id; FM, news and joke fill only audioId.
     */
    private AudioPlayInfo buildAudioPlayInfo() {
        AudioPlayInfo info = null;
        AudioPlayInfo tempInfo = new AudioPlayInfo();
        if (mediaInfo != null) {
            tempInfo.contentType = mediaInfo.mediaType;
            if (mediaDetail == null) {
                return info;
            }
            switch (mediaInfo.mediaType) {
                case 1:
                    tempInfo.audioId = ((MusicSongInfo) mediaDetail).sondId;
                    tempInfo.audioListId = ((MusicSongInfo) mediaDetail).dissId;
                    break;
                case 2:
                    tempInfo.audioId = ((FMInfo) mediaDetail).mediaId;
                    break;
                case 3:
                    tempInfo.audioId = ((NewsInfo) mediaDetail).mediaId;
                    break;
                case 4:
                    tempInfo.audioId = ((JokeInfo) mediaDetail).mediaId;
                    break;
                default:
                    return info;
            }
            info = tempInfo;
        }
        return info;
    }

    /**
     * Carries the opcode and request id of the request that started the fetch, so the result is
     * reported against that request.
     */
    private class MediaInfoCallback implements PlayerInfoFetcher.PlayerInfoListener {
        private int FLOW_OpCode = 0;
        private String reqCmdID = "";

        MediaInfoCallback(int opCode, String reqCmdId) {
            FLOW_OpCode = opCode;
            reqCmdID = reqCmdId;
        }

        @Override
        public void onSuccess(String from, MediaInfo mediaInfo) {
            NBFLog.d("MediaPlayer", "去后台换取最新的mediaInfo成功，替换当前的mediaInfo--> refreshMediaInfo success");
            if (!TextUtils.isEmpty(reqCmdID)){
                Long startTime = linkageStartTimes.get(reqCmdID);
                if (startTime != null) {
                    NBFBeacon.report("app_linkage_span_biz", true, System.currentTimeMillis() - startTime, 0);
                    NBFDeviceService.reportSpan(reqCmdID, "app_linkage_span_biz", FLOW_OpCode, 0, startTime, System.currentTimeMillis() - startTime);
                    linkageStartTimes.remove(reqCmdID);
                }
                else {
                    NBFBeacon.report("app_linkage_span_biz", true, 0, 0);
                    NBFDeviceService.reportSpan(reqCmdID, "app_linkage_span_biz", FLOW_OpCode, 0, System.currentTimeMillis(), 1);
                }
            }
            else {
                NBFBeacon.report("app_linkage_span_biz", true, 0, 0);
                NBFDeviceService.reportSpan(reqCmdID, "app_linkage_span_biz", FLOW_OpCode, 0, System.currentTimeMillis(), 1);
            }
            if (mediaInfo != null) {
                NBFLog.d("MediaPlayer", "最新mediaInfo:" + mediaInfo.toString());
            } else {
                mediaInfo = new MediaInfo();
            }
            // The fetched object replaces the cache outright. Detail and audioPlayInfo are rebuilt
            // from it in this order because buildAudioPlayInfo reads the new mediaDetail.
            MediaPlayerManager.this.mediaInfo = mediaInfo;
            MediaPlayerManager.this.mediaDetail = parseMediaDetail(mediaInfo);
            MediaPlayerManager.this.audioPlayInfo = buildAudioPlayInfo();
            // The pending timer is cancelled first, so only one refresh is ever scheduled however
            // many fetches succeed.
            HandlerUtils.getMainHandler().removeCallbacks(refreshRunnable);

            // expireTime is in seconds and has a 30-minute floor: 600 gives 600000 ms and is
            // raised to 1800000; 3600 gives 3600000 ms, one hour.
            long expireTime = MediaPlayerManager.this.mediaInfo.expireTime * 1000L;
            if (expireTime <= 1800000L) {
                expireTime = 1800000L;
            }
            HandlerUtils.getMainHandler().postDelayed(refreshRunnable, expireTime);
            notifyListeners(FLOW_OpCode, 1, false, 0, reqCmdID);
        }

        @Override
        public void onFailure(int businessErrorCode) {
            NBFLog.d("MediaPlayer", "去后台换取最新的mediaInfo失败 --> errorCode:" + businessErrorCode);
            if (!TextUtils.isEmpty(reqCmdID)){
                Long startTime = linkageStartTimes.get(reqCmdID);
                if (startTime != null) {
                    NBFBeacon.report("app_linkage_span_biz", false, System.currentTimeMillis() - startTime, businessErrorCode);
                    NBFDeviceService.reportSpan(this.reqCmdID, "app_linkage_span_biz", this.FLOW_OpCode, 0, startTime, System.currentTimeMillis() - startTime);
                    linkageStartTimes.remove(this.reqCmdID);
                }
                else {
                    NBFBeacon.report("app_linkage_span_biz", false,0, businessErrorCode);
                    NBFDeviceService.reportSpan(this.reqCmdID, "app_linkage_span_biz", this.FLOW_OpCode, 0, System.currentTimeMillis(), 1);
                }
            }
            else {
                NBFBeacon.report("app_linkage_span_biz", false,0, businessErrorCode);
                NBFDeviceService.reportSpan(this.reqCmdID, "app_linkage_span_biz", this.FLOW_OpCode, 0, System.currentTimeMillis(), 1);
            }
            // Only error 102 on an internal refresh gives -3 and keeps the cached state; errors
            // 200 and 10002 clear it, and every other error leaves it as it was.
            if (businessErrorCode == 102
                    && FLOW_OpCode == 0) {
                //内部调用行为
                notifyListeners(FLOW_OpCode, -3, false, businessErrorCode, reqCmdID);
            } else {
                notifyListeners(FLOW_OpCode, -1, false, businessErrorCode, reqCmdID);
                if (businessErrorCode == 200
                        || businessErrorCode == 10002) {
                    resetMediaState();
                }
            }
        }
    }
    /**
     * For one handled result at most one of the two methods is called: onSent when a play command
     * reply arrives, onFailed on any failure path.
     */
    public interface LinkageResultCallback{
        void onSent();
        void onFailed(int errorCode,String errorMsg);
    }
    /** The screens' form of a sync op: the pages implement only the pair they use. */
    public interface PlayCallback {
        default void onSuccess() {}
        default void onFailure(int errorCode, String msg) {}
        default void onSyncSuccess() {}
        default void onSyncFail(int errorCode, String msg) {}
    }

    /**
     * The callback must not be null, because the adapter calls it without a check. Each outcome
     * calls both methods of its pair, and the unused ones are empty defaults.
     */
    public void sendSyncOp(int opCode, final PlayCallback callback, byte[] params) {
        sendSyncOp(opCode, new LinkageResultCallback() {
            @Override
            public void onSent() {
                callback.onSuccess();
                callback.onSyncSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
                callback.onSyncFail(errorCode, errorMsg);
            }
        }, params);
    }

    public void requestPlay(int opCode, PlayCallback callback, byte[] params) {
        sendSyncOp(opCode, callback, params);
    }
}
