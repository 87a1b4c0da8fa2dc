/*
 * Runs one process-wide persistent push connection and sits between the SDK's public access
 * interfaces and a DefaultConnectionClient that owns the socket. Outgoing calls are wrapped in
 * request objects and handed to the client. The client calls back into this class with connection
 * events, responses and server pushes. Responses and pushes are verified, decrypted and optionally
 * decompressed, then routed by package type to the status monitor, the push listener or a module
 * handler chosen by service id. Three volatile flags record the lifecycle: started, connected and
 * init-confirmed; a disconnect clears all three.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.ResultCode;
import com.tencent.cgcore.network.common.utils.Base64Util;
import com.tencent.cgcore.network.common.utils.RetInfo;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.cgcore.network.net.openssl.NggOpenssl;
import com.tencent.cgcore.network.net.openssl.NggOpensslRet;
import com.tencent.cgcore.network.push.keep_alive.core.access.AccessRequestImpl;
import com.tencent.cgcore.network.push.keep_alive.core.access.AccessResponseImpl;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessCallback;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessClient;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessReqCanceler;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessRequest;
import com.tencent.cgcore.network.push.keep_alive.core.access.IConnectionStatusMonitor;
import com.tencent.cgcore.network.push.keep_alive.core.access.IPushListener;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfoProvider;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.SettingsQuerier;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnectionMonitor;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DefaultConnectionClient;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.HeartbeatReqParam;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.ProtocolReqParam;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.ProtocolReqParamOld;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.ResponseReqParam;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.ModuleHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.MessageHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.scheduler.SchedulerHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.settings.SettingsHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.state.StateHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.ApplicationData;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGHandshakeResponse;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.SCTicketECDHE;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Created eagerly as a singleton, so its constructor runs once, when the class is initialised, and
 * builds the single connection client shared by every caller.
 */
public class PlatformConnection implements IAccessClient, IAccessReqCanceler, AppidAccessInfoProvider, IConnectionMonitor, DefaultConnectionClient.IDefaultConnectionClientCallback, Runnable {
    private static final String TAG = "PlatformConnection";
    /**
     * Built at class initialisation, so the connection client and the scheduler handler exist
     * before any caller can reach getInstance.
     */
    private static PlatformConnection sInstance = new PlatformConnection();
    /**
     * Receives connect, disconnect, handshake and response events; onConnected, onDisconnected and
     * onResponse call it without a null check, so setConnectionStatusMonitor must run before the
     * client starts producing events.
     */
    private IConnectionStatusMonitor monitor;
    /**
     * Guards start against posting run twice; cleared again by shutdown and onDisconnected, and
     * sendSDK refuses to send while it is false.
     */
    private volatile boolean connectionStarted = false;
    private DefaultConnectionClient connectionClient;
    /**
     * Maps each handler's serviceid to the handler. Handlers are added both at construction and
     * inside run on the SDK handler thread, while lookups come from callbacks, hence the
     * concurrent map.
     */
    private Map<String, ModuleHandler> handlerMap = new ConcurrentHashMap<>();
    /**
     * Set only by onConnected and cleared by onDisconnected; isConnected reports it.
     */
    private volatile boolean isConnected = false;
    /**
     * Set by setInitOK and cleared on disconnect, so after a reconnect it stays false until
     * setInitOK is called again.
     */
    private volatile boolean isInitCmdOK = false;
    /**
     * Receives application pushes and server-initiated responses; onPush and onResponse for
     * package type 8 call it without a null check, so setPushListener must come first.
     */
    private IPushListener pushListener;

    /**
     * Callback for pushes that belong to an SDK service.
     */
    public interface ISDKPushCallback{
        void onSDKPush(ApplicationData applicationData);
    }
    /**
     * Callback that pairs a request sent through sendSDK with its parsed application response.
     */
    public interface ISDKDataCallback{
        void onSDKRsp(DataPacket.ReqFullPack reqFullPack, DataPacket.AppRspPacket appRspPacket);
    }

    public static PlatformConnection getInstance(){
        return sInstance;
    }
    /**
     * Passes this instance to the client for two of its constructor arguments and also registers
     * it as a connection monitor, so it hears both data callbacks and lifecycle events.
     */
    private PlatformConnection(){
        connectionClient = new DefaultConnectionClient(0, TAG, ApiConstant.getPushDomainName(), ApiConstant.getPushDomainPort() , this, this);
        connectionClient.addConnectionMonitor(this);
        // The scheduler handler is the only one added here; getAppidAccessInfo and setIpList look
        // it up and cast it, so it has to exist before start.
        addHandler(new SchedulerHandler());
    }

