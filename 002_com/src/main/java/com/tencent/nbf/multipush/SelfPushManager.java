/*
 * Runs the self-built push channel for MultiPushManager. flush starts NggNetworkPush with the
 * stored init param and registers the push and data-change listeners; the send methods go straight
 * out while connected and otherwise call flush before sending. Channel callbacks set the connected
 * flag and, in onPushClosed, replay queued requests and a pending ack. Incoming pushes and command
 * results are unwrapped from their wrappers and handed to MultiPushManager's dispatch methods,
 * while write sends a push ack packet over the access client's socket connection.
 */
package com.tencent.nbf.multipush;

import android.os.Message;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.push.keep_alive.core.PushAgent;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessClient;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DefaultConnectionClient;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.ngg.api.download.DataSink;
import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.NggNetworkPush;
import com.tencent.ngg.api.networkpush.PushCallback;
import com.tencent.ngg.api.networkpush.PushDataChangeCallback;
import com.tencent.ngg.api.networkpush.PushStateCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;
import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * 私建通道-消息推送管理类
 */
class SelfPushManager extends PushStateCallback.PushStateCallbackStub implements DataSink {
    private static volatile SelfPushManager instance;

    /**
     * Read only by flush, which passes it to NggNetworkPush.init; MultiPushManager.init sets it
     * before handing this object to MultiPushImpl.
     */
    private NetWorkInitParam initParam;

    /**
     * Requests that could not be sent while disconnected. They are resent and cleared in
     * onPushClosed.
     */
    private ArrayList<PendingSend> pendingSends = new ArrayList<>();

    /**
     * Replayed with NggNetworkPush.sendSyncRequest in onPushClosed and then cleared.
     */
    private ArrayList<JceStruct> pendingStructs = new ArrayList<>();

    /**
     * Holds at most one ack: a second write while PushAgent is not initialised replaces the first,
     * so only the latest ack is replayed.
     */
    private PendingAck pendingAck = null;

    /**
     * True only between onPushOpened and onPushError; isConnected reads it to choose between
     * sending at once and calling flush first.
     */
    private boolean connected = false;

    public static SelfPushManager getInstance() {
        if (instance == null) {
            synchronized (SelfPushManager.class) {
                if (instance == null) {
                    instance = new SelfPushManager();
                }
            }
        }
        return instance;
    }

    private SelfPushManager() {
        NBFLog.d("SelfPushManager", "NggPushManager<init>");
    }

    public void setInitParam(NetWorkInitParam param) {
        this.initParam = param;
    }

    /**
     * Runs on every send made while disconnected and on every ack made while PushAgent is not
     * initialised, so init and both listener registrations can be repeated many times.
     */
    @Override
    public void flush() {
        NggNetworkPush.init(initParam, this);
        registerPushListener();
        registerStatusListener();
    }

    @Override
    public void write(String maxMsgId, byte[] maxMsgContext, boolean isSelfPush) {
        NBFLog.d("SelfPushManager", "sendPushAckMsg");
        // An ack goes out only when PushAgent is initialised and its access client is a
        // PlatformConnection with a non-null DefaultConnectionClient; if PushAgent is initialised
        // but either check fails, the ack is dropped and nothing is queued.
        if (PushAgent.isInit()) {
            IAccessClient client = PushAgent.getAccessClient();
            if (client instanceof PlatformConnection) {
                PlatformConnection connection = (PlatformConnection) client;
                DefaultConnectionClient socketManager = connection.getDefaultConnectionClient();
                NBFLog.d("SelfPushManager", "sendPushAckMsg DefaultConnectionClient is " + (socketManager != null ? "not null" : "null"));
                if (socketManager != null) {
                    NBFLog.d("SelfPushManager", "sendPushAckMsg -> maxMsgId : " + maxMsgId + ", maxMsgContext : " + maxMsgContext + ", isSelfPush : " + isSelfPush);
                    socketManager.senReqParam(PushAckPacket.build(maxMsgId, maxMsgContext, isSelfPush));
                }
            }
        } else {
            // 通道未初始化时先初始化，连接建立后补发 ack
            NBFLog.d("SelfPushManager", "sendPushAckMsg initSelfPush");
            // flush comes before saving the ack, which onPushClosed later hands back to write.
            flush();
            pendingAck = new PendingAck(maxMsgId, maxMsgContext, isSelfPush);
        }

    }

