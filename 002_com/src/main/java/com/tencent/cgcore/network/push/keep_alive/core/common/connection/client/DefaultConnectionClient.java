/*
 * Runs a client over one keep-alive push connection: it queues app requests by sequence number,
 * sends them once the secure handshake is done, matches each response back to its request, times
 * requests out and reports connection and request statistics. The inner reader turns raw socket
 * bytes into response packs, first skipping an HTTP header when the connection is in HTTP mode.
 * The connection calls back into this class for lifecycle events (connect begin, connected,
 * disconnected) and responses, and these reset per-connection state and update lastRspTime.
 * lastRspTime then drives the stale-socket checks before sends, the heartbeat double-timeout check
 * and request-timeout handling. The pending-request map is shared across threads and always
 * touched under its own lock, while flags read from several threads are volatile.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.client;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.model.PushResponseHeader;
import com.tencent.cgcore.network.common.utils.RetInfo;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.PlatformCode;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfoProvider;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.BusiTaskPoolHodler;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ExceptionHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.SettingsQuerier;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.TimerUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.ConnectionQua;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.ConnectionStatus;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.DefaultConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnectionCallback;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnectionMonitor;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnectionReader;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IReqParam;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IRspParam;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.monitor.SimpleKeepAliveMonitor;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.stat.ConnectionReportProcessor;
import com.tencent.cgcore.network.push.keep_alive.core.common.stat.ConnectionStat;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.tencent.ngg.wupdata.jce.StatKeepAliveConn;
import com.tencent.ngg.wupdata.jce.StatKeepAliveDisConn;
import com.tencent.ngg.wupdata.jce.StatKeepAlivePush;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the connection's callback and as one of its monitors, and it registers itself as
 * both in the constructor, so every response, failure and lifecycle event of the single
 * DefaultConnection it owns arrives here.
 */
public class DefaultConnectionClient implements IConnectionCallback, IConnectionMonitor {

    private static final String TAG = "DefaultConnectionClient";

    /**
     * Upper bound on a response body length; 2097152 bytes is 2 * 1024 * 1024, and a header
     * announcing more than this, or a negative length, makes the reader throw an IOException
     * instead of allocating the body.
     */
    private static final int DEFAULT_MAX_RSP_PACK_LEN = 2097152; // 2 * 1024 * 1024

    /**
     * Connection states copied into each ReqWrapper when it is created and reported as B60: not
     * connected until onConnected, connected without security until onSecurityBuilt, and secure
     * after it; onDisconnected sets it back to not connected.
     */
    private static final int STATUS_NOT_CONNECTED = 1;

    private static final int STATUS_CONNECTED_BUT_NOT_SECURITY = 2;

    private static final int STATUS_CONNECTED_SECURITY_BUILT = 3;

    private IDefaultConnectionClientCallback defaultConnectionClientCallback;

    private IConnection connection;

    /**
     * True once the handshake completes, through onSecurityBuilt or a type-4 response, and cleared
     * in onDisconnected; while false, queued requests are held unsent unless the caller asks to
     * send directly.
     */
    private volatile boolean securityBuilt = false;

    /**
     * Pending requests keyed by seq. Every access holds the array's own monitor, and an entry is
     * removed exactly once, on success, failure, cancel or timeout, so whichever path removes it
     * first is the only one that calls back.
     */
    private SparseArray<ReqWrapper> reqWrapperArray = new SparseArray<ReqWrapper>();

    /**
     * Lets isSwitchHttp choose HTTP after a failed handshake; tryHttp is the decision made in
     * onDisconnected and only applied at the next onConnectBegin.
     */
    private volatile boolean autoSwitchHttp = true;

    private boolean tryHttp = false;

    private SimpleKeepAliveMonitor curSimpleKeepAliveMonitor;

    private AccessIP connectedAccessIP;

    private String curSvrIpPort;

    private boolean isUseDomain;

    /**
     * Volatile because the reader thread compares body lengths against it.
     */
    private volatile int maxRspPackSize = DEFAULT_MAX_RSP_PACK_LEN;

    /**
     * Set by closeCurrentSocket so that the reader's exception and the disconnect statistics carry
     * the caller's error code and message instead of the raw socket error; cleared in
     * onConnectBegin and after use in onDisconnected.
     */
    private volatile boolean activeCloseSocket = false;

    private RetInfo activeCloseSocketRetInfo = new RetInfo(0, "");

    private volatile int currentReqConnectState = STATUS_NOT_CONNECTED;

    /**
     * Fresh id for each connect attempt; HeartBeatTimeoutTask captures it and does nothing if a
     * newer attempt has replaced it.
     */
    private String connectUniqueId = "";

    private volatile long curConnectTime;

    /**
     * Time since boot, from SystemClock.elapsedRealtime, of the last response, push or heartbeat
     * reply, reset on connect; every inactivity check subtracts it from the current
     * elapsedRealtime.
     */
    private volatile long lastRspTime = 0;

    /**
     * Posted to the SDK handler rather than run inline, so the close happens on that handler's
     * thread in order with the wake and delayed-send tasks posted after it.
     */
    private Runnable closeSocketTask = new Runnable() {
        @Override
        public void run() {
            connection.closeCurrentSocket();
        }
    };

    private Runnable wakeConnectTask = new Runnable() {
        @Override
        public void run() {
            connection.wake();
        }
    };

    /**
     * CheckSendTasks waiting for proof that the socket is alive; wakeCheckSendTasks releases and
     * clears them all, under the list's lock.
     */
    private List<CheckSendTask> checkSendTasks = new ArrayList<CheckSendTask>();

    private long connectStartTime = 0;// 开始连接的时间
    private int appId;
    private PushResponseHeader pushResponseHeader;
    /**
     * Highest push message id and context known so far, loaded from the cached header in the
     * constructor and sent with bind and handshake requests.
     */
    private byte[] maxMsgContext;
    private String maxMsgId = "";

    /**
     * Builds the DefaultConnection with this object as callback and a DefaultConnectionReader as
     * reader, adds itself as a monitor and starts the keep-alive monitor before any connect. It
     * also restores the cached push header, so that the first bind or handshake carries the last
     * acknowledged message id and context.
     */
    public DefaultConnectionClient(int appId, String connectName, String desc, int timeout,
                                   IDefaultConnectionClientCallback defaultConnectionClientCallback, AppidAccessInfoProvider appidAccessInfoProvider) {
        this.appId = appId;
        this.defaultConnectionClientCallback = defaultConnectionClientCallback;
        this.connection = new DefaultConnection(appId, connectName, desc, timeout, this, new DefaultConnectionReader(),
                null);
        connection.setAppidAccessInfoProvider(appidAccessInfoProvider);
        connection.addMonitor(this);

        curSimpleKeepAliveMonitor = new SimpleKeepAliveMonitor(this, this.connection);
        curSimpleKeepAliveMonitor.start();
        pushResponseHeader = JceCacheManager.getInstance().getPushHeader();
        if(pushResponseHeader != null) {
            maxMsgId = pushResponseHeader.msgId;
            maxMsgContext = pushResponseHeader.msgContext;
            Logger2.logDebugTagged(TAG, "DefaultConnectionClient maxMsgId = " + maxMsgId);
        }
    }

    private boolean isTest = false;

