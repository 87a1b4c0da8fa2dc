/*
 * Fetches the logged-in user's subscription settings from the server, caches the reply in
 * PushRemindManager and passes it to a listener. sendRequest sends nothing unless a non-empty uid
 * is available. When it does send, it stores the send time under the request id in requestTimes.
 * Each callback reads that time to compute the elapsed value for the beacon report, then deletes
 * the entry. The listener and request fields hold only the most recent send.
 */
package com.tencent.nbf.robot.ava.remind.engine;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseLongArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetSubscriptionInfoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetSubscriptionInfoResponse;
import com.tencent.nbf.robot.ava.remind.push.PushRemindManager;

import java.util.List;

/**
 *
 * GetSubscriptionInfoEngine 拉取用户订阅设置列表
 *
 */
public class GetSubscriptionInfoEngine implements INBFNetworkCallback {
    private RemindCallback listener = null;
    private GetSubscriptionInfoRequest request = null;
    private GetSubscriptionInfoResponse response = null;
    /**
     * Maps each request id to the elapsedRealtime at send. A missing id reads as 0.
     */
    private SparseLongArray requestTimes = new SparseLongArray();
    //拉取请求
    public void sendRequest(RemindCallback listener) {
        NBFLog.d("GetSubscriptionInfoEngine", "sendRequest");
        //建立请求对象
        request = new GetSubscriptionInfoRequest();
        //uid
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        // Without a logged-in uid nothing is sent and the listener is not stored, so no callback
        // ever reaches it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            request.uid = userInfo.uid;
            NBFLog.d("GetSubscriptionInfoEngine", "uid:" + request.uid);
            //发送请求
            int requestId = NBFNetwork.sendAsyncRequest(request, this);
            // The time is recorded only after sendAsyncRequest returns, because the id is needed
            // as the key.
            requestTimes.put(requestId, SystemClock.elapsedRealtime());
            this.listener = listener;
        }
    }

    @Override
    public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list) {
        long time = requestTimes.get(requestId);
        // 8001 stays as the reported code whenever no response can be read from the list;
        // otherwise it is replaced by response.ret.
        int errCode = 8001;
        NBFLog.d("GetSubscriptionInfoEngine", "GetSubscriptionInfoResponse onRequestSuccess");
        //解析response

        if (list != null) {
            // Only the first request/response pair is read; its second element is the server
            // reply.
            Pair pair = list.get(0);
            if (pair != null) {
               GetSubscriptionInfoResponse response = (GetSubscriptionInfoResponse) pair.second;
                if (response != null) {
                    NBFLog.d("GetSubscriptionInfoEngine", "GetSubscriptionInfoResponse.ret = " + response.ret);
                    NBFLog.d("GetSubscriptionInfoEngine", list.toString());
                    errCode = response.ret;
                    //缓存response
                    PushRemindManager.getInstance().setResponse(response);
                    if (listener != null) {
                        listener.onSubscriptionSuccess(requestId, request, response);
                    }
                }
            }
        }
        requestTimes.delete(requestId);
        // Success in the report means ret == 0. A missing response therefore reports failure with
        // code 8001.
        NBFBeacon.report("GetRemindList", errCode == 0, SystemClock.elapsedRealtime() - time, errCode);
    }

    @Override
    public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
        long time = requestTimes.get(requestId);
        NBFLog.d("GetSubscriptionInfoEngine", "GetSubscriptionInfoResponse onRequestFailed " + errorCode);

        if (listener != null) {
            listener.onSubscriptionFailed(requestId, errorCode, list);
        }
        // A transport failure is always reported as unsuccessful, carrying the network error code.
        NBFBeacon.report("GetRemindList", false, SystemClock.elapsedRealtime() - time, errorCode);
        requestTimes.delete(requestId);
    }
}