    /**
     * While disconnected, the channel is started and the request is sent at once; only a send
     * that fails (-1, the push service not bound yet) is queued for onPushClosed. The returned seq
     * comes from the immediate send.
     */
    public int sendRequest(JceStruct request, BizResponseCallback callback, boolean selfPush) {
        if (isConnected()) {
            NBFLog.d("SelfPushManager", "isConnected do send");
            return NggNetworkPush.sendBizRequest(request, callback, selfPush);
        } else {
            NBFLog.d("SelfPushManager", "isConnected false try to init");
            flush();
            int seq = NggNetworkPush.sendBizRequest(request, callback, selfPush);
            if (seq == -1) {
                pendingSends.add(new PendingSend(request, callback, selfPush));
            }
            return seq;
        }
    }

    /**
     * Unlike sendRequest, a failed send is not queued: after flush, the result of
     * NggNetworkPush.sendRequest is returned whether or not it worked.
     */
    public int sendCommand(int cmdId, JceStruct request, SendPushCmdJceCallback callback,
                           boolean selfPush) {
        if (isConnected()) {
            NBFLog.d("SelfPushManager", "isConnected do send");
            return NggNetworkPush.sendRequest(cmdId, request, callback, selfPush);
        } else {
            NBFLog.d("SelfPushManager", "isConnected false try to init");
            flush();
            return NggNetworkPush.sendRequest(cmdId, request, callback, selfPush);
        }
    }

    /**
     * Same connected/flush branching as above, for commands that need no callback; nothing is
     * queued here either.
     */
    public int sendCommand(int cmdId, JceStruct request) {
        if (isConnected()) {
            NBFLog.d("SelfPushManager", "isConnected do send");
            return NggNetworkPush.sendRequestNoCallback(cmdId, request);
        } else {
            NBFLog.d("SelfPushManager", "isConnected false try to init");
            flush();
            return NggNetworkPush.sendRequestNoCallback(cmdId, request);
        }
    }

    protected void registerPushListener() {
        NggNetworkPush.registerPushCallback(pushListener);
    }

    protected void registerStatusListener() {
        NggNetworkPush.registerDataChangeCallback(statusListener);
    }

    public void setDeviceId(String guid) {
        NggNetworkPush.setUserAccount(guid);
    }

    /**
     * Only sends a heartbeat; it does not call flush itself.
     */
    public void connect() {
        NggNetworkPush.sendHeartbeat();
    }

    private PushDataChangeCallback statusListener = new PushDataChangeCallback.PushDataChangeCallbackStub() {
        @Override
        public void onDataChanged(byte changeType, JceStructWrapper wrapper) {
            // wrapper.getStruct() is cast to Ticket, so a wrapper holding any other struct type
            // throws ClassCastException here.
            NBFLog.d("SelfPushManager", "onTicketChange -> type : " + changeType +
                    ", ticket : " + (wrapper != null ? ((Ticket)wrapper.getStruct()).toString() : null));
        }
        @Override
        public void onUserChanged(String deviceId) {
            NBFLog.d("SelfPushManager", "onDeviceIdChange -> deviceId : " + deviceId);
            // The new device id is stored first; then, if a user with a non-empty uid is logged
            // in, that uid is bound as the server account again.
            MultiPushHelper.setDeviceId(deviceId);
            BizUserInfo userInfo = NBFAuthStub.getInstance().getBizUserInfo();
            if (null != userInfo && !TextUtils.isEmpty(userInfo.uid)) {
                NBFNetworkPushStub.getInstance().bindServerAccount(userInfo.uid);
            }
        }

        @Override
        public void onDataUpdated(JceStructWrapper wrapper) {

        }
    };