    public DefaultConnectionClient getDefaultConnectionClient(){
        return connectionClient;
    }

    public ModuleHandler getHandler(String serviceId){
        return handlerMap.get(serviceId);
    }

    /**
     * A handler whose serviceid is already in the map replaces the map entry, but it is also added
     * as a connection monitor, so the client reports connection events to it as well.
     */
    private void addHandler(ModuleHandler handler){
        handlerMap.put(handler.serviceid(), handler);
        connectionClient.addConnectionMonitor(handler);
    }

    /**
     * The flag check keeps repeated calls from posting run more than once while a connection is
     * active. After shutdown or a disconnect clears the flag, a new call posts run again.
     */
    public void start() {
        Logger2.logInfoTagged(TAG, "start invoked ...... connectionStarted = " + connectionStarted);
        if (connectionStarted) return;
        connectionStarted = true;

        // Defers handler setup and the client start to the SDK handler, so start returns at once
        // on the calling thread.
        SDKBaseInfo.getSDKHandler().post(this);
    }

    /**
     * Runs on the SDK handler's thread. The state, settings and message handlers are added before
     * the client starts, so they are registered as monitors before the first connection event. On
     * a later run fresh instances replace the earlier map entries.
     */
    @Override
    public void run() {
        Logger2.logInfoTagged(TAG, "PlatformConnection run ... in [" + Thread.currentThread().getName() + "]");
        addHandler(new StateHandler());
        addHandler(new SettingsHandler());
        addHandler(new MessageHandler());
        if (connectionClient != null) {
            connectionClient.start();
        }
    }

    public void sendHeart(){
        connectionClient.senReqParam(new HeartbeatReqParam());
    }

    @Override
    public void shutdown() {
        Logger2.logInfoTagged(TAG, "shutdown invoked ......");
        connectionClient.shutDown();
        connectionStarted = false;
    }

    @Override
    public boolean isConnected(){
        return isConnected;
    }

    /**
     * Called when the secure channel is ready; fans the event out to every registered module
     * handler.
     */
    @Override
    public void onSecurityBuilt() {
        Logger2.logInfoTagged(TAG, "onSecurityBuilt");
        Collection<ModuleHandler> values = handlerMap.values();
        for(ModuleHandler handler : values){
            handler.onSecurityBuilt();
        }
    }

    @Override
    public IAccessRequest createRequest(byte[] tesyByte) {
        return null;
    }

    @Override
    public void setConnectionStatusMonitor(IConnectionStatusMonitor monitor) {
        // Must be set before the connection starts, since the event callbacks below use it without
        // checking for null.
        this.monitor = monitor;
    }

    @Override
    public void setHeartBeatPeriod(int period) {
        Logger2.logInfoTagged(TAG, "setHeartBeatPeriod:" + period);
        connectionClient.setHeartBeatPeriod(period);
    }

    @Override
    public void setReconnectPeriod(int period) {
        Logger2.logInfoTagged(TAG, "setReconnectPeriod:" + period);
        connectionClient.setReConnectPeriod(period);
    }

    @Override
    public void setReconnectMinPeriod(int period) {
        Logger2.logInfoTagged(TAG, "setReconnectMinPeriod:" + period);
        connectionClient.setReConnectMinPeriod(period);
    }

    @Override
    public void setReconnectCount(int count) {
        Logger2.logInfoTagged(TAG, "setReconnectCount:" + count);
        connectionClient.setReConnectCount(count);
    }

    @Override
    public void setHeartBeatTimeout(int heartbeatTimeout) {
        // Passed to the client unchanged; unlike the other setters it is not logged.
        connectionClient.setHeartBeatTimeout(heartbeatTimeout);
    }

    @Override
    public void setAutoSwitchHttp(boolean autoSwitchHttp) {
        Logger2.logInfoTagged(TAG, "setAutoSwitchHttp:" + autoSwitchHttp);
        connectionClient.setAutoSwitchHttp(autoSwitchHttp);
    }

    @Override
    public boolean sendCmds(IAccessRequest req, IAccessCallback callback) {
        return false;
    }