    /**
     * Marks the connection secure, notifies the upper callback, then sends each queued request
     * that was held back while the handshake ran. onSend(true) makes these requests record how
     * long they waited in the queue, and requests already sent directly are skipped by the
     * isSended check.
     */
    public void onSecurityBuilt() {
        currentReqConnectState = STATUS_CONNECTED_SECURITY_BUILT;
        securityBuilt = true;
        defaultConnectionClientCallback.onSecurityBuilt();
        synchronized (reqWrapperArray) {
            for (int index = 0; index < reqWrapperArray.size(); ++index) {
                ReqWrapper reqWrapper = reqWrapperArray.valueAt(index);
                if (!reqWrapper.isSended()) {
                    reqWrapper.onSend(true);
                    doSendAppData(reqWrapper.reqFullPack);
                }
            }
        }
    }

    public void setAutoSwitchHttp(boolean autoSwitchHttp) {
        this.autoSwitchHttp = autoSwitchHttp;
    }

    public boolean isUsingHttp() {
        return connection.isUsingHttp();
    }

    public void setForceHttp(boolean enabled) {
        connection.setForceHttp(enabled);
    }

    /**
     * Reconnect period, minimum period and count are passed straight to the connection; this class
     * only restarts it from onWaitReconnect.
     */
    public void setReConnectPeriod(int seconds) {
        connection.setReConnectPeriod(seconds);
    }

    public void setReConnectMinPeriod(int seconds) {
        connection.setReconnectMinPeriod(seconds);
    }

    public void setReConnectCount(int count) {
        connection.setReConnectCount(count);
    }

    public void setHeartBeatPeriod(int seconds) {
        curSimpleKeepAliveMonitor.setHeartBeatInterval(seconds);
    }

    public void setHeartBeatTimeout(int timeout) {
        // no-op
    }

    public boolean isSecurityBuilt() {
        return securityBuilt;
    }

    public long getCurConnectTime() {
        return this.curConnectTime;
    }

    public ConnectionStatus getStatus() {
        return this.connection.getStatus();
    }

    public void addConnectionMonitor(IConnectionMonitor monitor) {
        connection.addMonitor(monitor);
    }

    public void start() {
        this.connection.start();
    }

    public void shutDown() {
        this.connection.shutDown();
    }

    /**
     * Records the error code and text first so the reader and onDisconnected report them, then
     * posts the close. With reConnect the wake task is posted 100 ms later on the same handler, so
     * it always runs after the close.
     */
    public void closeCurrentSocket(int errorCode, String errorInfo, boolean reConnect) {
        Logger2.logInfoTagged(TAG, "closeCurrentSocket on errorCode:" + errorCode + ",errorInfo:" + errorInfo
                + ",reconnect:" + reConnect);
        activeCloseSocket = true;
        activeCloseSocketRetInfo.retCode = errorCode;
        activeCloseSocketRetInfo.retMsg = errorInfo;
        SDKBaseInfo.getSDKHandler().post(closeSocketTask);

        if (reConnect) {
            tryReconnDelay(100);
        }
    }

    private void tryReconnDelay(int delay) {
        SDKBaseInfo.getSDKHandler().postDelayed(wakeConnectTask, delay);
    }

    /**
     * Fails the request with code -20 through doFailed, so the upper callback still gets an error
     * response; statistics are not marked as a failure, and nothing happens for an unknown seq.
     */
    public void cancelRequest(int seq) {
        synchronized (reqWrapperArray) {
            ReqWrapper reqWrapper = reqWrapperArray.get(seq);
            if (reqWrapper != null) {
                doFailed(-20, "", reqWrapper.reqFullPack, false);
                reqWrapperArray.remove(seq);
            }
        }
    }

    /**
     * Counting down each latch lets a waiting CheckSendTask stop its 3000 ms wait at once;
     * clearing the list means a task is released by at most one call, and later tasks register
     * anew.
     */
    private void wakeCheckSendTasks(String info) {
        Logger2.logDebugTagged(TAG, "wakeCheckSendTasks on " + info);
        synchronized (checkSendTasks) {
            for (CheckSendTask task : checkSendTasks) {
                try {
                    task.latch.countDown();
                } catch (Throwable e) {
                    Logger2.logWarnTagged(TAG, e.getMessage());
                }
            }
            checkSendTasks.clear();
        }
    }

    /**
     * Always returns the request's seq at once, whichever path it takes. With security built and
     * queueing allowed, inactivity since the last response picks the path: above the heartbeat
     * interval plus 5000 ms the socket is closed with -244 and reopened, and the send is posted
     * after the close. Above the app_inactive_check_time setting a CheckSendTask first probes with
     * a heartbeat. Example: lastRspTime 100000, now 180000, so inactivity is 80000; with a 240000
     * interval the first check fails, and with a setting of 60000 the probe path is taken.
     * Otherwise, or when ignoreQueue is set, the request is sent normally.
     */
    public int sendRequest(DataPacket.ReqFullPack dataPacket, boolean ignoreQueue) {
        Logger2.logInfoTagged(TAG, "sendRequest start...");
        Logger2.logInfoTagged(TAG, "add to request wrapper queue, try to send app data req, timeout = " + dataPacket.timeout);
        Logger2.logInfoTagged(TAG, "sendRequest..., appId : " + appId + ", seq : " + dataPacket.seq()  + ", securityBuilt :" + securityBuilt + ", sendDirectly : " + ignoreQueue);
        if (securityBuilt && !ignoreQueue) {
            long lastRspTime = getLastRspTime();
            long inactivePeriod = SystemClock.elapsedRealtime() - lastRspTime;
            if (inactivePeriod > curSimpleKeepAliveMonitor.getHeartBeatInterval() + 5000) {
                closeCurrentSocket(-244, "", true);
                // DelaySendTask is posted after closeSocketTask on the same handler, so the
                // request is queued only after the stale socket has been closed.
                SDKBaseInfo.getSDKHandler().post(new DelaySendTask(dataPacket));
                Logger2.logDebugTagged(TAG, "sendRequest...,to DelaySendTask,inactivePeriod:" + inactivePeriod);
                return dataPacket.seq();
            }

            int activeTimeout = SettingsQuerier.queryInt("app_inactive_check_time", 30000, 600000, 60000);
            if (inactivePeriod > activeTimeout) {
                Logger2.logDebugTagged(TAG, "sendRequest...,to CheckSendTask,inactivePeriod:" + inactivePeriod);
                CheckSendTask task = new CheckSendTask(dataPacket, lastRspTime);
                synchronized (checkSendTasks) {
                    checkSendTasks.add(task);
                }
                // The probe blocks for up to 3000 ms, so it runs on the callback pool and not on
                // the caller's thread.
                BusiTaskPoolHodler.getInstance().getCallbackPool().execute(task);
                return dataPacket.seq();
            }
        }

        doSendRequest(dataPacket, ignoreQueue);

        return dataPacket.seq();
    }

