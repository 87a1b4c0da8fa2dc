/*
 * Sends one dye log item per request through LogManager's network strategy and remembers each
 * returned sequence number. A shared listener turns answers into a result code: success with ret 0
 * gives 0, while a null response, a nonzero ret or a failure gives -1. Answers for unknown
 * sequence numbers are only logged. notifyCallback forgets the sequence number and posts the
 * result to the callback on the main handler.
 */
package com.tencent.ngg.log.report;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.LogManager;
import com.tencent.ngg.log.callback.LogCallback;
import com.tencent.ngg.log.jce.DyeLogReportItem;
import com.tencent.ngg.log.jce.DyeLogReportRequest;
import com.tencent.ngg.log.jce.DyeLogReportResponse;
import com.tencent.ngg.log.utils.HandlerUtils;

import java.util.LinkedHashSet;

public class DyeLogReporter {

    private static final String tag = "a";

    /**
     * Sequence numbers awaiting an answer; each is removed on its first answer, so a repeated
     * answer for it is ignored.
     */
    private LinkedHashSet<Integer> requestIds = new LinkedHashSet<>();
    private LogCallback callback = null;

    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the sequence number, or -1 when the item is null or no network strategy is set.
     */
    public int report(DyeLogReportItem reportLog) {
        if (null == reportLog) {
            return -1;
        }

        DyeLogReportRequest req = new DyeLogReportRequest();
        req.reportLog = reportLog;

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
                    // Casts without a check, so the response must be a DyeLogReportResponse.
                    DyeLogReportResponse rsp = (DyeLogReportResponse) response;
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
                LogHelper.logError(tag, "onFailed -> errorCode : " + errorCode);
                notifyCallback(seq, -1, request);
            } else {
                LogHelper.logDebug(tag, "onFailed -> errorCode : " + errorCode + ", seq : " + seq + ", mRequestIds not contains cur seq.");
            }
        }
    };

    private void notifyCallback(final int seq, final int errorCode, final JceStruct request) {
        // Removed before posting, so a later answer for the same seq is ignored even before the
        // callback runs.
        requestIds.remove(seq);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the Runnable runs on the main thread, so one set in
                // between is the one notified.
                if (null != callback) {
                    LogHelper.logDebug(tag, "handleRequestCallback -> seq : " + seq + ", errorCode : " + errorCode);
                    callback.onLog(seq, errorCode, request);
                }
            }
        });
    }
}