    @Override
    public boolean sendInit(IAccessRequest reqFullPack, IAccessCallback callback, byte pkgType) {
        return false;
    }

    /**
     * Reports the client's current transport choice, which may follow setAutoSwitchHttp or
     * setForceHttp.
     */
    public boolean isUsingHttp(){
        return connectionClient.isUsingHttp();
    }
    /**
     * 设置强制使用http
     */
    public void setForceHttp(boolean fh){
        connectionClient.setForceHttp(fh);
    }

    @Override
    public int sendAsyncBizRequest(JceStruct req, BizResponseCallback bizCallback, boolean compressFlag) {
        ProtocolReqParamOld reqParam = new ProtocolReqParamOld(req, bizCallback, compressFlag);
        return connectionClient.sendRequest(reqParam, true);
    }

    @Override
    public int sendAsyncRequest(int reqType, List<Integer> cmdList, List<JceStruct> cmdPayloadList, SendPushCmdJceCallback pushCmdJceCallback, boolean compressFlag) {
        AccessRequestImpl request = null;
        switch (reqType){
            case 2:
                request = new ProtocolReqParam(cmdList, cmdPayloadList, pushCmdJceCallback, compressFlag);
                break;
            case 3:
                request = new ResponseReqParam(cmdList, cmdPayloadList, pushCmdJceCallback, compressFlag);
                break;
            case 1:
                connectionClient.startServerBind();
                return 0;
            default:
                break;
        }
        return connectionClient.sendRequest(request, true);
    }

    @Override
    public void cancelAccessReq(IAccessRequest accessRequest) {
        Logger2.logInfoTagged(TAG, "cancelAccessReq, seq:" + accessRequest.getSeq());
        connectionClient.cancelRequest(accessRequest.getSeq());
    }

    @Override
    public void sendPushAckMsg(String ack, byte[] pushAckBuffer) {
        // Hands the ack text and buffer to the client together with a fixed type argument of 1.
        connectionClient.sendPushAck(ack, pushAckBuffer, 1);
    }

    @Override
    public void resetCurConnection() {

    }

    @Override
    public void setInitOK(boolean initOK) {
        Logger2.logInfoTagged(TAG, "setInitOK:" + initOK);
        isInitCmdOK = initOK;
        connectionClient.onSecurityBuilt();
    }

    public boolean isInitCmdOK() {
        return isInitCmdOK;
    }


    @Override
    public void setPushListener(IPushListener pushCallback) {
        pushListener = pushCallback;
    }

    /**
     * Returns -1 when the connection has not been started, the nonzero code from prepare when
     * packing fails, and 0 once the packet is queued; the client's sequence number is only logged,
     * not returned.
     */
    public int sendSDK(String serviceId, String cmd, byte[] contentData, Map<String, byte[]> extra, ISDKDataCallback sdkDataCallback){
        Logger2.logInfoTagged(TAG, "sendSDK:" + serviceId +","+ cmd);
        if(!connectionStarted){
            return -1;
        }
        // Reads the per-request timeout from the platform_req_timeout setting; the three numbers
        // are passed to the settings query as they stand.
        int timeout = SettingsQuerier.queryInt("platform_req_timeout", 1000, 100000, 30000);

        ApplicationData applicationData = new ApplicationData();
        applicationData.serviceId = serviceId;
        applicationData.cmd = cmd;
        applicationData.content = contentData;
        applicationData.extra = extra;
        DataPacket.AppReqDataPacket appReqDataPacket = new DataPacket.AppReqDataPacket(applicationData, sdkDataCallback);
        // Copies the packet's own sequence number into the application data before prepare, so the
        // prepared packet carries the same seq that the client tracks.
        applicationData.sequence = appReqDataPacket.seq();
        appReqDataPacket.timeout = timeout;
        Logger2.logInfoTagged(TAG, "sendSDK:" + serviceId +","+ cmd +", prepare start");
        RetInfo ret = appReqDataPacket.prepare();
        Logger2.logInfoTagged(TAG, "sendSDK:" + serviceId +","+ cmd +", prepare finish");
        if(ret.retCode != 0){
            Logger2.logDebugTagged(TAG, "sendSDK fail. serviceId:" + serviceId +",cmd:"+ cmd +",retCode:"+ ret.retCode +",info:" + ret.retMsg);
            return ret.retCode;
        }
        // Unlike the business send paths, SDK packets are sent with false as the second argument.
        int reqSeq = connectionClient.sendRequest(appReqDataPacket, false);
        Logger2.logDebugTagged(TAG, "sendSDK succ. serviceId:" + serviceId +",cmd:"+ cmd +",seq:"+ reqSeq);
        return 0;
    }