    /**
     * Wraps the request with the current connection state and its inactivity, and stores it before
     * sending so a fast response can always find its wrapper by seq. If neither security is built
     * nor a direct send is asked, the wrapper stays unsent until onSecurityBuilt flushes it. The
     * connection is woken on every path.
     */
    private void doSendRequest(DataPacket.ReqFullPack dataPacket, boolean sendDirectly) {
        Logger2.logDebugTagged(TAG, "doSendRequest..., appId:" + appId + ", seq:" + dataPacket.seq() + ", securityBuilt:" + securityBuilt + ", pkgType = " + dataPacket.pkgType);

        ReqWrapper reqWrapper = new ReqWrapper(dataPacket, currentReqConnectState);
        reqWrapper.inactivePeriod = SystemClock.elapsedRealtime() - lastRspTime;
        synchronized (reqWrapperArray) {
            Logger2.logInfoTagged(TAG, "doSendRequest seq =" + reqWrapper.reqFullPack.seq());
            reqWrapperArray.put(reqWrapper.reqFullPack.seq(), reqWrapper);
        }

        // downstream packets (type 8) get no timeout schedule
        if (dataPacket.pkgType != 8) {
            reqWrapper.onQueue();
        }

        // onSend(false) leaves queueToSendCostTime at 0, so the B17 field is left out of the
        // report for requests sent without waiting.
        if (securityBuilt || sendDirectly) {
            reqWrapper.onSend(false);
            doSendAppData(dataPacket);
        }

        connection.wake();
    }

    public long getLastRspTime() {
        return lastRspTime;
    }

