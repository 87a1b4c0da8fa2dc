/*
 * Sends stat report items, one or a batch per request, through LogManager's network strategy,
 * tagging each request with a log level. Each returned sequence number is kept in requestIds until
 * its first answer arrives. The shared listener turns answers into a result code: success with ret
 * 0 gives 0, while a null response, a nonzero ret or a failure gives -1; answers for unknown
 * sequence numbers are only logged. notifyCallback then forgets the sequence number and posts the
 * result to the callback on the main handler.
 */
package com.tencent.ngg.log.report;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.LogManager;
import com.tencent.ngg.log.callback.LogCallback;
import com.tencent.ngg.log.jce.StatReportItem;
import com.tencent.ngg.log.jce.StatReportRequest;
import com.tencent.ngg.log.jce.StatReportResponse;
import com.tencent.ngg.log.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class StatLogReporter {

    public static final String tag = "b";

    /**
     * Public, so other code can read or change the pending set; an answer is acted on only while
     * its seq is in it.
     */
    public LinkedHashSet<Integer> requestIds = new LinkedHashSet<>();
    private LogCallback callback = null;

    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    /**
     * 上报单条数据
     */
    public int reportItem(byte logLevel, StatReportItem statReportItem) {
        // Returns -1 for a null item, also -1 when no strategy is set, otherwise the strategy's
        // sequence number.
        if (null == statReportItem) {
            return -1;
        }

        StatReportRequest req = new StatReportRequest();
        req.statReport = new ArrayList<>();
        req.statReport.add(statReportItem);
        req.logLevel = logLevel;

        int seq = -1;
        if (LogManager.getNetworkStrategy() != null) {
            seq = LogManager.getNetworkStrategy().sendRequest(req, responseListener);
            requestIds.add(seq);
        } else {
            LogHelper.logError(tag, "sendRequest -> loaderStrategy is null, do not sendRequest");
        }
        return seq;
    }

    /**
     * 批量上报数据
     */
    public int reportItems(byte logLevel, ArrayList<StatReportItem> data) {
        // A null or empty batch returns -1 without sending anything.
        if (null == data || data.size() == 0) {
            return -1;
        }

        StatReportRequest req = new StatReportRequest();
        req.statReport = new ArrayList<>();
        // Copies the elements into a new list, so later adds or removes on data do not change the
        // request.
        req.statReport.addAll(data);
        req.logLevel = logLevel;

        int seq = -1;
        if (LogManager.getNetworkStrategy() != null) {
            seq = LogManager.getNetworkStrategy().sendRequest(req, responseListener);
            requestIds.add(seq);
        } else {
            LogHelper.logError(tag, "sendRequest -> loaderStrategy is null, do not sendRequest");
        }
        return seq;
    }

    private NetworkStrategy.RequestCallback responseListener = new NetworkStrategy.RequestCallback() {
        @Override
        public void onSucceed(int seq, JceStruct request, JceStruct response) {
            boolean isContain = requestIds.contains(seq);
            if (isContain) {
                LogHelper.logDebug(tag, "onSucceed");
                if (null == response) {
                    notifyCallback(seq, -1, request);
                } else {
                    // Casts without a check, so the response must be a StatReportResponse.
                    StatReportResponse rsp = (StatReportResponse) response;
                    if(rsp.ret == 0){
                        notifyCallback(seq, 0, request);
                    } else {
                        notifyCallback(seq, -1, request);
                    }
                }
            } else {
                LogHelper.logDebug(tag, "onSucceed, seq : " + seq + ", mRequestIds not contains cur seq.");
            }
        }

        @Override
        public void onFailed(int seq, int errorCode, JceStruct request, JceStruct response) {
            boolean isContain = requestIds.contains(seq);
            if (isContain) {
                LogHelper.logDebug(tag, "onFailed -> seq : " + seq + ", errorCode : " + errorCode);
                notifyCallback(seq, -1, request);
            } else {
                LogHelper.logDebug(tag, "onFailed -> seq : " + seq + ", errorCode : " + errorCode + ", mRequestIds not contains cur seq.");
            }
        }
    };

    private void notifyCallback(final int seq, final int errorCode, final JceStruct request) {
        // Removed before posting, so a second answer for this seq is ignored.
        requestIds.remove(seq);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The callback is read on the main thread when the Runnable runs, not when the
                // answer arrived.
                if (null != callback) {
                    LogHelper.logDebug(tag, "handleRequestCallback -> seq : " + seq + ", errorCode : " + errorCode);
                    callback.onLog(seq, errorCode, request);
                }
            }
        });
    }
}