    public void wake(){
        connectionClient.wake();
    }

    public void disConnectCurrent(){
        // Closes only the current socket, passing the fixed code -235, an empty message and false
        // to the client.
        connectionClient.closeCurrentSocket(-235, "", false);
    }

    @Override
    public void onStart() {
        Logger2.logDebugTagged(TAG, "onStart");
    }

    @Override
    public void onConnectBegin() {
        Logger2.logDebugTagged(TAG, "onConnectBegin");
    }

    @Override
    public void onConnectTrying(AccessIP accessIP, boolean isLastTry) {
        Logger2.logDebugTagged(TAG, "onConnectTrying:" + accessIP +",isLastTry:"+ isLastTry);
    }

    @Override
    public void onConnectTried(AccessIP accessIP, int errorCode, String errorInfo, InetAddress inetAddress, boolean isLastTry, int receiveIslandTime) {
        Logger2.logDebugTagged(TAG, "onConnectTried:" + accessIP +",isLastTry:"+ isLastTry
                +",errorCode:" + errorCode +",errorInfo:" + errorInfo +",connectTime:" + receiveIslandTime
        );
    }

    @Override
    public void onWaitReconnect() {
        Logger2.logDebug("onWaitReconnect invoked in [" + Thread.currentThread().getName() + "]");
    }

    @Override
    public void onConnected(AccessIP accessIP) {
        Logger2.logInfoTagged(TAG, "onConnected:" + accessIP);
        isConnected = true;
        monitor.onConnected(accessIP.getIp(),accessIP.getPort(), accessIP.isDomainType() ? 2 : 1);
    }

    @Override
    public void onReqSended() {
        Logger2.logDebugTagged(TAG, "onReqSended");
    }

    @Override
    public void onRspReceived() {
        Logger2.logDebugTagged(TAG, "onRspReceived");
    }

    @Override
    public void onPushReceived() {
        Logger2.logDebugTagged(TAG, "onPushReceived");
    }

    @Override
    public void onHeartBeatRsp() {
        Logger2.logDebugTagged(TAG, "onHeartBeatRsp");
    }

    @Override
    public void onDisconnected(int errorCode, String errorInfo) {
        Logger2.logWarnTagged(TAG, "onDisconnected:errorCode:" + errorCode + ",errorInfo:" + errorInfo);
        isConnected = false;
        isInitCmdOK = false;
        connectionStarted = false;
        monitor.onDisconnected();
    }

    @Override
    public void onShutDown() {
        Logger2.logDebugTagged(TAG, "onShutDown");
    }

