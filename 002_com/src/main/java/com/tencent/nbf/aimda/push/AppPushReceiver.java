/*
 * A process-wide push callback. It registers with the network push stub under type "10000" and
 * channel "app", and routes each WSPushMsgReq by its pushType. For 10000 it decodes a remind
 * payload and hands it to PushRemindJob on the main thread. For 10001 it decodes an announcement,
 * caches it to a file and dispatches a UI event. For 10002 it decodes a device upgrade result on
 * the main thread and passes it to OtaUpdateResultHandler. For 10003 it starts a log upload.
 * Notify pushes are ignored.
 */
package com.tencent.nbf.aimda.push;

import android.os.Message;

import com.tencent.nbf.aimda.device.OtaUpdateResultHandler;
import com.tencent.nbf.aimda.jce.PushRemindInfo;
import com.tencent.nbf.aimda.remind.job.PushRemindJob;
import com.tencent.nbf.aimda.setting.dev.LogUploader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCallback;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.DeviceUpgradeResultInfo;
import com.tencent.nbf.basecore.jce.PushAnnouncement;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;
import com.tencent.ngg.wupdata.utils.FileUtil;

public class AppPushReceiver implements INBFNetworkPushCallback {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppPushReceiver instance = null;

    public static AppPushReceiver getInstance() {
        if (instance == null) {
            synchronized (AppPushReceiver.class) {
                if (instance == null) {
                    instance = new AppPushReceiver();
                }
            }
        }
        NBFLog.d("AppPushReceiver","AppPushReceiver getInstance return");
        return instance;
    }

    public void registerPush() {
        NBFLog.d("AppPushReceiver","registerPushCallback");
        // The type string passed here matches what getPushType returns.
        NBFNetworkPushStub.getInstance().registerPushCallback(  "10000"
                                                             ,  "app"
                                                             ,  this);
    }

    @Override
    public void onReceiveMsg(final WSPushMsgReq req) {
        NBFLog.d("AppPushReceiver","onReceiveMsg");
        // A request whose msg is null is dropped, even though msg is only logged and the payload
        // is read from msgContent.
        if (req == null || req.msg == null){
            return;
        }
        NBFLog.d("AppPushReceiver", "ws: " + req.msg + ", pushType is " + req.pushType);

        switch (req.pushType) {
            case 10000:
                if (req.msgContent != null) {
                    // A payload that fails to decode gives null and ends handling, so nothing is
                    // posted.
                    final PushRemindInfo remindInfo = (PushRemindInfo) JceUtils.bytes2JceObj(req.msgContent, PushRemindInfo.class);
                    if (remindInfo == null) {
                        NBFLog.d("AppPushReceiver", "remindInfo not exist");
                        return;
                    }
                    NBFLog.d("AppPushReceiver", "msg: " + remindInfo.cardMsg);

                    //解析出来即可开始拉取数据
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            PushRemindJob.getInstance().handleRemindInfo(remindInfo);
                        }
                    });
                }
                break;
            case 10001:
                if(req.msgContent!=null){
                    // A null result from decoding returns before anything is cached or dispatched.
                    PushAnnouncement info = (PushAnnouncement) JceUtils.bytes2JceObj(req.msgContent,PushAnnouncement.class);
                    if(info == null){
                        return;
                    }
                    NBFLog.d("AppPushReceiver",info.content + " >>> " + info.botId + " >>> " + info.pageId + " >>> " + info.showTime + " >>>" + info.type+ ">>>");
                    // The cache path is FileUtil.getFilesDir() with "anno" appended directly. The
                    // cache is written before the UI event goes out.
                    NBFJceCache.getInstance().writeJce2Cache(FileUtil.getFilesDir() + "anno", info);
                    // Message.obtain takes a pooled Message. what picks the UI event and obj
                    // carries the decoded announcement to its receivers.
                    Message message = Message.obtain();
                    message.what = NBFEventDispatcherEnum.UI_EVENT_GET_ANNO;
                    message.obj = info;
                    NBFEventDispatcher.getInstance().sendMessage(message);
                }
                break;
            case 10002:
                // Unlike the 10001 case, both the decoding and the handling run inside the posted
                // runnable on the main thread.
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(req.msgContent!=null){
                            DeviceUpgradeResultInfo info = (DeviceUpgradeResultInfo) JceUtils.bytes2JceObj(req.msgContent,DeviceUpgradeResultInfo.class);
                            if(info == null){
                                return;
                            }
                            NBFLog.d("AppPushReceiver",info.deviceId + " >>> status : " + info.status + " >>> mode : " + info.mode + " >>> progress : "+ info.progress);
                            OtaUpdateResultHandler.handleUpgradeResult(info);
                        }
                    }
                });
                break;
            case 10003:
                // msgContent is not read here, so any 10003 push starts an upload. Its result is
                // only logged.
                LogUploader.uploadLogs(new LogUploader.UploadCallback() {
                    @Override
                    public void onUploadResult(int errcode, String msg) {
                        NBFLog.d("AppPushReceiver","log upload result:" + errcode + " msg:" + msg);
                    }
                });
                break;
            // Any other pushType is ignored.
            default:
                break;
        }
    }

    @Override
    public void onReceiveNotify(PushNotifyDetail pushNotifyDetail) {

    }

    @Override
    public String getPushType() {
        return "10000";
    }
}
