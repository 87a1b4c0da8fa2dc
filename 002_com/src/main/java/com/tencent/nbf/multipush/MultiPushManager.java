/*
 * Public entry point of the push layer. init hands the shared singleton strategies (self-push
 * channel, network, cache, report, downloader) to a MultiPushImpl and then starts it. The send
 * methods delegate to SelfPushManager. Incoming messages and command results come back through the
 * two dispatch methods and go to the single PushStubCallback set by setCallback.
 */
package com.tencent.nbf.multipush;

import android.app.Activity;
import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.halley.downloader.Downloader;
import com.tencent.nbf.multipush.download.DownloadManager;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;
import com.tencent.ngg.multipush.MultiPushImpl;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.List;

/**
 * 消息推送总管理类
 */
public class MultiPushManager {
    private static volatile MultiPushManager instance;

    private MultiPushImpl pushImpl = new MultiPushImpl();
    /**
     * Only one receiver is held: setCallback replaces it, and while it is null both dispatch
     * methods drop what they are given.
     */
    private NBFNetworkPushStub.PushStubCallback stubCallback = null;

    public static MultiPushManager getInstance() {
        if (instance == null) {
            synchronized (MultiPushManager.class) {
                if (instance == null) {
                    instance = new MultiPushManager();
                }
            }
        }
        return instance;
    }

    private MultiPushManager() {
    }

    /**
     * 初始化sdk
     */
    public void init(Context context, NetWorkInitParam param, Downloader downloader) {
        // 私建通道初始化
        SelfPushManager.getInstance().setInitParam(param);
        // The init param was stored on SelfPushManager just above, before it becomes the self-push
        // strategy, because its flush hands that param to NggNetworkPush.init.
        pushImpl.setSelfPushStrategy(SelfPushManager.getInstance());

        // The downloader goes into DownloadManager before DownloadManager is handed over as the
        // downloader strategy.
        DownloadManager.getInstance().setDownloader(downloader);
        pushImpl.setNetworkStrategy(NggNetworkManager.getInstance());
        pushImpl.setCacheStrategy(PushCacheManager.getInstance());
        pushImpl.setReportStrategy(BeaconReportManager.getInstance());
        pushImpl.setDownloaderStrategy(DownloadManager.getInstance());
        // Runs last, once every strategy is in place.
        pushImpl.init(context, false);
    }

    public void registerActivity(Activity activity) {
        pushImpl.register(activity);
    }

    /**
     * Returns the seq from SelfPushManager.sendRequest, which may be -1 when the request had to be
     * queued until the channel reports back.
     */
    public int sendRequest(JceStruct struct, BizResponseCallback callback, boolean selfPush) {
        return SelfPushManager.getInstance().sendRequest(struct, callback, selfPush);
    }

    /**
     * 私建通道自定发送接口
     */
    public int sendCommand(int cmdId, JceStruct struct, SendPushCmdJceCallback callback,
                           boolean selfPush) {
        return SelfPushManager.getInstance().sendCommand(cmdId, struct, callback, selfPush);
    }

    /**
     * 屏蔽掉回调
     */
    public int sendCommand(int cmdId, JceStruct struct) {
        return SelfPushManager.getInstance().sendCommand(cmdId, struct);
    }

    /**
     * 开启私建通道
     */
    public void bindAccount(String uid) {
        // Sets the account on the push channel and then sends a heartbeat; connect does nothing
        // more than that.
        SelfPushManager.getInstance().setDeviceId(uid);
        SelfPushManager.getInstance().connect();
    }

    public void setCallback(NBFNetworkPushStub.PushStubCallback callback) {
        this.stubCallback = callback;
    }

    public void dispatchPushMessages(List<ServerPushMsgItem> messages) {
        if (this.stubCallback != null) {
            this.stubCallback.onReceivePushMsg(JceStructWrappers.toWrappers(messages));
        }
    }

    public void dispatchPushCommands(int cmdId, int code, List<NGGSingleCmdResponse> responses) {
        if (this.stubCallback != null) {
            this.stubCallback.onReceivePushCmd(cmdId, code, JceStructWrappers.toWrappers(responses));
        }
    }
}