    /**
     * Decodes the response in stages and then dispatches on package type. An error code already
     * set by the client skips decoding. A missing NGGResponse sets 903, a nonzero header ret sets
     * the server-error code, a null or failed decode sets the decode-error code, and a body that
     * will not unpack as NGGResponseBody sets its own code. Dispatch happens in every case, so
     * listeners receive the error code with null payloads.
     */
    @Override
    public void onResponse(DataPacket.ReqFullPack reqFullPack, DataPacket.RspFullPack rspFullPack) {
        Logger2.logDebugTagged(TAG, "invoke onResponse, reqFullPack = " + reqFullPack + ", rspFullPack = " + rspFullPack);
        NggOpensslRet nggOpensslRet = null;
        NGGResponse nggResponse = null;
        NGGResponseBody nggResponseBody = null;
        if(rspFullPack.errorCode == 0){
            nggResponse = rspFullPack.nggResponse;
            if(nggResponse != null){
                // Logging the ticket type reads header.scTicket directly, so a response with no
                // header or ticket throws here rather than reaching the error branches.
                Logger2.logDebug("NGGResponseHeader type = " + nggResponse.header.scTicket.type + ", errorCode = " + nggResponse.header.ret);
                if(nggResponse.header.ret == 0) {
                    nggOpensslRet = nggOpensslDecode(nggResponse);
                    if (nggOpensslRet != null && nggOpensslRet.ret == 0) {
                        nggResponseBody = (NGGResponseBody) JceCodec.decodeStruct(nggOpensslRet.bytesData, NGGResponseBody.class);
                        if (nggResponseBody == null) {
                            Logger2.logError("nggResponseBody is null");
                            rspFullPack.errorCode = ResultCode.CODE_NGGRESPONSEBODY_NULL;
                        }
                    } else {
                        Logger2.logError("nggOpensslDecode error!!! return ret = " + (nggOpensslRet != null ? nggOpensslRet.ret : "null"));
                        rspFullPack.errorCode = ResultCode.CODE_DECODE_ERROR;
                    }
                } else {
                    Logger2.logError("server return error, nggResponse.header.ret = " + nggResponse.header.ret);
                    rspFullPack.errorCode = ResultCode.CODE_RESPONSE_HEADER_SERVER_ERROR;
                }
            } else {
                Logger2.logError("nggResponse is null");
                rspFullPack.errorCode = 903;
            }
        }else {
            Logger2.logError("errorCode = " + rspFullPack.errorCode);
        }
        switch (rspFullPack.pkgType){
            // Command responses go to the monitor with the decoded command list, or with null when
            // any decode step failed.
            case 6:
                Logger2.logWarn("is cmd data");
                monitor.onAccessCmdDataResponse((AccessRequestImpl) reqFullPack, rspFullPack.seq, rspFullPack.errorCode, nggResponseBody != null ? nggResponseBody.multiCmds : null);
                break;
            // Business responses go to the monitor with the decrypted and decompressed bytes,
            // without unpacking them as NGGResponseBody.
            case 5:
                Logger2.logWarn("is payload data");
                monitor.onAccessBizDataResponse(rspFullPack.errorCode, (AccessRequestImpl) reqFullPack, nggOpensslRet != null ? nggOpensslRet.bytesData : null);
                break;
            // The monitor receives the raw NGGResponse even when decryption failed. Only entries
            // with command id 5 are read as a handshake response, and each one found reconfigures
            // the client.
            case 4:
                Logger2.logInfo("is handshake data");
                monitor.onHandShaked(nggResponse);
                if(nggResponseBody != null) {
                    List<NGGSingleCmdResponse> multiCmds = nggResponseBody.multiCmds;
                    if (multiCmds != null) {
                        for (NGGSingleCmdResponse nggSingleCmdResponse : multiCmds) {
                            if (nggSingleCmdResponse.cmdId == 5) {
                                NGGHandshakeResponse nggHandshakeResponse = (NGGHandshakeResponse) JceCodec.decodeStruct(nggSingleCmdResponse.body, NGGHandshakeResponse.class);
                                if (nggHandshakeResponse != null) {
                                    Logger2.logDebugTagged(TAG, "nggHandshakeResponse ret = " + nggHandshakeResponse.ret);
                                    Logger2.logDebugTagged(TAG, "nggHandshakeResponse reconnectCount = " + nggHandshakeResponse.reconnectCount);
                                    setReconnectCount(nggHandshakeResponse.reconnectCount);
                                    Logger2.logDebugTagged(TAG, "nggHandshakeResponse reconnectInterval = " + nggHandshakeResponse.reconnectInterval);
                                    // Server intervals are multiplied by 1000 before use; for
                                    // example a reconnectInterval of 5 becomes a reconnect period
                                    // of 5000.
                                    setReconnectPeriod(nggHandshakeResponse.reconnectInterval * 1000);
                                    Logger2.logDebugTagged(TAG, "nggHandshakeResponse heartbeatInterval = " + nggHandshakeResponse.heartbeatInterval);
                                    // The same scaling applies here: a heartbeatInterval of 270
                                    // becomes a heartbeat period of 270000.
                                    setHeartBeatPeriod(nggHandshakeResponse.heartbeatInterval * 1000);
                                    Logger2.logDebugTagged(TAG, "nggHandshakeResponse reconnectIntervalNoNet = " + nggHandshakeResponse.reconnectIntervalNoNet);
                                    setReconnectMinPeriod(nggHandshakeResponse.reconnectIntervalNoNet * 1000);
                                }
                            }
                        }
                    }

                }
                break;
            // Server-initiated responses go to the push listener rather than the monitor, so
            // pushListener must already be set.
            case 8://sc 主动下发的response
                Logger2.logWarn("is down stream data");
                pushListener.onReceivePushCmd(rspFullPack.seq, rspFullPack.errorCode, nggResponseBody != null ? nggResponseBody.multiCmds : null);
                break;
            default:
                Logger2.logError("error pkgType = " + rspFullPack.pkgType);
                break;
        }
    }

