/*
 * Wraps stat report items in a StatReportRequest, sends it through NetWorkServiceManager and turns
 * the network result into one LogCallback outcome. sendRealRequest records every seq in
 * mRequestIds, and LogRequestCallback ignores results for seqs missing from that set.
 * handleRequestCallback removes the seq before posting the outcome to the main thread. A response
 * with ret 0 is success; a null response, a nonzero ret or a failed request is an error. Only one
 * callback is held, and each registerCallback replaces it.
 */
package com.tencent.cgcore.network.report;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.NetWorkServiceManager;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.StatReportItem;
import com.tencent.ngg.wupdata.jce.StatReportRequest;
import com.tencent.ngg.wupdata.jce.StatReportResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 上报引擎
 */

public class NetWorkReportEngine {

    public static final String TAG = "NetWorkReportEngine";
    /**
     * Seqs sent and not yet answered; the set keeps insertion order and holds each seq once.
     */
    public LinkedHashSet<Integer> mRequestIds = new LinkedHashSet<Integer>();
    /**
     * One listener serves every request; results are told apart by seq.
     */
    private LogRequestCallback mLogRequestCallback = new LogRequestCallback();
    private LogCallback mCallback = null;


    /**
     * 注册一个上报回调
     *
     * @param callback 注册上报回调，请求log是，将回调LogCallback.onReportFinish(int seq, int errorCode, JceStruct)
     *                 seq序列号与sendRequest返回的seq一致
     *                 errorCode将返回LogCallback.LOG_CALLBACK_OK或LogCallback.LOG_CALLBACK_ERROR
     *                 JceStruct为本次上报的请求，请求失败时为null
     */
    public void registerCallback(LogCallback callback) {
        mCallback = callback;
    }

    /**
     * 进行上报请求
     *
     * @param level      上报优先级
     * @param reportItem 上报数据项
     * @return 返回本次请求的seq
     */
    public int sendRequest(byte level, StatReportItem reportItem) {
        // A null item returns -1, sends nothing and records no seq.
        if (reportItem == null) {
            return -1;
        }

        StatReportRequest request = new StatReportRequest();
        request.statReport = new ArrayList<StatReportItem>();
        request.statReport.add(reportItem);
        request.logLevel = level;
        return sendRealRequest(request);
    }

    /**
     * 进行上报请求
     *
     * @param level      上报优先级
     * @param reportItem 上报的list
     * @return 返回本次请求的seq
     */
    public int sendRequest(byte level, List<StatReportItem> reportItem) {
        // A null or empty list returns -1 and sends nothing.
        if (reportItem == null || reportItem.size() == 0) {
            return -1;
        }

        StatReportRequest request = new StatReportRequest();
        request.statReport = new ArrayList<StatReportItem>();
        // Items are copied into a new list, so later changes to the caller's list do not alter
        // this request's list.
        request.statReport.addAll(reportItem);
        request.logLevel = level;
        return sendRealRequest(request);
    }


    /**
     * 进行请求发送
     *
     * @param request 上传JCE
     * @return 返回本次请求的seq
     */
    private int sendRealRequest(StatReportRequest request) {

        List<JceStruct> dataList = new ArrayList<JceStruct>();
        dataList.add(request);
        NetWorkServiceManager.NetWorkRequestParam param = new NetWorkServiceManager.NetWorkRequestParam();
        param.requestList = dataList;
        param.callback = mLogRequestCallback;
        param.domainName = ApiConstant.getDomainName();
        param.domainPort = ApiConstant.getDomainPort();
        param.isStateRequest = true;
        int seq = NetWorkServiceManager.getInstance().sendRequest(param, null);
        //将本次请求序列号添加进去
        mRequestIds.add(seq);
        return seq;
    }

    /**
     * Removing the seq first makes LogRequestCallback ignore any later result for it. The callback
     * is read when the posted task runs on the main thread, and a null callback drops the outcome.
     */
    private void handleRequestCallback(final int seq, final int errorCode, final JceStruct request) {
        mRequestIds.remove(seq);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    Logger2.logDebugTagged(TAG, "handleRequestCallback -> seq : " + seq + ", errorCode : " + errorCode);
                    mCallback.onReportFinish(seq, errorCode, request);
                }
            }
        });
    }

    private class LogRequestCallback implements RequestListener {

        @Override
        public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> responseList) {
            Logger2.logDebugTagged(TAG, "LogRequestCallback - onRequestSuccess -> seq : "
                    + seq + ", responseList : " + responseList);
            // 此处为正常的回调处理
            if (mRequestIds.contains(seq) && responseList != null && responseList.size() > 0) {
                // Only the first pair is read, since sendRealRequest puts exactly one request in
                // each send.
                Pair<JceStruct, JceStruct> pair = responseList.get(0);
                if (pair != null) {
                    JceStruct request = pair.first;
                    JceStruct response = pair.second;
                    if (response == null) {//jce为空
                        handleRequestCallback(seq, LogCallback.LOG_CALLBACK_ERROR, request);
                    } else {
                        // ret 0 is success; any other value is reported as an error.
                        if (((StatReportResponse) response).ret == 0) {
                            handleRequestCallback(seq, LogCallback.LOG_CALLBACK_OK, request);
                        } else {
                            handleRequestCallback(seq, LogCallback.LOG_CALLBACK_ERROR, request);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> responseList) {
            Logger2.logDebugTagged(TAG, "LogRequestCallback - onRequestSuccess -> seq : "
                    + seq + ", errorCode : " + errorCode);
            // Seqs not in the set, such as ones already answered, are ignored.
            if (mRequestIds.contains(seq)) {
                handleRequestCallback(seq, LogCallback.LOG_CALLBACK_ERROR, null);
            }
        }
    }
}
