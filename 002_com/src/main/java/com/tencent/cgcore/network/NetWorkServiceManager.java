/*
 * Singleton that registers each outgoing request in a concurrent map under a sequence id, then
 * hands it to a ProtocolServiceImpl together with one shared protocol callback. When the protocol
 * layer finishes, the callback removes the entry and routes the result to the caller's listener.
 * It does this either on the calling thread or through a main-looper Handler. API-style requests
 * are JceStruct lists whose response body is unpacked by ProtocolPackage.handleProtocol into
 * request/response pairs; single-command requests wrap raw bytes, and their multiCmds are passed
 * through unchanged. For requests not flagged as state requests, timing stats are then reported
 * when needReportApiInvoking allows. A response BusiContext with a nonzero type is forwarded to
 * the NetworkAgent change listener. sendSyncRequest blocks on a latch until the callback fires.
 */
package com.tencent.cgcore.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.protocol.INetworkProtocolCallback;
import com.tencent.cgcore.network.protocol.ProtocolService;
import com.tencent.cgcore.network.protocol.ProtocolServiceImpl;
import com.tencent.cgcore.network.report.NetWorkDelayReportProcessor;
import com.tencent.cgcore.network.report.ReportSateItemBuilder;
import com.tencent.ngg.api.network.NetWorkResponse;
import com.tencent.ngg.api.network.NetworkChangeListener;
import com.tencent.ngg.api.network.SingleCmdCallback;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.api.stat.BeaconManager;
import com.tencent.cgcore.network.common.APN;
import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.BusiContext;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import com.tencent.ngg.wupdata.jce.StatApiInvoking;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class NetWorkServiceManager {

    public static final String TAG = "NetWorkServiceManager";

    /**
     * Markers searched in lowercased ping output: output containing "100%" counts as unreachable
     * unless it also contains "exceed".
     */
    protected static final String PING_EXCEED           = "exceed";
    protected static final String PING_UNREACHABLE      = "100%";

    /**
     * Created eagerly when the class loads; the private constructor builds the ProtocolServiceImpl
     * that every send goes through.
     */
    private static NetWorkServiceManager instance = new NetWorkServiceManager();
    public static NetWorkServiceManager getInstance() {
        return instance;
    }

    /**
     * Stored in NetWorkRequestParam.sendType; it selects which branch of onProtocolRequestFinish
     * handles a finished request and which listener type is called.
     */
    private static final int    SENDTYPE_DEFAULT        =   0;
    private static final int    SENDTYPE_CMDJCE         =   1;

    private static final int    MESSAGE_HANDLE_CALLBACK_DEFAULT =  1000;   // Api回调
    private static final int    MESSAGE_HANDLE_CALLBACK_CMDJCE  =  1001;   // SingleCmd回调

    private ProtocolService protocolService= null;

    /**
     * Holds each in-flight request from sendRequest until onProtocolRequestFinish or cancelRequest
     * removes it. It is concurrent because entries are added on the sending thread and removed on
     * the protocol callback thread.
     */
    private Map<Integer, NetWorkRequestParam> mSeqMap = new ConcurrentHashMap<Integer, NetWorkRequestParam>(2);

    /**
     * Delivers results posted by protocolListener on the main thread. msg.obj is always a
     * NetWorkResponse built there.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MESSAGE_HANDLE_CALLBACK_DEFAULT:
                {
                    // For API-style results, info is the caller's RequestListener; errorCode 0
                    // selects onRequestSuccess, anything else onRequestFailed.
                    NetWorkResponse result = (NetWorkResponse) msg.obj;
                    if (result != null && result.info != null) {
                        if (result.errorCode == 0) {
                            result.info.onRequestSuccess(result.requestSeq, result.responsePairs);
                            return true;
                        } else {
                            result.info.onRequestFailed(result.requestSeq, result.errorCode, result.responsePairs);
                        }
                    }
                }
                break;
                case MESSAGE_HANDLE_CALLBACK_CMDJCE:
                {
                    NetWorkResponse result = (NetWorkResponse)msg.obj;
                    if (result != null && result.config != null) {
                        // Single-command listeners get one onRequestFinish call for both success
                        // and failure, with the error code passed through.
                        result.config.onRequestFinish(result.requestSeq, result.errorCode, result.cmdResponses);
                    }
                }
                break;

                default:
                    break;

            }
            return false;
        }
    });

    /**
     * 协议模块回调
     */
	private INetworkProtocolCallback protocolListener = new INetworkProtocolCallback() {
        
		// Sole exit point for every request sent through this class. After removing the request's
		// entry, it dispatches by send type, optionally reports latency, then forwards any
		// BusiContext.
		@Override
		public void onProtocolRequestFinish(int requestSeq, int errorCode, NGGRequestBody requestBody, NGGResponseBody responseBody) {

            Logger2.logDebugTagged(TAG, "--------------- NetWorkServiceManager requestSeq: " + requestSeq + ", errorCode: " + errorCode +" ---------------");
            // Removing before dispatch means a second finish for the same seq, or a finish after
            // cancelRequest, finds nothing and is dropped here.
            NetWorkRequestParam para = mSeqMap.remove(requestSeq);
            if (para == null) {
                Logger2.logErrorTagged(TAG, "NetWorkServiceManager param is null!");
                return;
            }

            // Taken before any unpacking, so it marks when the protocol layer answered;
            // protocolUnpackTime later measures the time from this point.
            long reqEndTime = System.currentTimeMillis();
            Logger2.logInfoTagged("kai", "【序列号："+para.requestSeq+"】收到接入层回调. 当前耗时:" +(reqEndTime - para.startTime));

            Logger2.logDebug("para.toMianThread = " + para.toMianThread + ", sendType = " +para.sendType);
            // Single-command path: multiCmds go to the caller without parsing.
            if (para.sendType == SENDTYPE_CMDJCE) {
                /* single cmd jce */
                if(para.toMianThread) {
                    NetWorkResponse result = new NetWorkResponse();
                    result.requestSeq	    = requestSeq;
                    result.errorCode		= errorCode;
                    result.cmdResponses     = responseBody.multiCmds;
                    result.config           = para.jceCallback;
                    Message msg = Message.obtain();
                    msg.what    = MESSAGE_HANDLE_CALLBACK_CMDJCE;
                    msg.obj     = result;
                    mainHandler.sendMessage(msg);
                }
                else  {
                    if (para.jceCallback != null) {
                        para.jceCallback.onRequestFinish(requestSeq, errorCode, responseBody.multiCmds);
                    }
                }

                // Requests flagged isStateRequest are delivered but never produce latency stats.
                if(!para.isStateRequest) {
                    Logger2.logInfoTagged("kai", "【序列号："+para.requestSeq+"】请求全部结束 总耗时:" +(reqEndTime - para.createNetTaskTime));
                    // Uses the cmdIdList that the single-command sendRequest stored, since these
                    // requests have no JceStruct to derive ids from.
                    StatApiInvoking info = ReportSateItemBuilder.buildApiInvoking(errorCode, para.createNetTaskTime, reqEndTime, para.cmdIdList, isUseHttps);

                    if (needReportApiInvoking(errorCode, info))
                        NetWorkDelayReportProcessor.getInstance().reportEnter(requestSeq, info);
                }
            }
            else {
                /* API制式 */
                List<Pair<JceStruct, JceStruct>> responsePairs = new ArrayList<Pair<JceStruct, JceStruct>>();
                if (errorCode == 0) {
                    // Fills responsePairs from the response body matched against the original
                    // requests; a nonzero return replaces errorCode below.
                    int ret = ProtocolPackage.handleProtocol(responseBody, para.requestList, responsePairs);
                    Logger2.logInfoTagged("kai", "【序列号："+para.requestSeq+"】解析业务协议完成，ret = " + errorCode +". 当前耗时： " + (System.currentTimeMillis() - para.startTime));
                    if (ret != 0) {
                        // With exactly one request, the failure result becomes the single pair
                        // (request, null), so the listener still learns which request failed. With
                        // several requests, the list is left as handleProtocol filled it.
                        if (para.requestList != null && para.requestList.size() == 1) {
                            Pair p = new Pair(para.requestList.get(0), null);
                            responsePairs = new ArrayList<Pair<JceStruct,JceStruct>>();
                            responsePairs.add(p);
                        }
                        errorCode = ret;
                    }
                    else {
                        Logger2.logDebug("handleProtocol return size = " + responsePairs.size());
                        // A successful transport with nothing usable still fails: an empty list,
                        // or one pair whose response is null, becomes error -101.
                        if (responsePairs.isEmpty()
                                || (responsePairs.size() == 1 && responsePairs.get(0).second == null)) {
                            errorCode =  -101;
                        }
                    }
                } else {
                    // Transport-level failure: same single-request (request, null) shape as a
                    // parse failure, with the protocol error code kept.
                    if (para.requestList != null && para.requestList.size() == 1) {
                        Pair p = new Pair(para.requestList.get(0), null);
                        responsePairs = new ArrayList<Pair<JceStruct,JceStruct>>();
                        responsePairs.add(p);
                    }
                }
                // toMianThread defaults to true; sendSyncRequest clears it so its latch is
                // released on this callback thread instead.
                if (para.toMianThread) {
                    NetWorkResponse result = new NetWorkResponse();
                    result.requestSeq	= requestSeq;
                    result.errorCode		= errorCode;
                    result.responsePairs	= responsePairs;
                    result.info				= para.callback;
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_HANDLE_CALLBACK_DEFAULT;
                    msg.obj  = result;
                    mainHandler.sendMessage(msg);
                } else {
                    if (para.callback != null) {
                        if (errorCode == 0) {
                            para.callback.onRequestSuccess(requestSeq, responsePairs);
                        } else {
                            para.callback.onRequestFailed(requestSeq, errorCode, responsePairs);
                        }
                    }
                }
                if(!para.isStateRequest) {
                    // Command ids are rebuilt here from each request via getCmdId, as API-style
                    // params carry no cmdIdList.
                    List<Integer> cmdIdList= new ArrayList<Integer>();
                     if (para.requestList != null && !para.requestList.isEmpty()) {
                         for(JceStruct jce:para.requestList)
                             cmdIdList.add(ProtocolPackage.getCmdId(jce));
                    }
                    Logger2.logInfoTagged("kai", "【序列号："+para.requestSeq+"】请求全部结束. 总耗时:" +(reqEndTime - para.createNetTaskTime));
                    StatApiInvoking info = ReportSateItemBuilder.buildApiInvoking(errorCode, para.createNetTaskTime, reqEndTime, cmdIdList, isUseHttps);
                    // Both figures call currentTimeMillis again, so fullTime runs from
                    // param.startTime and protocolUnpackTime from reqEndTime up to this moment.
                    info.extraData= "fullTime:" +(System.currentTimeMillis() - para.startTime)
                            + "|protocolUnpackTime:" + (System.currentTimeMillis() - reqEndTime);
                    if (needReportApiInvoking(errorCode, info))
                        NetWorkDelayReportProcessor.getInstance().reportEnter(requestSeq, info);
                }
            }

            // Runs after listener dispatch on both paths, so BusiContext changes reach the change
            // listener only after the caller's callback has been invoked or posted.
            if (responseBody == null
                    || responseBody.bodyBase == null
                    || responseBody.bodyBase.busiContext == null) {
                Logger2.logInfo("busiContext is null");
                return;
            }

            BusiContext bc = responseBody.bodyBase.busiContext;
            Logger2.logDebug("return BusiContext to business side, type = " + bc.type);
            // A type of 0 is not forwarded; any other value goes to the NetworkAgent listener if
            // one is set.
            if (bc.type != 0) {
                NetworkChangeListener netChangeListener= NetworkAgent.getInstance().getDataChangeCallback();
                if(netChangeListener!= null)
                    netChangeListener.onBusiContextChanged(responseBody.bodyBase.busiContext);
            }
		}

        // Lets the protocol layer overwrite the start time used for the total-duration stat. It is
        // ignored if the request has already finished or been cancelled.
        @Override
        public void updateTaskCreateTime(int requestSeq, long createNetTaskTime) {
            NetWorkRequestParam param= mSeqMap.get(requestSeq);
            if(param!= null)
                param.createNetTaskTime= createNetTaskTime;
        }

        // One flag shared by all requests; each report uses whatever value the protocol layer last
        // set.
        public boolean isUseHttps  = false;
        @Override
        public void updateIsUseHttps(boolean useHttps) {
            isUseHttps= useHttps;
        }
	};

    /**
     * Per-request state passed to the protocol service and kept in mSeqMap. Which listener field
     * matters depends on sendType: callback for SENDTYPE_DEFAULT, jceCallback for SENDTYPE_CMDJCE.
     */
    public static class NetWorkRequestParam implements Serializable {
        public String domainName;
        public int domainPort   = 443;

        public int requestSeq;
        public List<JceStruct> requestList;
        public RequestListener callback;

        public long startTime;
        public long createNetTaskTime;

        public boolean isStateRequest;

        public int sendType         = SENDTYPE_DEFAULT;
        /**
         * When true, results are posted to mainHandler; when false, listeners run on the protocol
         * callback thread.
         */
        public boolean toMianThread = true;
        public SingleCmdCallback jceCallback= null;
        public List<Integer> cmdIdList= null;
    }

    private NetWorkServiceManager() {
        init();
    }

    private void init() {
        protocolService = new ProtocolServiceImpl();
    }

    /**
     * Convenience overloads wrap a single request in a list and end in
     * sendRequest(NetWorkRequestParam, Map) without urlPara.
     */
    public int sendRequest(JceStruct req) {
        return sendRequest(req, null);
    }
    
    public int sendRequest(JceStruct req, RequestListener config) {
        List<JceStruct> reqList = new ArrayList<JceStruct>();
        reqList.add(req);
        return sendRequest(reqList, config);
    }
    
    /**
     * 发送请求
     * @param reqCmd 请求命令字
     * @param request 请求jce
     * @param jceCallback jce结果返回监听回调
     */
    public int sendRequest(int reqCmd, byte[] request, SingleCmdCallback jceCallback, Map<String, byte[]> urlPara) {
        // The raw body travels inside an NGGSingleCmdRequest, and the command id is also kept
        // separately for latency reporting.
        NGGSingleCmdRequest  singleCmd= new NGGSingleCmdRequest();
        singleCmd.cmdId= reqCmd;
        singleCmd.body= request;
        List<JceStruct> requestList= new ArrayList<JceStruct>();
        requestList.add(singleCmd);

        List<Integer> cmdIdList= new ArrayList<Integer>();
        cmdIdList.add(reqCmd);

        return sendRequest(cmdIdList, requestList, jceCallback, urlPara);
    }

    public int sendRequest(List<JceStruct> requestList) {
        return sendRequest(requestList, null);
    }
    
    public int sendRequest(List<JceStruct> reqList, RequestListener config) {
        return sendRequest(reqList, config, null);
    }

    /**
     * Marks the param SENDTYPE_CMDJCE and leaves callback null, so only jceCallback is ever
     * invoked.
     */
    public int sendRequest(List<Integer> cmdIdList, List<JceStruct> requestList,SingleCmdCallback jceCallback, Map<String, byte[]>urlPara) {
        NetWorkServiceManager.NetWorkRequestParam param= new NetWorkServiceManager.NetWorkRequestParam();
        param.requestList= requestList;
        param.cmdIdList= cmdIdList;
        param.jceCallback = jceCallback;
        param.startTime= System.currentTimeMillis();
        param.sendType= SENDTYPE_CMDJCE;
        return sendRequest(param, urlPara);
    }

    /**
     * Uses the default send type; the result arrives as request/response pairs through the
     * RequestListener.
     */
    public int sendRequest(List<JceStruct> reqList, RequestListener config, Map<String, byte[]> urlPara) {
        NetWorkServiceManager.NetWorkRequestParam param= new NetWorkServiceManager.NetWorkRequestParam();
        param.requestList= reqList;
        param.callback= config;
        param.startTime= System.currentTimeMillis();
        return sendRequest(param, urlPara);
    }

    /**
     * Every overload ends here. The entry is put into mSeqMap before the protocol call, so a
     * finish callback that fires during or right after sending can still find it. The protocol
     * service's return value is passed back; sendSyncRequest treats a negative value as failure to
     * send.
     */
    public int sendRequest(NetWorkRequestParam param, Map<String, byte[]> urlPara) {
    	int seq = NetworkUtils.getUniqueId();
        param.requestSeq = seq;
        mSeqMap.put(seq, param);
        Logger2.logInfoTagged("kai", "【序列号："+param.requestSeq+"】发起请求. 当前时间:" +System.currentTimeMillis());
        return protocolService.sendRequest(seq, protocolListener, param, urlPara);
    }

    public NetWorkResponse sendSyncRequest(JceStruct req) {
        NetWorkResponse response = null;
        List<JceStruct> requestDataList = new ArrayList<JceStruct>();
        requestDataList.add(req);
        response = sendSyncRequest(requestDataList);
        return response;
    }

    /**
     * Blocks the calling thread until the listener fires. toMianThread is false so the latch is
     * counted down on the protocol callback thread rather than through a main-thread message. The
     * same response object is filled by either listener method and returned.
     */
    public NetWorkResponse sendSyncRequest(List<JceStruct> requestDataList) {
        final NetWorkResponse response = new NetWorkResponse();
        final CountDownLatch latch = new CountDownLatch(1);
        NetWorkRequestParam param= new NetWorkRequestParam();
        param.toMianThread = false;
        param.requestList= requestDataList;
        param.startTime= System.currentTimeMillis();
        param.callback= new RequestListener() {
            @Override
            public void onRequestSuccess(int requestSeq, List<Pair<JceStruct, JceStruct>> responseDataList) {
                response.requestSeq	= requestSeq;
                response.responsePairs	= responseDataList;
                Logger2.logInfoTagged(TAG, "synSendRequest send.unlock()-------------------");
                latch.countDown();
            }
            @Override
            public void onRequestFailed(int requestSeq, int error, List<Pair<JceStruct, JceStruct>> responseDataList) {
                response.requestSeq= requestSeq;
                response.errorCode= error;
                response.responsePairs	= responseDataList;
                Logger2.logInfoTagged(TAG, "synSendRequest send.unlock()-------------------");
                latch.countDown();
            }
        };
        Logger2.logInfoTagged(TAG, "synSendRequest one send-------------------");
        int ret= sendRequest(param, null);
        // A negative return from the send means no callback is waited for, so null is returned
        // instead of blocking.
        if(ret < 0) {
            return null;
        } else {
            try {
                Logger2.logInfoTagged(TAG, "synSendRequest send.lock()-------------------");
                // If interrupted, the interrupt flag is restored and null is returned.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return null;
            }
            Logger2.logInfoTagged(TAG, "synSendRequest response------------------");
        }
        return response;
    }

    /**
     * Removing the map entry first makes any later finish callback for this seq a no-op, even if
     * the protocol layer still completes it.
     */
    public void cancelRequest(int requestSeq) {
        if (mSeqMap != null) {
            mSeqMap.remove(requestSeq);
        }
        if (protocolService != null) {
            protocolService.cancelRequest(requestSeq);
        }
    }

    /**
     * Gates latency reporting. It returns false for errorCode 2, no network, a non-OFFICIAL
     * environment type or a locked screen. It also returns false when a call takes over 120000 ms,
     * or over 30000 ms for a cmdList of exactly "[3]". For example, "[3]" taking 45000 ms logs a
     * timeout event and is not reported. On failure, it runs ping() on this thread, which waits
     * for the ping process to exit.
     */
    private boolean needReportApiInvoking(int errorCode, StatApiInvoking info) {
        if (errorCode == 2
                || info.netType == APN.NO_NETWORK.getIntValue()
                || ApiConstant.getNetworkType()!= EnvironmentTypes.NetWorkType.OFFICIAL.ordinal()
                || Global.isScreenLocked()) {
            return false;
        }

        // cmdList is compared as its string form, so only a list whose text is exactly "[3]" takes
        // the shorter 30000 ms limit below.
        if(!info.cmdList.equals("[3]") && (info.endtime - info.startTime > 120000)) {
            return false;
        }

        if(info.cmdList.equals("[3]") && (info.endtime - info.startTime > 30000)) {
             boolean isSuccess= (errorCode == 0);
             BeaconManager.logEvent("StatApiInvoking_Statlog_Timeout" ,isSuccess, info.endtime - info.startTime, null);
            return false;
        }

        // A failure is reported only if ping succeeds; otherwise a ping-fail event carrying the
        // errorCode is logged and the report is skipped.
        if (errorCode != 0) {   // 请求失败
            if (!ping()) {                  // ping不通
                Map<String, String> map = new HashMap<String, String>();
                map.put("errorCode", String.valueOf(errorCode));
                BeaconManager.logEvent("StatApiInvoking_Ping_Fail", true, -1, map);
                Logger2.logErrorTagged(TAG, "网络请求失败，但ping不通，不上报网络耗时.");
                return false;
            }
        }
        return true;

    }

    /**
     * Runs the system ping for one packet with a 5 second deadline and waits for it to exit before
     * reading its output. It returns true only when the exit code is 0, the output is non-empty,
     * and the output lacks "100%" or contains "exceed". For example, exit 0 with "0% packet loss"
     * gives true. An IOException or interruption leaves ret at -1, giving false.
     */
    public boolean ping() {
        String line = "";
        String info = "";
        int ret = -1;
        try {
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 5 qq.com");
            ret = process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                line = line + "\r\n";
                stringBuffer.append(line);
            }
            info = stringBuffer.toString();
            reader.close();
            Logger2.logInfoTagged("ping", "ping info:"+ info);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Lowercasing lets "exceed" match regardless of case in the output.
        if(ret == 0 && info != null && info.length() > 0) {
            info = info.toLowerCase();
            return !info.contains(PING_UNREACHABLE) || info.contains(PING_EXCEED);
        }
        return false;
    }
}