    @Override
    public void onPush(DataPacket.RspFullPack rspFullPack) {
        Logger2.logInfoTagged(TAG, "invoke onPush:" + rspFullPack);
        try {
            NGGResponse nggResponse = null;
            if (rspFullPack != null) {
                nggResponse = rspFullPack.nggResponse;
            }

            ServerPushMsg serverPushMsg = null;
            if (nggResponse != null) {
                Logger2.logDebug("type = " + nggResponse.header.scTicket.type);
                NggOpensslRet nggOpensslRet = nggOpensslDecodePush(nggResponse);
                // A failed decryption or decompression returns here without sending an ack.
                if (nggOpensslRet == null || nggOpensslRet.ret != 0) {
                    Logger2.logError("nggOpensslDecode error!!! return ret = " + (nggOpensslRet != null ? nggOpensslRet.ret : "null"));
                    return;
                }
                serverPushMsg = (ServerPushMsg) JceCodec.decodeStruct(nggOpensslRet.bytesData, ServerPushMsg.class);
            }

            if (serverPushMsg != null) {
                Logger2.logDebugTagged(TAG, "onPush app push");
                rspFullPack.serverPushMsg = serverPushMsg;
                // The ack is sent before the message is parsed or delivered, so the server sees an
                // ack even when delivery below fails.
                connectionClient.doPushAck(rspFullPack);
                AccessResponseImpl resp = new AccessResponseImpl(rspFullPack);
                resp.parse();
                // Only a clean parse with at least one item and a clean application packet reaches
                // the listener. A throwing listener or an empty item list both leave -401 in the
                // pack, and an application packet error is copied across.
                if (rspFullPack.errorCode == 0) {
                    List<ServerPushMsgItem> pushMsgItems = resp.getServerPushMsg();
                    if (pushMsgItems != null && !pushMsgItems.isEmpty()) {
                        DataPacket.AppRspPacket appRspPacket = new DataPacket.AppRspPacket(rspFullPack);
                        appRspPacket.parse();
                        if (appRspPacket.errorCode == 0) {
                            try {
                                Logger2.logDebugTagged(TAG, "onPush PlatformConnection.this.pushListener.onReceivePush ");
                                pushListener.onReceivePush(resp, SDKBaseInfo.compressType);
                            } catch (Throwable e) {
                                rspFullPack.errorCode = -401;
                                rspFullPack.errorInfo = e.getClass().getName() + "," + e.getLocalizedMessage();
                            }

                        } else {
                            rspFullPack.errorCode = appRspPacket.errorCode;
                            rspFullPack.errorInfo = appRspPacket.errorInfo;
                        }
                    } else {
                        rspFullPack.errorCode = -401;
                        rspFullPack.errorInfo = "noappdata";
                    }

                }
                Logger2.logDebugTagged(TAG, "onPush YYB Data,code:" + rspFullPack.errorCode + ",info:" + rspFullPack.errorInfo);
                // Tags the report map for application pushes; the B24 tag below is added only when
                // tid is non-empty.
                rspFullPack.reportBaseMap.put("B15", "YYBPush");
                String tid = "";
                if (!Utils.isEmpty(tid)) {
                    rspFullPack.reportBaseMap.put("B24", tid);
                }
            } else {
                //SDK内部的PUSH
                Logger2.logInfoTagged(TAG, "onPush SDK push");
                DataPacket.AppRspPacket appRspPacket = new DataPacket.AppRspPacket(rspFullPack);
                appRspPacket.parse();
                if (appRspPacket.errorCode == 0 && appRspPacket.appData != null) {
                    ModuleHandler handler = handlerMap.get(appRspPacket.appData.serviceId);
                    if (handler != null) {
                        handler.onSDKPush(appRspPacket.appData);
                    }
                    rspFullPack.reportBaseMap.put("B15", appRspPacket.appData.serviceId);
                    rspFullPack.reportBaseMap.put("B16", appRspPacket.appData.cmd);
                } else {
                    // Reached when the packet fails to parse or carries no application data; only
                    // the generic tag is recorded.
                    rspFullPack.reportBaseMap.put("B15", "SDKPush");
                }
                Logger2.logDebugTagged(TAG, "onPush SDK Data,code:" + appRspPacket.errorCode + ",info:" + appRspPacket.errorInfo);
            }
        }catch (Throwable e){
            Logger2.logThrowableTagged(TAG, "onPush Exception", e);
        }
    }

