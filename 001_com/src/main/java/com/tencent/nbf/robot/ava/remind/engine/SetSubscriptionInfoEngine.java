/*
 * Sends requests that change a subscription's delivery target (op 1) or its on/off switch (op 0).
 * Both send methods fill the request the same way: uid when logged in, the type, and either
 * push2App true or the serial of the first box in info.pushBoxs. Each send is tracked in a record
 * keyed by request id, holding its report name, start time, report params, request and listener.
 * The callbacks use the record to choose the listener and request, falling back to the last-send
 * fields for an unknown id. They then report timing and result and remove the record. A readable
 * reply also starts a new GetSubscriptionInfoEngine fetch so the cached settings get refreshed.
 */
package com.tencent.nbf.robot.ava.remind.engine;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.robot.ava.protocol.jce.SetSubscriptionInfoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.SetSubscriptionInfoResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetSubscriptionInfoEngine implements INBFNetworkCallback {
    /**
     * The listener and request belong to the last send only. A reply to an older id uses the
     * request and listener kept in its record.
     */
    private RemindCallback listener = null;
    private SetSubscriptionInfoRequest request = null;
    private SetSubscriptionInfoResponse response = null;

    /**
     * Per-send state that lives from the send until the matching callback deletes it.
     */
    private static class SetRequestRecord{
        int requestId;
        String reportName;
        long startTime;
        Map<String, String> params;
        SetSubscriptionInfoRequest request;
        RemindCallback listener;
    }

    /**
     * Keyed by the id returned from NBFNetwork.sendAsyncRequest.
     */
    private SparseArray<SetRequestRecord> pendingRequests = new SparseArray<>();

    /**
     * Only the first serial of snCodeList is logged.
     */
    private void logRequest(SetSubscriptionInfoRequest request){
        StringBuffer sb = new StringBuffer();
        sb.append("uid: " + request.uid)
                .append(" op:" + request.op)
                .append(" type:" + request.type)
                .append(" push2App:" + request.push2App)
                .append(" isOpen:" + request.isOpen);
        if (request.snCodeList != null && request.snCodeList.size() > 0) {
            sb.append(" sn:" + request.snCodeList.get(0));
        }
        NBFLog.d("SetSubscriptionInfoEngine", "SetSubscriptionInfoRequest: " + sb.toString());

    }

    //选定推送
    public void sendSelectRemindRequest(int type, SubscriptionInfo info,RemindCallback listener) {
        //建立请求对象
        request = new SetSubscriptionInfoRequest();
        //uid
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        // Unlike the fetch engine, the request is still sent when there is no uid, with uid left
        // unset.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            request.uid = userInfo.uid;
        }
        // 1 表示选定
        request.op = 1;
        //推送消息类型
        request.type = type;
        //是否推送到 APP
        if (info.push2App) {
            // For app delivery snCodeList stays unset. Otherwise info.pushBoxs must be non-null,
            // because isEmpty is called on it.
            request.push2App = true;
        } else {
            ArrayList<String> snlist = new ArrayList<>();
              // Only the first box's serial is sent. With no boxes, snCodeList stays unset and
              // push2App is false.
              if (!info.pushBoxs.isEmpty()) {
                  snlist.add(info.pushBoxs.get(0).sn);
                  request.snCodeList = snlist;
              }
            request.push2App = false;
        }
        logRequest(request);
        //发送请求
        int requestId = NBFNetwork.sendAsyncRequest(request, this);
        // The listener is stored after the send. The record below keeps its own copy for the
        // reply.
        this.listener = listener;
        NBFLog.d("SetSubscriptionInfoEngine", "send method A");

        SetRequestRecord item = new SetRequestRecord();
        item.requestId = requestId;
        item.reportName = "SelectRemindDevice";
        item.request = request;
        item.listener = listener;
        item.startTime = SystemClock.elapsedRealtime();
        // Select requests carry no report params until the callback adds B6.
        item.params = new HashMap<>();
        pendingRequests.put(requestId, item);
    }

    /**
     * 设置推送开关
     * @param type
     * @param info
     * @param isChecked 要设置的开关状态
     * @param listener
     */
    public void sendSwitchRequest(int type, SubscriptionInfo info, boolean isChecked,RemindCallback listener) {
        //建立请求对象
        request = new SetSubscriptionInfoRequest();
        //uid
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            request.uid = userInfo.uid;
        }
        request.type = type;
        // op 0 marks a switch change, as opposed to op 1 for selecting a target.
        request.op = 0;
        request.isOpen = isChecked;
        if (info.push2App) {
            request.push2App = true;
        } else {
            ArrayList<String> snlist = new ArrayList<>();
            if (!info.pushBoxs.isEmpty()) {
                snlist.add(info.pushBoxs.get(0).sn);
                request.snCodeList = snlist;
            }
            request.push2App = false;
        }
        logRequest(request);
        //发送请求
        int requestId = NBFNetwork.sendAsyncRequest(request, this);
        this.listener = listener;

        NBFLog.d("SetSubscriptionInfoEngine", "send method B");
        SetRequestRecord item = new SetRequestRecord();
        item.requestId = requestId;
        item.startTime = SystemClock.elapsedRealtime();
        // The report name follows the requested state: isChecked true gives "OpenRemind", false
        // gives "CloseRemind".
        item.reportName = isChecked ? "OpenRemind" : "CloseRemind";
        item.request = request;
        item.listener = listener;
        item.params = new HashMap<>();
        // B7 is "0" for app delivery and "1" for box delivery.
        item.params.put("B7", request.push2App ? "0" : "1");
        pendingRequests.put(requestId, item);
    }

    @Override
    public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list) {
        // 8001 is reported when no reply can be read from the list.
        int errCode = 8001;
        NBFLog.d("SetSubscriptionInfoEngine", "SetSubscriptionInfoResponse onRequestSuccess");
        SetRequestRecord item = pendingRequests.get(requestId);
        //解析response

        if (list != null) {
            Pair pair = list.get(0);
            if (pair != null) {
                //获取response
                SetSubscriptionInfoResponse response = (SetSubscriptionInfoResponse) pair.second;
                if (response != null) {
                    NBFLog.d("SetSubscriptionInfoEngine", "SetSubscriptionInfoResponse.ret = " + response.ret);
                    NBFLog.d("SetSubscriptionInfoEngine", response.toString());
                    // The record's listener and request are preferred, so a reply to an older send
                    // reaches the caller of that send.
                    RemindCallback cb = item != null ? item.listener : listener;
                    SetSubscriptionInfoRequest req = item != null ? item.request : request;
                    if (cb != null) {
                        cb.onSubscriptionSuccess(requestId, req, response);
                    }

                    // errCode is taken only after the callback has run.
                    errCode  = response.ret;
                }
                //拉取推送列表
                GetSubscriptionInfoEngine engine = new GetSubscriptionInfoEngine();
                engine.sendRequest(null);
            }
        }
        // An untracked id produces no beacon report.
        if (null != item) {
            long time = SystemClock.elapsedRealtime() - item.startTime;
            item.params.put("B6", String.valueOf(errCode));
            // B6 carries the server code; success is reported only when it equals 0.
            NBFBeacon.report(item.reportName, errCode == 0, time, 0, item.params, true);
            pendingRequests.delete(requestId);
        }

    }

    @Override
    public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
        NBFLog.d("SetSubscriptionInfoEngine", "SetSubscriptionInfoResponse onRequestFailed " + errorCode);
        // An untracked id still notifies the newest listener.
        SetRequestRecord item = pendingRequests.get(requestId);
        RemindCallback cb = item != null ? item.listener : listener;
        if (cb != null) {
            cb.onSubscriptionFailed(requestId, errorCode, list);
        }
        // Failure always reports false with the network code in B6. No refresh fetch is started
        // here.
        if (null != item) {
            long time = SystemClock.elapsedRealtime() - item.startTime;
            item.params.put("B6", String.valueOf(errorCode));
            NBFBeacon.report(item.reportName, false, time, 0, item.params, true);
            pendingRequests.delete(requestId);
        }
    }
}