    /**
     * Does nothing until security is built. With checkFail2Reconn a HeartBeatTimeoutTask is
     * scheduled with the send time and the current connection id, and closes the socket if no
     * response arrives in time. Exceptions here are dropped.
     */
    public void sendHeartBeat(boolean checkFail2Reconn) {
        if (securityBuilt) {
            try {
                Logger2.logDebugTagged(TAG, "sendHeartBeat -------------------------- reBuildTimeout = " + checkFail2Reconn);
                senReqParam(new HeartbeatReqParam());
                if (checkFail2Reconn) {
                    HeartBeatTimeoutTask junkTask = new HeartBeatTimeoutTask(SystemClock.elapsedRealtime(),
                            connectUniqueId);
                    junkTask.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Bind and handshake both carry the stored highest push id and context, so the server can
     * resume pushing after that point.
     */
    public void startServerBind() {
        senReqParam(new ServerBindReqParam(maxMsgId, maxMsgContext));
    }

    public void sendHandShake() {
        senReqParam(new HandshakeReqParam(maxMsgId, maxMsgContext));
    }

    /**
     * Errors are only printed: unlike doSendAppData, which fails its request with -230, control
     * packets such as heartbeats and acks have no wrapper to fail.
     */
    public void senReqParam(IReqParam req) {
        try {
            this.connection.sendRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wake() {
        connection.wake();
    }

    private void doSendAppData(DataPacket.ReqFullPack dataPacket) {
        try {
            Logger2.logInfoTagged(TAG, "security built, do send app data req");
            connection.sendRequest(dataPacket);
        } catch (Exception e) {
            doFailed(-230, "", dataPacket, false);
        }
    }

    /**
     * Dispatches by response type when errorCode is 0: 4 is the handshake reply, which sets
     * securityBuilt but, unlike onSecurityBuilt, does not flush the queue; 7 is a push, 5 a raw
     * payload reply, 6 a command reply and 8 downstream data. Any other type is only logged. A
     * nonzero code fails the matching request without marking the report as a failure.
     */
    @Override
    public void onReceived(IReqParam reqParam, IRspParam rspParam) {
        Logger2.logDebug("reqParam = " + reqParam + ", rspParam = " + rspParam);
        DataPacket.ReqFullPack reqFullPack = (DataPacket.ReqFullPack) reqParam;
        DataPacket.RspFullPack rspFullPack = (DataPacket.RspFullPack) rspParam;
        if (rspFullPack.errorCode == 0) {
            if (rspFullPack.pkgType == 4) {
                Logger2.logWarnTagged(TAG, "onReceived rsp is handshake ----------------");
                securityBuilt = true;
                doHandShakeSuccess(reqFullPack, rspFullPack);
            } else if (rspFullPack.pkgType == 7) {
                Logger2.logWarnTagged(TAG, "onReceived rsp is push ----------------");
                doPushSucc(rspFullPack);
            } else if (rspFullPack.pkgType == 5) {
                Logger2.logWarnTagged(TAG, "onReceived rsp is raw payload ----------------");
                doSendPayloadSucc(rspFullPack);
            } else if (rspFullPack.pkgType == 6) {
                Logger2.logWarnTagged(TAG, "onReceived rsp is cmd ----------------");
                doSendCmdSucc(reqFullPack, rspFullPack);
            } else if (rspFullPack.pkgType == 8) {
                Logger2.logWarnTagged(TAG, "onReceived rsp is downstream ----------------");
                doPushCmdSucc(reqFullPack, rspFullPack);
            } else {
                Logger2.logErrorTagged(TAG, "app rsp unknown data");
            }
        } else {
            Logger2.logInfoTagged(TAG, "svr rsp code:" + rspFullPack.errorCode);
            Logger2.logErrorTagged(TAG, "svr error, code:" + rspFullPack.errorCode);
            doFailed(rspFullPack.errorCode, "", reqFullPack, false);
        }
    }

    /**
     * 完成推送消息的收取之后做确认
     */
    public void doPushAck(DataPacket.RspFullPack rsp) {
        String msgId = "";
        byte[] msgContext = null;
        boolean msgRefresh = false;
        if (rsp != null && rsp.serverPushMsg != null) {
            List<ServerPushMsgItem> payloadList = rsp.serverPushMsg.payloadList;
            if (payloadList != null && !payloadList.isEmpty()) {

                for (ServerPushMsgItem item : payloadList) {
                    if (TextUtils.isEmpty(msgId)) {
                        msgId = "";
                    }
                    Logger2.logDebug("receive push id = " + item.msgId);
                    if (!TextUtils.isEmpty(item.msgId) && item.msgId.compareTo(msgId) > 0) {
                        msgId = item.msgId;
                        msgContext = item.msgContext;
                        if(pushResponseHeader == null) {
                            pushResponseHeader = new PushResponseHeader();
                        }
                        pushResponseHeader.msgId = msgId;
                        pushResponseHeader.msgContext = msgContext;
                        msgRefresh = true;
                    }
                }

                if(msgRefresh) {
                    savePushResponseHeader();
                }
            }

            sendPushAck(msgId, msgContext, 0);
        } else {
            Logger2.logError("rsp != null && rsp.serverPushMsg != null");
        }
    }

    public void sendPushAck(String msgId, byte[] msgContext, int iFlag) {
        Logger2.logDebugTagged(TAG, "sendPushAck msgId = " + msgId);
        senReqParam(new ServerPushMsgAckReqParam(msgId, msgContext, iFlag));
    }

    /**
     * Saves on a pool thread; the task reads the pushResponseHeader field when it runs, so it
     * stores whatever id and context the header holds at that moment.
     */
    private void savePushResponseHeader() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebugTagged(TAG, "savePushResponseHeader -------------------");
                JceCacheManager.getInstance().savePushResponseHeaderData(pushResponseHeader);
            }
        });
    }

    /**
     * Every failure is reported as failed except request-buffer build errors, no network and ping
     * failures, which are common local conditions and pass reportFailed as false.
     */
    @Override
    public void onFailed(int errorCode, String errorInfo, IReqParam reqParam) {
        boolean reportFailed = errorCode != PlatformCode.E_MakeReqBuffFail;
        if (errorCode == PlatformCode.E_NoNetwork || errorCode == PlatformCode.E_PingFail) {
            reportFailed = false;
        }

        doFailed(errorCode, errorInfo, (DataPacket.ReqFullPack) reqParam, reportFailed);
    }

    /**
     * Handshake replies have no ReqWrapper, so the packs go straight to the upper callback with no
     * timer to cancel and no statistics.
     */
    private void doHandShakeSuccess(DataPacket.ReqFullPack reqFullPack, DataPacket.RspFullPack rspFullPack) {
        if (defaultConnectionClientCallback != null) {
            this.defaultConnectionClientCallback.onResponse(reqFullPack, rspFullPack);
        }
    }

    /**
     * Unlike payload replies, command replies skip doCallback, so no HLReqRspEvent report or
     * B-field timing is produced for them.
     */
    private void doSendCmdSucc(DataPacket.ReqFullPack req, DataPacket.RspFullPack rspFullPack) {
        ReqWrapper reqWrapper = null;
        DataPacket.ReqFullPack fullPack = null;
        // The wrapper is looked up by seq, removed, its timer cancelled, and its pack passed on. A
        // request sent without one, such as the account bind, is passed on as null.
        synchronized (reqWrapperArray) {
            reqWrapper = reqWrapperArray.get(rspFullPack.seq());
            if (reqWrapper != null) {
                reqWrapperArray.remove(rspFullPack.seq());
            }
        }

        if (reqWrapper != null) {
            reqWrapper.onFinish(0, "", rspFullPack.readTime);
            Logger2.logDebugTagged(TAG, "app req succ, callback to upper level");
            fullPack = reqWrapper.reqFullPack;
        }

        if (defaultConnectionClientCallback != null) {
            this.defaultConnectionClientCallback.onResponse(fullPack, rspFullPack);
        }
    }

    /**
     * Downstream data is forwarded as it came; any wrapper for its seq is left in the array, and
     * type-8 requests have no timeout scheduled for it.
     */
    private void doPushCmdSucc(DataPacket.ReqFullPack reqFullPack, DataPacket.RspFullPack rspFullPack) {
        if (defaultConnectionClientCallback != null) {
            this.defaultConnectionClientCallback.onResponse(reqFullPack, rspFullPack);
        }
    }

    /**
     * A reply whose seq is no longer pending, because it already timed out or was cancelled, is
     * dropped with no callback, so the upper layer never sees two results for one request.
     */
    private void doSendPayloadSucc(DataPacket.RspFullPack rspFullPack) {
        ReqWrapper reqWrapper = null;
        if (rspFullPack == null) {
            return;
        }

        Logger2.logDebugTagged(TAG, "doSendPayloadSucc:" + rspFullPack);

        synchronized (reqWrapperArray) {
            reqWrapper = reqWrapperArray.get(rspFullPack.seq());
            if (reqWrapper != null) {
                reqWrapperArray.remove(rspFullPack.seq());
            }
        }

        if (reqWrapper != null) {
            reqWrapper.onFinish(0, "", rspFullPack.readTime);
            Logger2.logDebugTagged(TAG, "app req succ, callback to upper level");
            doCallback(reqWrapper, rspFullPack, rspFullPack.readTime, rspFullPack.len, false);
        }
    }

    /**
     * Fills the response's report maps with connection and timing fields, hands the pair to the
     * upper callback, and only then reports HLReqRspEvent with the same maps. Positive server
     * codes are shifted by 10000, for example 5 becomes 10005, so they stay apart from the local
     * codes, which are negative here; 0 and negative codes are unchanged. The callback is called
     * without a null check.
     */
    private void doCallback(ReqWrapper reqWrapper, DataPacket.RspFullPack rspFullPack,
                            int parseDataCostTimeForApp, int dataLenForApp, boolean reportFailed) {
        if (rspFullPack.errorCode > 0) {
            rspFullPack.errorCode += 10000;
        }

        Map<String, String> base = rspFullPack.reportBaseMap;
        base.put("B10", "" + curSvrIpPort);
        if (isUseDomain) {
            base.put("B23", "1");
        }
        if (reqWrapper.sendToFirstByteCostTime > 0) {
            base.put("B19", "" + reqWrapper.sendToFirstByteCostTime);
        }
        base.put("B22", "" + reqWrapper.queueToRspCostTime);
        base.put("B60", "" + reqWrapper.reqConnectState);
        // The access rule and ckip are reported only for IP connections, because the domain case
        // is already marked by B23.
        if (!isUseDomain) {
            AppidAccessInfo appidAccessInfo = connection.getAppidAccessInfo();
            if (appidAccessInfo != null && !TextUtils.isEmpty(appidAccessInfo.getRule())) {
                base.put("B26", appidAccessInfo.getRule() + "," + appidAccessInfo.getCkip());
            }
        }
        // Inactivity is reported in whole seconds, for example 65400 ms becomes 65.
        base.put("D6", "" + reqWrapper.inactivePeriod / 1000);
        if (connection.isUsingHttp()) {
            base.put("D5", "1");
        }

        Map<String, String> detail = rspFullPack.reportDetailMap;
        detail.put("B14", "" + reqWrapper.reqFullPack.seq());
        if (reqWrapper.queueToSendCostTime > 0) {
            detail.put("B17", "" + reqWrapper.queueToSendCostTime);
        }
        if (parseDataCostTimeForApp > 0) {
            detail.put("B20", "" + parseDataCostTimeForApp);
        }
        if (dataLenForApp > 0) {
            detail.put("B21", "" + dataLenForApp);
        }
        detail.put("B81", connectUniqueId);

        this.defaultConnectionClientCallback.onResponse(reqWrapper.reqFullPack, rspFullPack);

        ConnectionStat.report("HLReqRspEvent", SDKBaseInfo.getAppId(), rspFullPack.errorCode,
                rspFullPack.errorInfo, base, detail, reportFailed);
    }

    /**
     * Acts only if the request is still pending, so a failure arriving after a success, timeout or
     * cancel is ignored. Otherwise it stops the wrapper's timer, builds an error pack of the
     * request's type and runs it through doCallback with zero parse time and length, so B20 and
     * B21 are left out.
     */
    private void doFailed(int errorCode, String errorInfo, DataPacket.ReqFullPack req, boolean reportFailed) {
        Logger2.logErrorTagged(TAG, "doFailed:" + req + ",errorCode:" + errorCode + ",errorInfo:" + errorInfo);
        ReqWrapper reqWrapper = null;

        synchronized (reqWrapperArray) {
            reqWrapper = reqWrapperArray.get(req.seq());
            if (reqWrapper != null) {
                reqWrapperArray.remove(req.seq());
            }
        }

        if (reqWrapper != null) {
            reqWrapper.onFinish(errorCode, errorInfo, 0);
            Logger2.logErrorTagged(TAG, "app req failed and callback to upper level, code:" + errorCode + ", info:"
                    + errorInfo);
            DataPacket.RspFullPack rspFullPack = DataPacket.RspFullPack.errorRspPack(errorCode, errorInfo);
            rspFullPack.pkgType = req.pkgType;
            doCallback(reqWrapper, rspFullPack, 0, 0, reportFailed);
        }
    }

    /**
     * The upper callback runs before the type-13 push statistic is encoded, so a failure in
     * reporting, which is caught and printed, cannot block the push.
     */
    private void doPushSucc(DataPacket.RspFullPack rspFullPack) {
        defaultConnectionClientCallback.onPush(rspFullPack);
        try {
            StatKeepAlivePush stat = new StatKeepAlivePush();
            stat.currentSvr = "" + curSvrIpPort;
            stat.rspReadCostTime = rspFullPack.readTime;
            stat.rspDataLen = rspFullPack.len;
            stat.connectUniqueId = connectUniqueId;
            ConnectionReportProcessor.getInstance().reportLogInfo(13, JceCodec.encodeStruct(stat));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the HTTP decision made at the last disconnect and clears per-attempt state. The new
     * unique id makes any HeartBeatTimeoutTask scheduled for the previous socket return without
     * acting.
     */
    @Override
    public void onConnectBegin() {
        Logger2.logDebugTagged(TAG, "onConnectBegin, setTryHttp = " + tryHttp);
        connection.setTryHttp(tryHttp);
        connectStartTime = SystemClock.elapsedRealtime();
        connectedAccessIP = null;
        curSvrIpPort = "";
        isUseDomain = false;
        activeCloseSocket = false;
        activeCloseSocketRetInfo.retCode = 0;
        activeCloseSocketRetInfo.retMsg = "";
        connectUniqueId = Utils.generateUniqueId();
    }

    @Override
    public void onConnectTrying(AccessIP ip, boolean connectingFail) {

    }

    /**
     * Called after each connect try; the server is recorded as "address:port", using the resolved
     * address when it is available and the configured ip otherwise. With no network or a failed
     * ping, every pending request is failed at once instead of waiting for its timeout. A type-10
     * statistic is reported and the start time is cleared.
     */
    @Override
    public void onConnectTried(AccessIP ip, int errorCode, String errorInfo, InetAddress remoteIP, boolean waitToRetry, int connectCost) {
        boolean bDomain = ip.isDomainType();
        Logger2.logDebugTagged(TAG, "onConnectTried ------------------------- ip:" + ip + ", code:" + errorCode
                + ", info:" + errorInfo + ", address:" + remoteIP + ", isLast:" + waitToRetry + ",isDomain:"
                + bDomain + ",cost:" + connectCost);
        String remoteInfoStr = Utils.inetAddressToString(remoteIP);
        curSvrIpPort = (Utils.isEmpty(remoteInfoStr) ? ip.getIp() : remoteInfoStr) + ":" + ip.getPort();
        isUseDomain = bDomain;
        if (errorCode == PlatformCode.E_NoNetwork || errorCode == PlatformCode.E_PingFail) {
            synchronized (reqWrapperArray) {
                // doFailed removes the entry, so walk from the end
                for (int i = reqWrapperArray.size() - 1; i >= 0; i--) {
                    ReqWrapper wrapper = reqWrapperArray.valueAt(i);
                    doFailed(errorCode, errorInfo, wrapper.reqFullPack, false);
                }
            }
        }

        StatKeepAliveConn stat = new StatKeepAliveConn();
        stat.currentSvr = "" + curSvrIpPort;
        stat.connectFullCostTime = SystemClock.elapsedRealtime() - connectStartTime;
        stat.connectSuccCostTime = connectCost;
        stat.isUseDomain = isUseDomain ? 1 : 0;
        stat.connectUniqueId = "" + connectUniqueId;
        stat.connectStatus = errorCode;
        ConnectionReportProcessor.getInstance().reportLogInfo(10, JceCodec.encodeStruct(stat));
        this.connectStartTime = 0;
    }

    /**
     * Restarts the connection when it asks to reconnect.
     */
    @Override
    public void onWaitReconnect() {
        Logger2.logDebug("onWaitReconnect invoked in [" + Thread.currentThread().getName() + "]");
        Logger2.logDebug("exec start again...");
        start();
    }

    /**
     * Inactivity is measured from the moment of connecting, and a fresh set of counters is
     * attached for this socket; the reader adds to its download size and onDisconnected reports
     * all of it.
     */
    @Override
    public void onConnected(AccessIP ip) {
        lastRspTime = curConnectTime = SystemClock.elapsedRealtime();
        currentReqConnectState = STATUS_CONNECTED_BUT_NOT_SECURITY;
        connectionQua = new ConnectionQua();
        connection.setConnectionQua(connectionQua);
        connectedTimeFromBoot = SystemClock.elapsedRealtime();
        connectedAccessIP = ip;
    }

    @Override
    public void onReqSended() {

    }

    /**
     * A response or heartbeat reply proves the socket alive, so waiting CheckSendTasks are
     * released; a push only refreshes the time.
     */
    @Override
    public void onRspReceived() {
        lastRspTime = SystemClock.elapsedRealtime();
        wakeCheckSendTasks("onRspReceived");
    }

    @Override
    public void onPushReceived() {
        lastRspTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onHeartBeatRsp() {
        lastRspTime = SystemClock.elapsedRealtime();
        wakeCheckSendTasks("onHeartBeatRsp");
    }

    private ConnectionQua connectionQua;

    private long connectedTimeFromBoot;

    /**
     * The HTTP switch is reconsidered only when the handshake never completed. A failed HTTP
     * attempt switches back to raw; a raw failure switches to HTTP when isSwitchHttp allows it;
     * HTTP is never chosen on a mobile network. Example: on wifi with auto switch on, a bad start
     * byte sets tryHttp, and if the next attempt also fails before security, tryHttp goes back to
     * false. Waiting CheckSendTasks are released so they can see that security is gone.
     */
    @Override
    public void onDisconnected(int errorCode, String disconnectInfo) {
        currentReqConnectState = STATUS_NOT_CONNECTED;
        Logger2.logWarnTagged(TAG, "onDisconnected ------------------------- before, tryHttp = " + tryHttp);
        if (!securityBuilt) {
            tryHttp = (tryHttp == true) ? false : isSwitchHttp(errorCode);
            if (tryHttp && ApnInfo.isMobile()) {
                tryHttp = false;
            }
        }

        Logger2.logWarnTagged(TAG, "onDisconnected, tryHttp = " + tryHttp);

        securityBuilt = false;
        wakeCheckSendTasks("onDisconnected");

        // connectedTimeFromBoot is positive only if onConnected ran since the last disconnect, so
        // each socket is reported once, as type 11; an active close replaces the error code and
        // text with the caller's before reporting.
        if (connectedTimeFromBoot > 0) {
            int duration = (int) (SystemClock.elapsedRealtime() - connectedTimeFromBoot);
            if (activeCloseSocket) {
                errorCode = activeCloseSocketRetInfo.retCode;
                disconnectInfo = activeCloseSocketRetInfo.retMsg;
                activeCloseSocket = false;
                activeCloseSocketRetInfo.retCode = 0;
                activeCloseSocketRetInfo.retMsg = "";
            }

            StatKeepAliveDisConn stat = new StatKeepAliveDisConn();
            stat.currentSvr = curSvrIpPort;
            stat.liveTime = duration;
            stat.disconnectNormalReqCount = connectionQua.normalReqCount.get();
            stat.inactiveTime = (SystemClock.elapsedRealtime() - lastRspTime) / 1000;
            stat.isPowerSaveMode = ApnInfo.isPowerSaveMode() ? 1 : 0;
            stat.isDeviceIdleMode = ApnInfo.isDozeMode() ? 1 : 0;
            stat.isInteractive = ApnInfo.isInteractive() ? 1 : 0;
            stat.disconnectHeartBeatReqCount = connectionQua.heartBeatReqCount.get();
            stat.disconnectNormalRspCount = connectionQua.normalRspCount.get();
            stat.disconnectHeartBeatRspCount = connectionQua.heartBeatRspCount.get();
            stat.disconnectPushCount = connectionQua.pushCount.get();
            stat.disconnectUploadSize = connectionQua.uploadSize.get();
            stat.disconnectDownloadSize = connectionQua.downloadSize.get();
            stat.connectUniqueId = connectUniqueId;
            // The doze period is queried only from API level 23 (M) upward and reported as 0 below
            // it.
            stat.dozePeriod = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (int) ApnInfo.getDozeModePeriod(connectedTimeFromBoot) : 0;

            ConnectionReportProcessor.getInstance().reportLogInfo(11, JceCodec.encodeStruct(stat));

            Logger2.logInfoTagged(TAG + "qua", "appId: " + appId + " " + connectionQua.toString());
        }

        connectedTimeFromBoot = 0;
    }

    /**
     * Only the two codes that show the server did not reply with a '$' frame can switch transport,
     * and only while autoSwitchHttp is on.
     */
    private boolean isSwitchHttp(int errorCode) {
        Logger2.logDebugTagged(TAG, "isSwitchHttp, autoSwitchHttp = " + autoSwitchHttp + ", errorCode = " + errorCode);
        if (!autoSwitchHttp) {
            return false;
        }

        return errorCode == PlatformCode.E_StxCheckFail || errorCode == PlatformCode.E_UnExpectHttp;
    }

    /**
     * Prepends a POST request header whose Content-Length is the body size; the header is encoded
     * with getBytes() in the platform default charset. Example: a 120-byte body with a 300-byte
     * header gives a 420-byte buffer, with the header at 0 and the body at 300.
     */
    private byte[] makeHttp(byte[] origin) {
        String header = "POST / HTTP1.1\r\nHost:" + PlatformUtil.AccessDomainForPlatform
                + "\r\nUser-Agent:HalleyAccessCloud/" + SDKBaseInfo.getSdkVersion() + "/1\r\nHalleyUA:AccessCloud/"
                + SDKBaseInfo.getSdkVersion() + "/1"
                + "\r\nCache-Control: no-cache\r\nAccept: */*\r\nConnection: Keep-Alive"
                + "\r\nContent-Type:application/octet-stream" + "\r\nContent-Length:" + origin.length
                + "\r\n\r\n";

        byte[] headerBytes = header.getBytes();
        int headerLen = headerBytes.length;
        byte[] retBytes = new byte[headerLen + origin.length];
        System.arraycopy(headerBytes, 0, retBytes, 0, headerBytes.length);
        System.arraycopy(origin, 0, retBytes, headerBytes.length, origin.length);

        return retBytes;
    }

    /**
     * Leaves the buffer as it is unless the connection is in HTTP mode, when it is wrapped by
     * makeHttp.
     */
    @Override
    public byte[] beforeSend(byte[] origin) {
        Logger2.logVerboseTagged(TAG, "beforeSend, isHttp:" + connection.isUsingHttp());
        boolean isHttp = connection.isUsingHttp();
        if (!isHttp) {
            return origin;
        }

        return makeHttp(origin);
    }

    @Override
    public void onShutDown() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Reads one response per call and returns it with an error code instead of throwing. In HTTP
     * mode an HTTP header of at most 200 bytes is skipped first. The frame is a '$' magic byte,
     * version and type; types 1 and 2 are heartbeat replies and stop there, and all others
     * continue with an int seq, short ret, int length, reserved byte and a body of that length,
     * read big-endian by DataInputStream.
     */
    public class DefaultConnectionReader implements IConnectionReader {

        private static final int MaxVersion = 1;

        @Override
        public IRspParam read(DataInputStream in) {
            DataPacket.RspFullPack pack = new DataPacket.RspFullPack();
            long readRawDataCost = 0;

            try {
                final int MAX_HTTP_HEADER_LEN = 200;
                // The first byte must be 'h' or 'H' and the first four must spell "http" in any
                // case. CR bytes are ignored while tracking line feeds, so both "\r\n\r\n" and
                // "\n\n" end the header, and any other byte resets the tracking. Example:
                // "HTTP/1.1 200 OK\r\n\r\n" ends at the second LF, and offset is incremented to
                // count it before the break. Reaching 200 bytes without a blank line fails with
                // E_HttpReadFail.
                if (connection.isUsingHttp()) {// assume every HTTP response begin with a
                    // HTTP head.
                    Logger2.logVerboseTagged(TAG, "start read a http package.");
                    boolean prevIsLF = false;
                    boolean foundLF2 = false;
                    byte b;
                    byte[] hdrBuf = new byte[MAX_HTTP_HEADER_LEN];
                    int offset = 0;
                    for (; offset < MAX_HTTP_HEADER_LEN; offset++) {
                        b = in.readByte();
                        // Timing starts at the first byte that arrives, so waiting for the server
                        // is not counted in readTime.
                        if (readRawDataCost == 0) {
                            readRawDataCost = SystemClock.elapsedRealtime();
                        }

                        hdrBuf[offset] = b;
                        if (offset == 0 && b != 'h' && b != 'H') {
                            pack.errorCode = PlatformCode.E_HttpReadFail;
                            pack.errorInfo = "the first char is:" + b;
                            Logger2.logErrorTagged(TAG, "http error, first char:" + b);
                            return pack;
                        } else if (offset == 3) {
                            String valueStr = new String(hdrBuf, 0, 4);
                            if (!valueStr.equalsIgnoreCase("http")) {
                                pack.errorCode = PlatformCode.E_HttpReadFail;
                                pack.errorInfo = "rsp start with:" + valueStr;
                                Logger2.logErrorTagged(TAG, "rsp start with:" + valueStr);
                                return pack;
                            }
                        }

                        if (b == '\n') {
                            if (!prevIsLF) {
                                prevIsLF = true;
                            } else {
                                offset++;
                                foundLF2 = true;
                                break;
                            }
                        } else if (b != '\r') {
                            prevIsLF = false;
                        }
                    }

                    if (prevIsLF && foundLF2) {
                        Logger2.logInfoTagged(TAG, "read http header:" + new String(hdrBuf, 0, offset));
                    } else {
                        Logger2.logWarnTagged(TAG, "http read fail. read part:" + new String(hdrBuf, 0, offset));
                        pack.errorCode = PlatformCode.E_HttpReadFail;
                        StringBuilder sb = new StringBuilder();
                        sb.append("can not find two LF. ");
                        sb.append("foundLF1:").append(prevIsLF);
                        sb.append(",foundLF2:").append(foundLF2);
                        pack.errorInfo = sb.toString();
                        return pack;
                    }
                }

                Logger2.logInfoTagged(TAG, "ReadSocket stream has data, start to read...");

                // The same start-time check is repeated because in raw mode this is the first byte
                // read.
                pack.magicNum = in.readByte();
                Logger2.logInfoTagged(TAG, "read magicNum:" + pack.magicNum + "--------------------------------------->>>");

                if (readRawDataCost == 0) {
                    readRawDataCost = SystemClock.elapsedRealtime();
                }

                if (isTest == true) {
                    isTest = false;
                    pack.errorCode = PlatformCode.E_StxCheckFail;
                } else if (pack.magicNum == (byte) '$') {
                    pack.version = in.readByte();
                    Logger2.logInfoTagged(TAG, "read version:" + pack.version);

                    pack.pkgType = in.readByte();
                    Logger2.logInfoTagged(TAG, "read pkgType:" + pack.pkgType);
                    // Heartbeat replies carry no seq or body and fall through to the final return
                    // with their type set.
                    if (pack.pkgType == 1 || pack.pkgType == 2) {
                        Logger2.logDebugTagged(TAG, "rsp is heart Packet");
                    } else {
                        pack.seq = in.readInt();
                        Logger2.logInfoTagged(TAG, "read seq:" + pack.seq());

                        pack.ret = in.readShort();
                        Logger2.logInfoTagged(TAG, "read ret:" + pack.ret);

                        pack.len = in.readInt();
                        Logger2.logInfoTagged(TAG, "read packLen:" + pack.len);

                        pack.reserved = in.readByte();
                        Logger2.logInfoTagged(TAG, "read reserved:" + pack.reserved);

                        if (pack.len < 0 || pack.len > maxRspPackSize) {
                            throw new IOException("invalid packLen:" + pack.len + ",max:" + maxRspPackSize);
                        }

                        pack.body = new byte[pack.len];
                        in.readFully(pack.body);
                        // Only body bytes are added to the download counter; header bytes are not.
                        connectionQua.downloadSize.addAndGet(pack.len);

                        Logger2.logInfoTagged(TAG, "read body:" + Utils.buf_to_string(pack.body));
                        // readRawDataCost becomes the elapsed milliseconds from the first byte to
                        // the end of the body and is stored as readTime.
                        readRawDataCost = SystemClock.elapsedRealtime() - readRawDataCost;
                        if (pack.errorCode != 0) {
                            Logger2.logWarnTagged(TAG, "halley server error code:" + pack.errorCode);
                            pack.errorCode = pack.errorCode;
                            pack.errorInfo = "";
                            return pack;
                        } else {
                            pack.readTime = (int) readRawDataCost;
                            Logger2.logVerboseTagged(TAG, "read pkg success, start parseBody...");
                            // A body that will not parse still returns a pack, with
                            // E_ParseRecordFail and a dump of the body in errorInfo.
                            boolean parsed = pack.parseBody();
                            Logger2.logVerboseTagged(TAG, "parseBody finish, parsed:" + parsed);
                            if (!parsed) {
                                pack.errorCode = PlatformCode.E_ParseRecordFail;
                                pack.errorInfo = "" + Utils.buf_to_string(pack.body);
                                return pack;
                            }
                        }

                        return pack;
                    }
                } else {
                    // For a wrong magic byte, up to 99 more bytes are read for the error text. If
                    // raw mode received more than 5 bytes that start with "http", the code becomes
                    // E_UnExpectHttp, which isSwitchHttp then uses to try HTTP on the next
                    // connect.
                    pack.errorCode = PlatformCode.E_StxCheckFail;
                    byte[] tmpBuff = new byte[100];
                    tmpBuff[0] = pack.magicNum;
                    int buffRead = in.read(tmpBuff, 1, tmpBuff.length - 1);
                    if (buffRead > 0 && buffRead <= (tmpBuff.length - 1)) {
                        buffRead++;
                        pack.errorInfo = "bin:" + Utils.buf_to_string(tmpBuff, 0, buffRead);
                        if (!connection.isUsingHttp() && buffRead > 4) {
                            try {
                                String valuueStr = new String(tmpBuff, 0, 4);
                                if ("http".equalsIgnoreCase(valuueStr)) {
                                    pack.errorCode = PlatformCode.E_UnExpectHttp;
                                }
                            } catch (Throwable e) {
                                Logger2.logDebugTagged(TAG, e.getMessage());
                            }
                        }
                    } else {
                        pack.errorInfo = "magicNum:" + pack.magicNum;
                    }

                    Logger2.logInfoTagged(TAG, "error magicNum:" + pack.magicNum);
                    return pack;
                }

                return pack;
            } catch (Throwable e) {
                Logger2.logThrowableTagged(TAG, "", e);
                if (activeCloseSocket == true) {
                    pack.errorCode = activeCloseSocketRetInfo.retCode;
                    pack.errorInfo = activeCloseSocketRetInfo.retMsg;
                    if (pack.errorCode == 0) {
                        pack.errorCode = PlatformCode.E_ActiveClose;
                        pack.errorInfo = e.getClass().getName() + "," + e.getLocalizedMessage();
                    }

                    return pack;
                }

                Logger2.logWarnTagged(TAG, e.getMessage());
                boolean isSocketEof = e instanceof EOFException;
                if (isSocketEof) {
                    int svrTimeout = SettingsQuerier.queryInt("platform_svr_timeout", 180000, 900000, 600000);
                    long inactivePeriod = SystemClock.elapsedRealtime() - lastRspTime;
                    if (inactivePeriod >= svrTimeout) {// server timeout.
                        pack.errorCode = PlatformCode.E_ServerTimeout_eof;
                        pack.errorInfo = inactivePeriod + "," + svrTimeout;
                    } else { // socket closed.
                        pack.errorCode = PlatformCode.E_EOFException;
                        pack.errorInfo = "";
                    }

                    return pack;
                }

                ExceptionHandler exceptionHandler = new ExceptionHandler().handleNetworkException(-234, e);
                pack.errorCode = exceptionHandler.errorCode;
                pack.errorInfo = exceptionHandler.errorInfo;
                return pack;
            } finally {
                Logger2.logInfoTagged(TAG, "Pack received..." + pack);
            }
        }
    }

    /**
     * Checks one heartbeat: if no response has arrived since it was sent on the same connection,
     * the socket is closed with -237 and reopened. Example: sent at 50000 with lastRspTime still
     * 49000 when the task runs, so the socket is closed; had a reply come at 50200, nothing
     * happens.
     */
    private class HeartBeatTimeoutTask implements Runnable {

        private long sendTime;

        private String connectionSession;

        public HeartBeatTimeoutTask(long sendTime, String session) {
            this.sendTime = sendTime;
            this.connectionSession = session;
        }

        @Override
        public void run() {
            if (Utils.isEmpty(connectionSession) || !connectionSession.equals(connectUniqueId)) {// not current socket.
                return;
            }

            if (lastRspTime < sendTime) {// no response since the heartbeat was sent.
                Logger2.logDebugTagged(TAG, "reConnect on double timeout");
                closeCurrentSocket(-237, "", true);
            } else {
                Logger2.logDebugTagged(TAG, "double timeout check fail");
            }
        }

        /**
         * The delay, in milliseconds, comes from the heartbeat_double_timeout setting, and the
         * timer runs this task once it has passed.
         */
        public void start() {// Millisecond
            int junkSeconds = SettingsQuerier.queryInt("heartbeat_double_timeout", 1000, 15000, 6000);
            TimerUtil.getInstance().updateSchedule(this, junkSeconds);
        }
    }

    /**
     * Probes a socket that has been idle before a send: it sends a heartbeat and waits up to 3000
     * ms for a response, heartbeat reply or disconnect to release the latch. If security is still
     * built but lastRspTime has not advanced past the captured value, the socket is closed with
     * -245 and reopened before the request is queued; otherwise the request is queued directly.
     * Either way the request is queued through doSendRequest with queueing allowed.
     */
    private class CheckSendTask implements Runnable {

        DataPacket.ReqFullPack reqFullPack;
        long lastRspTimeOnCheck;
        CountDownLatch latch = new CountDownLatch(1);

        public CheckSendTask(DataPacket.ReqFullPack reqFullPack, long lastRspTimeOnCheck) {
            this.reqFullPack = reqFullPack;
            this.lastRspTimeOnCheck = lastRspTimeOnCheck;
        }

        @Override
        public void run() {
            long startTime = SystemClock.elapsedRealtime();
            sendHeartBeat(false);
            try {
                latch.await(3000, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                Logger2.logWarnTagged(TAG, e.getMessage());
            }

            Logger2.logDebugTagged(TAG, "CheckSendTask wait time:" + (SystemClock.elapsedRealtime() - startTime));

            if (securityBuilt) {
                Logger2.logDebugTagged(TAG, "CheckSendTask " + getLastRspTime() + "," + lastRspTimeOnCheck);
                if (getLastRspTime() <= lastRspTimeOnCheck) {
                    closeCurrentSocket(-245, "", true);
                    SystemClock.sleep(10);
                    doSendRequest(reqFullPack, false);
                } else {
                    doSendRequest(reqFullPack, false);
                }
            } else {
                SystemClock.sleep(10);
                doSendRequest(reqFullPack, false);
            }
        }
    }

    /**
     * Posted to the SDK handler behind closeSocketTask, so the request is queued after the stale
     * socket is closed.
     */
    private class DelaySendTask implements Runnable {

        DataPacket.ReqFullPack reqFullPack;

        public DelaySendTask(DataPacket.ReqFullPack reqFullPack) {
            this.reqFullPack = reqFullPack;
        }

        @Override
        public void run() {
            doSendRequest(reqFullPack, false);
        }

    }

    /**
     * Holds one pending request with its timing, in milliseconds since boot, and serves as the
     * timer task that fires when the request times out. queueToSendCostTime, queueToRspCostTime
     * and sendToFirstByteCostTime feed the B17, B22 and B19 report fields.
     */
    private class ReqWrapper implements Runnable {

        public DataPacket.ReqFullPack reqFullPack;

        public long queueTimeFromBoot;

        public int queueToSendCostTime;

        public int queueToRspCostTime;

        public int sendToFirstByteCostTime;

        public int reqConnectState;

        public long inactivePeriod;

        public ReqWrapper(DataPacket.ReqFullPack reqFullPack, int reqConnectState) {
            this.reqFullPack = reqFullPack;
            this.reqConnectState = reqConnectState;
        }

        // called by the timer when the request times out
        @Override
        public void run() {
            // On timeout the request is failed with -213 and reported, and the connection drops
            // it. If security is built and the socket has been idle longer than the
            // platform_svr_timeout setting, the socket is closed with -238 and reopened; otherwise
            // a heartbeat with a double-timeout check is sent. Example: idle 300000 against a
            // setting of 270000 closes the socket, while idle 40000 only sends the heartbeat.
            if (reqFullPack == null)
                return;

            Logger2.logDebugTagged(TAG, "onTimeout:" + reqFullPack + ",cost time:"
                    + (SystemClock.elapsedRealtime() - queueTimeFromBoot));
            doFailed(-213, "timeout:" + reqFullPack.timeout, reqFullPack, true);
            connection.cancelRequest(reqFullPack);

            boolean closeCurSocketOnReqTimeout = false;
            if (securityBuilt) {
                int inactiveTime = (int) (SystemClock.elapsedRealtime() - getLastRspTime());
                int svrTimeout = SettingsQuerier.queryInt("platform_svr_timeout", 180000, 900000, 270000);
                if (inactiveTime > svrTimeout) {

                    Logger2.logInfoTagged(TAG, "close cur socket on req timeout and svr timeout " + "inactivePeriod ="
                            + inactiveTime + ",svrTimeout =" + svrTimeout);
                    closeCurrentSocket(-238, "" + inactiveTime + "," + svrTimeout, true);
                    closeCurSocketOnReqTimeout = true;
                }
            }

            if (!closeCurSocketOnReqTimeout) {
                Logger2.logInfoTagged(TAG, "send heartbeat on req timeout...");
                sendHeartBeat(true);
            }
        }

        private boolean sended = false;

        /**
         * Records the queue time, passes the timeout through Utils.LimitValue with 3000 and 60000
         * and stores the result, then schedules this wrapper on TimerUtil for that many
         * milliseconds.
         */
        public void onQueue() {
            queueTimeFromBoot = SystemClock.elapsedRealtime();
            reqFullPack.timeout = Utils.LimitValue(reqFullPack.timeout, 3000, 60000);
            TimerUtil.getInstance().updateSchedule(this, reqFullPack.timeout);
            Logger2.logInfoTagged(TAG, "onQueue:" + reqFullPack);
        }

        /**
         * Only a send flushed by onSecurityBuilt measures the queue wait; a direct send leaves it
         * at 0.
         */
        public void onSend(boolean securityBuilt) {
            sended = true;
            if (securityBuilt) {
                queueToSendCostTime = (int) (SystemClock.elapsedRealtime() - queueTimeFromBoot);
            }

            Logger2.logInfoTagged(TAG, "onSend:" + reqFullPack);
        }

        public boolean isSended() {
            return sended;
        }

        /**
         * Cancels the timeout timer so run cannot fire after the result. On success, time to the
         * first byte is total time minus queue wait minus read time, for example 500 - 200 - 30 =
         * 270.
         */
        public void onFinish(int retCode, String retMsg, int readCost) {
            queueToRspCostTime = (int) (SystemClock.elapsedRealtime() - queueTimeFromBoot);
            if (retCode == 0) {
                sendToFirstByteCostTime = queueToRspCostTime - queueToSendCostTime - readCost;
            }
            TimerUtil.getInstance().cancel(this);
            Logger2.logInfoTagged(TAG, "onFinish seq:" + reqFullPack);
        }
    }

    @Override
    public String toString() {
        return "DefaultConnectionClient{\n" +
                ", securityBuilt=" + securityBuilt +
                "\n, connectedTimeFromBoot=" + connectedTimeFromBoot +
                "\n, connectedAccessIP=" + connectedAccessIP +
                "\n, curSvrIpPort='" + curSvrIpPort + '\'' +
                "\n, isUseDomain=" + isUseDomain +
                "\n, autoSwitchHttp=" + autoSwitchHttp +
                "\n, tryHttp=" + tryHttp +
                "\n, maxRspPackSize=" + maxRspPackSize +
                "\n, activeCloseSocket=" + activeCloseSocket +
                "\n, currentReqConnectState=" + currentReqConnectState +
                "\n, connectUniqueId='" + connectUniqueId + '\'' +
                "\n, curConnectTime=" + curConnectTime +
                "\n, lastRspTime=" + lastRspTime +
                "\n, connectStartTime=" + connectStartTime +
                "\n}";
    }

    /**
     * onResponse receives handshake, command, downstream and payload replies, plus error packs for
     * failed requests; onPush receives server pushes.
     */
    public interface IDefaultConnectionClientCallback extends ISecurityListener {

        public void onResponse(DataPacket.ReqFullPack reqFullPack, DataPacket.RspFullPack rspFullPack);

        public void onPush(DataPacket.RspFullPack result);
    }

    /**
     * Told once per connection when the secure handshake is done and held requests are about to be
     * sent.
     */
    public interface ISecurityListener {

        public void onSecurityBuilt();
    }
}