    @Override
    public void setIpList(List<String> list) {
        Logger2.logInfoTagged(TAG, "YYB setIpList:" + list);
        SchedulerHandler handler = (SchedulerHandler) PlatformConnection.getInstance().getHandler("accessscheduler");
        handler.setYYBIpList(list);
    }

    @Override
    public void doHandShake() {
        if(connectionClient != null){
            connectionClient.sendHandShake();
        }
    }

    /**
     * The state handler is added only in run, so calling this before run has executed makes
     * getHandler return null and the call fails.
     */
    public void registUser(String userId){
        Logger2.logDebugTagged(TAG, "YYB registUser:" + userId);
        StateHandler handler = (StateHandler) getHandler("state");
        handler.registUser(userId);
    }

    @Override
    public AppidAccessInfo getAppidAccessInfo() {
        int appUseSchedule = SettingsQuerier.queryInt(PlatformUtil.isCommonAppid(SDKBaseInfo.getAppId()) ? "platform_use_schedule" : "app_use_schedule", 0, 1, 1);
        if(appUseSchedule == 1){

            SchedulerHandler schedulerHandler = (SchedulerHandler) getHandler("accessscheduler");
            AppidAccessInfo scheduleAccess = schedulerHandler.getCurAppidAccessInfo(SDKBaseInfo.getAppId());
            Logger2.logDebugTagged(TAG, "getAppIdAccessInfo:" + scheduleAccess);
            return scheduleAccess;
        }else {
            return null;
        }
    }

    /**
     * Returns null on signature, key, shared-key, checksum or decompress failure, and the cipher
     * result object itself when decryption returns a nonzero code, so callers must check both null
     * and ret. A type 1 ticket first verifies the server's signature and derives a new shared key.
     * Any other type, or a ticket that will not unpack, reuses whatever key the native layer
     * already holds.
     */
    private NggOpensslRet nggOpensslDecode(NGGResponse nggResponse){
        Logger2.logDebug("nggOpensslDecode invoked <------");
        if (nggResponse.header.scTicket.type == 1) {
            SCTicketECDHE scTicketECDHE = (SCTicketECDHE) JceCodec.decodeStruct(nggResponse.header.scTicket.value, SCTicketECDHE.class);
            if (scTicketECDHE != null) {
                Logger2.logDebug("SDK_NATIVE_TAG sign = " + scTicketECDHE.sign + ", random = " + scTicketECDHE.random + ", public key = " + scTicketECDHE.public_key);
                int ecdh_verify = NggOpenssl.ecdh_verify_str(scTicketECDHE.sign, scTicketECDHE.random, scTicketECDHE.public_key);
                Logger2.logDebug("ecdh_verify return ret = " + ecdh_verify);
                if (ecdh_verify != 0) {
                    Logger2.logError("ecdh_verify error!!!");
                    return null;
                }
                // Verification has to pass before the key is derived, so an unsigned or forged
                // public key never replaces the shared key.
                int ecdh_cal_key = NggOpenssl.ecdh_cal_key(scTicketECDHE.public_key.getBytes());
                Logger2.logDebug("ecdh_cal_key return ret = " + ecdh_cal_key);
                if (ecdh_cal_key != 0) {
                    Logger2.logError("ecdh_cal_key error!!!");
                    return null;
                }
            }
        }
        byte[] sharedKey;
        Logger2.logDebug("checkSum = " + nggResponse.header.checkSum);
        sharedKey = NggOpenssl.ecdh_get_cal_shared_key();
        // An empty or missing key means no handshake has produced one yet, and the method gives up
        // before decrypting.
        if (sharedKey != null && sharedKey.length > 0) {

            Logger2.logDebug("shareKey.length = " + sharedKey.length + ", reqId = " + nggResponse.header.requestId + ", encode body.length = " + nggResponse.body.length);
            //CheckSum是base64，我们认为是一个encode
            byte[] checkSumBase64 = Base64Util.decode(nggResponse.header.checkSum);
            // An empty decoded checksum is rejected here before it reaches the cipher call.
            if(checkSumBase64.length <= 0 ) {
                Logger2.logWarn("checkSumBase64 length is 0! source checkSum = " + nggResponse.header.checkSum);
                return null;
            }
            // The body is authenticated and decrypted with the request id and the decoded checksum
            // passed alongside the shared key.
            NggOpensslRet aesGcmDecryptRet = NggOpenssl.aes_gcm_decrypt(nggResponse.body, nggResponse.body.length, nggResponse.header.requestId, checkSumBase64, sharedKey);

            if (aesGcmDecryptRet.ret != 0) {
                Logger2.logDebug("aes_gcm_decrypt error, ret = " + aesGcmDecryptRet.ret);
                return aesGcmDecryptRet;
            }

            Logger2.logDebug("aes_gcm_decrypt success, outData.len = " + ((aesGcmDecryptRet.bytesData != null) ? aesGcmDecryptRet.bytesData.length : "NULL"));
            // A body flag of 1 means the plaintext is compressed, and decompressSize gives the
            // expected unpacked length.
            if (nggResponse.header.bodyDataFlag == 1) {
                Logger2.logDebug("is compress data, exec decompress op !!!");
                byte[] unCompressData = Compress.zipUnCompress(aesGcmDecryptRet.bytesData, nggResponse.header.decompressSize);
                if(unCompressData == null) {
                    Logger2.logError("zstdDecompress error, unCompressData = null");
                    return null;
                }
                aesGcmDecryptRet.bytesData = unCompressData;
            }
            Logger2.logDebug("nggOpensslDecode end ------> len = " + aesGcmDecryptRet.bytesData.length);
            return aesGcmDecryptRet;
        }
        Logger2.logWarn("shareKey is null!");
        return null;
    }

