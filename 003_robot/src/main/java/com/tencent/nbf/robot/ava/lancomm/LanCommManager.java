/*
 * Runs a single LAN-communication handler that registers itself for network-state callbacks when
 * created. It starts a named LAN server for each new non-empty code, but only while no peer is
 * connected and the "nearby_connect_switch" setting is "1". Incoming requests with cmdId 1 are
 * decoded as BeaconReportRequest, forwarded to NBFBeacon.report and answered with a
 * NearbyCommResponse. Usage and availability are reported at most once per calendar day, keyed on
 * a yyyyMMdd integer stored in NBFSettings.
 */
package com.tencent.nbf.robot.ava.lancomm;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.nearbycomm.ILanNetworkCallback;
import com.tencent.nbf.basecore.api.nearbycomm.NBFLanNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.TextUtil;
import com.tencent.nbf.robot.ava.protocol.jce.BeaconReportRequest;
import com.tencent.nbf.robot.ava.protocol.jce.BeaconReportResponse;
import com.tencent.ngg.wupdata.jce.NearbyCommRequest;
import com.tencent.ngg.wupdata.jce.NearbyCommResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LanCommManager implements ILanNetworkCallback {

    private static final String TAG = "LanCommManager";

    /**
     * Counts only requests that arrive with ret 0 and are NearbyCommRequest instances; it is never
     * reset and is used only for logging.
     */
    private int requestCount = 0;
    /**
     * Holds the code of the last server actually started; it stays null until the first start that
     * passes the switch check.
     */
    private String code;

    /**
     * Registration happens in the constructor, and getInstance creates at most one instance, so
     * this callback is registered once per process.
     */
    private LanCommManager() {
        NBFLanNetwork.registerNetworkCallback(this);
    }

    /**
     * volatile lets the unlocked first null check in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile LanCommManager instance;

    public static LanCommManager getInstance() {
        if (instance == null) {
            synchronized (LanCommManager.class) {
                if (instance == null) {
                    instance = new LanCommManager();
                }
            }
        }
        return instance;
    }

    public void onCodeChange(String code) {
        NBFLog.i(TAG, "onCodeChange called. code:" + code);
        if (TextUtils.isEmpty(code)) {
            NBFLog.e(TAG, "onCodeChange. code is empty. no need to refresh.");
            return;

        } else if (this.code != null && this.code.equals(code)) {
            NBFLog.e(TAG, "onCodeChange. but is same code. no need to refresh.");
            return;
        }

        // While a peer is connected, the running server is kept, and the new code is neither
        // applied nor remembered.
        if (NBFLanNetwork.isAvailable()) {
            NBFLog.e(TAG, "onCodeChange. but some one already connected. no need to refresh.");
            return;
        }

        NBFLog.i(TAG, "onCodeChange. stop old server. old code:" + this.code);
        // The old server is stopped before the switch is read, so with the switch off no server
        // keeps running and this.code still holds the previous value.
        NBFLanNetwork.stopServer();

        // 先判断近场通信开关
        final String LAN_WORK_SWITCH_KEY = "nearby_connect_switch";
        final String switchStatus = NBFSettings.getString(LAN_WORK_SWITCH_KEY, "");
        // Only the exact string "1" enables the server; an unset key yields "" and returns here.
        if (!"1".equals(switchStatus)) {
            NBFLog.e(TAG, "onCodeChange. but nearby_connect_switch not open. return.");
            return;
        }

        // The code is stored only once a start is certain, so the duplicate check above compares
        // against the last started server.
        this.code = code;
        NBFLog.i(TAG, "onCodeChange. restart new server by new code:" + code);
        NBFLanNetwork.startServer(AppContextHolder.getAppContext(), "RobotAppService_" + TextUtil.encode(code));
        NBFStatLog.DyeLog.w(TAG, "启动mDNS近场通信服务完成。code：" + code);
    }

    public void onReceiveRequest(int ret, int seq, JceStruct request) {
        NBFLog.i(TAG, "onReceiveRequest. "
                + " ret:" + ret
                + ". seq:" + seq
                + ". request:" + (request != null ? request.getClass().getName() : "null"));
        NBFStatLog.DyeLog.w(TAG, "收到近场通信请求。request："
                + (request != null ? request.getClass().getName() : "null"));

        // Failed deliveries and other request types skip command handling but still reach the
        // daily usage report below.
        if (ret == 0 && request instanceof NearbyCommRequest) {
            requestCount++;
            NBFLog.i(TAG, "收到总请求个数：" + requestCount);
            NearbyCommRequest nearbyCommRequest = (NearbyCommRequest) request;

            // Only cmdId 1 is handled; every other command falls to default and gets no reply.
            switch (nearbyCommRequest.cmdId) {
                case 1: { // 灯塔上报
                    BeaconReportRequest reportRequest = (BeaconReportRequest) JceUtils.bytes2JceObj(
                            nearbyCommRequest.body, BeaconReportRequest.class);
                    if (reportRequest != null) {
                        NBFStatLog.DyeLog.w(TAG, "收到灯塔上报消息: eventName:" + reportRequest.eventName
                                + ". eventResult:" + reportRequest.eventResult
                                + ". consumeTime:" + reportRequest.consumeTime
                                + ". params:" + reportRequest.params
                                + ". isImmediately:" + reportRequest.isImmediately);
                        // eventResult 0 maps to success true and any other value to false;
                        // isImmediately is true only when it equals 1.
                        NBFBeacon.report(reportRequest.eventName, reportRequest.eventResult == 0,
                                reportRequest.consumeTime, reportRequest.size, reportRequest.params,
                                reportRequest.isImmediately == 1);
                        NBFStatLog.DyeLog.w(TAG, "灯塔消息上报完成");

                    } else {
                        NBFStatLog.DyeLog.e(TAG, "收到灯塔上报消息，但解析的BeaconReportRequest为null");
                    }

                    // The reply with ret 0 is built and sent on both branches above, including
                    // when the body failed to parse.
                    BeaconReportResponse beaconReportResponse = new BeaconReportResponse();
                    beaconReportResponse.ret = 0;
                    beaconReportResponse.msg = "report success";

                    NearbyCommResponse response = new NearbyCommResponse();
                    response.cmdId = nearbyCommRequest.cmdId;
                    // Echoing seq as cmdRequestId and repeating it in sendResponse lets the peer
                    // match this reply to its request.
                    response.cmdRequestId = seq;
                    response.body = JceUtils.jceObj2Bytes(beaconReportResponse);

                    NBFLog.i(TAG, "sendResponse finished. sendRet:"
                            + NBFLanNetwork.sendResponse(0, seq, response));
                    NBFStatLog.DyeLog.w(TAG, "发送灯塔请求回包完成.");
                    break;
                }
                default: {
                    break;
                }
            }
        }

        int curDate = getTodayDate();
        // Here a stored value that differs from today's date triggers the report and then stores
        // today's date. If getTodayDate fails it returns 0, which equals the default 0, so nothing
        // is reported on a device that has never reported.
        int reportFlagDate = NBFSettings.getInt("nearby_connect_used_report_date", 0);
        if (curDate != reportFlagDate) {
            NBFBeacon.report("LanCommUsed", true,
                    new String[]{"onReceiveRequest",
                    request != null ? request.getClass().getName() : "null"});
            NBFSettings.set("nearby_connect_used_report_date", curDate);
        }
    }

    public void onReceiveResponse(int ret, int seq, JceStruct request, JceStruct response) {
        NBFLog.i(TAG, "onReceiveResponse. "
                + " ret:" + ret
                + ". seq:" + seq
                + "\n  request:" + (request != null ? request.getClass().getName() : null)
                + "\n  response:" + (response != null ? response.getClass().getName() : null));

        int curDate = getTodayDate();
        // This shares its settings key with onReceiveRequest, so across both callbacks at most one
        // LanCommUsed event is sent per day.
        int reportFlagDate = NBFSettings.getInt("nearby_connect_used_report_date", 0);
        if (curDate != reportFlagDate) {
            NBFBeacon.report("LanCommUsed", true,
                    new String[]{"onReceiveResponse",
                    response != null ? response.getClass().getName() : "null"});
            NBFSettings.set("nearby_connect_used_report_date", curDate);
        }
    }

    @Override
    public void onNetworkStateChange(boolean isAvailable) {
        NBFLog.e(TAG, "onNetworkStateChange. "
                + " isAvailable:" + isAvailable);
        Log.i(TAG, "onNetworkStateChange. "
                + " isAvailable:" + isAvailable);

        NBFStatLog.DyeLog.e(TAG, "近场通信服务连接状态变化。是否可用：" + isAvailable);
        int curDate = getTodayDate();
        int reportFlagDate = NBFSettings.getInt("nearby_connect_available_report_date", 0);
        // Only transitions to available are reported, under their own date key, and the payload is
        // the length of the current code.
        if (isAvailable && curDate != reportFlagDate) {
            NBFBeacon.report("LanCommAvailable", true,
                    new String[]{String.valueOf(code.length())});
            NBFSettings.set("nearby_connect_available_report_date", curDate);
        }
    }

    /**
     * This formats the current local date as yyyyMMdd and parses it. The eight digits fit in an
     * int, and later dates give larger values. If anything throws, it returns 0.
     */
    @SuppressLint("SimpleDateFormat")
    private int getTodayDate() {
        int date = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String formatStr = format.format(new Date());
            date = Integer.parseInt(formatStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return date;
    }
}