    private PushCallback pushListener = new PushCallback.PushCallbackStub() {
        @Override
        public void onReceivePushMsg(List<JceStructWrapper> messages) {
            // A null list is passed on as null, while a non-null list is copied with each
            // wrapper's struct cast to ServerPushMsgItem.
            ArrayList<ServerPushMsgItem> items = null;
            if (null != messages) {
                items = new ArrayList<>();
                for (JceStructWrapper message : messages) {
                    items.add((ServerPushMsgItem) message.getStruct());
                }
            }
            MultiPushManager.getInstance().dispatchPushMessages(items);
        }

        @Override
        public void onReceivePushCmd(int cmdId, int comm, List<JceStructWrapper> responses) {
            NBFLog.i("SelfPushManager", "onReceivePushCmd seq = " + cmdId + ", errorCode = " + comm);
            // cmdId and comm are passed on unchanged; responses are unwrapped the same way, with
            // each one cast to NGGSingleCmdResponse.
            ArrayList<NGGSingleCmdResponse> items = null;
            if (responses != null) {
                items = new ArrayList<>();
                for (JceStructWrapper response : responses) {
                    items.add((NGGSingleCmdResponse) response.getStruct());
                }
            }
            MultiPushManager.getInstance().dispatchPushCommands(cmdId, comm, items);
        }
    };

    @Override
    public void onPushOpened() {
        NBFLog.d("SelfPushManager", "onConnected");
        connected = true;
        // After the channel is marked connected, UI_EVENT_REBIND_ACCOUNT is posted through
        // NBFEventDispatcher.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_REBIND_ACCOUNT;
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * Replays in a fixed order: queued biz requests, then queued sync structs, then the saved ack.
     * Null entries are skipped and each queue is cleared after its loop. The return values of the
     * replayed sends are ignored, so a request that fails again is not queued a second time.
     */
    @Override
    public void onPushClosed() {
        NBFLog.d("SelfPushManager", "onSecurityBuilt");
        if (pendingSends != null) {
            for (PendingSend pending : pendingSends) {
                if (pending != null) {
                    NggNetworkPush.sendBizRequest(pending.request, pending.callback, pending.selfPush);
                }
            }
            pendingSends.clear();
        }
        if (pendingStructs != null) {
            for (JceStruct add : pendingStructs) {
                if (add != null) {
                    NggNetworkPush.sendSyncRequest(add);
                }
            }
            pendingStructs.clear();
        }
        if (pendingAck != null) {
            write(pendingAck.msgId, pendingAck.msgContext, pendingAck.isSelfPush);
            // Cleared after write returns, so if write stored a new pending ack because PushAgent
            // was still not initialised, that ack is cleared as well.
            pendingAck = null;
        }
    }

    @Override
    public void onPushError() {
        NBFLog.d("SelfPushManager", "onDisconnected");
        // Clearing the flag sends later requests through the flush path again.
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Captures the three arguments of a sendRequest call so onPushClosed can repeat it exactly.
     */
    private static class PendingSend {
        public JceStruct request;

        public BizResponseCallback callback;

        public boolean selfPush;

        public PendingSend(JceStruct req, BizResponseCallback callback, boolean selfPush) {
            this.request = req;
            this.callback = callback;
            this.selfPush = selfPush;
        }
    }

    /**
     * Captures the three arguments of a write call for replay from onPushClosed.
     */
    private static class PendingAck {
        public String msgId;

        public byte[] msgContext;

        public boolean isSelfPush;

        public PendingAck(String maxMsgId, byte[] maxMsgContext, boolean isSelfPush) {
            this.msgId = maxMsgId;
            this.msgContext = maxMsgContext;
            this.isSelfPush = isSelfPush;
        }
    }
}