    /**
     * Decrypts a push body with the current shared key and never handles a ticket, so it depends
     * on a key established by an earlier handshake response. Unlike nggOpensslDecode it does not
     * check for an empty key or an empty checksum first, and it also rejects a decompress result
     * that is the very array passed in.
     */
    private NggOpensslRet nggOpensslDecodePush(NGGResponse nggResponse) {
        Logger2.logDebug("nggOpensslDecodePush invoked <------");

        Logger2.logDebug("checkSum = " + nggResponse.header.checkSum);
        byte[] sharedKey = NggOpenssl.ecdh_get_cal_shared_key();
        Logger2.logDebug("shareKey.length = " + (sharedKey != null ? sharedKey.length : 0) + ", reqId = " + nggResponse.header.requestId + ", encode body.length = " + nggResponse.body.length);
        //CheckSum是base64，我们认为是一个encode
        byte[] checkSumBase64 = Base64Util.decode(nggResponse.header.checkSum);
        // Receives the key even when it is null; a failure then shows up only as a nonzero ret or
        // an exception, which onPush catches.
        NggOpensslRet aesGcmDecryptRet = NggOpenssl.aes_gcm_decrypt(nggResponse.body,nggResponse.body.length,nggResponse.header.requestId,checkSumBase64,sharedKey);

        if (aesGcmDecryptRet.ret != 0) {
            Logger2.logDebug("aes_gcm_decrypt error, ret = " + aesGcmDecryptRet.ret);
            return aesGcmDecryptRet;
        }

        Logger2.logDebug("aes_gcm_decrypt success, outData.len = " + ((aesGcmDecryptRet.bytesData != null) ? aesGcmDecryptRet.bytesData.length : "NULL"));
        if (nggResponse.header.bodyDataFlag == 1) {
            Logger2.logDebug("is compress data, exec decompress op !!!");
            byte[] unCompressData = Compress.zipUnCompress(aesGcmDecryptRet.bytesData, nggResponse.header.decompressSize);
            // zipUnCompress hands back its input unchanged when the data does not inflate.
            if(unCompressData == null || unCompressData == aesGcmDecryptRet.bytesData) {
                Logger2.logError("zstdDecompress error, unCompressData = null");
                return null;
            }
            aesGcmDecryptRet.bytesData = unCompressData;
        }
        Logger2.logDebug("nggOpensslDecodePush end ------> len = " + aesGcmDecryptRet.bytesData.length);
        return aesGcmDecryptRet;
    }
    @Override
    public String toString() {
        return "PlatformConnection{\n" +
                "connectionStarted=" + connectionStarted +
                "\n, connectionClient=" + (connectionClient == null ? "null" : connectionClient.toString()) +
                "\n, isConnected=" + isConnected +
                "\n, isInitCmdOK=" + isInitCmdOK +
                "\n" + '}';
    }
}
