/*
 * Fetches and reports the count of unwatched videos through NBFNetwork and hands the count to one
 * listener. refresh asks the server for the count, and reportVideoWatched sends a watched video id
 * and receives an updated count back. Both replies pass the same checks and end in onCountChanged.
 * The two methods share requestSeq, so only the reply to the most recently sent request of either
 * kind is handled. Failures and non-zero ret codes are only logged, and the listener is not
 * called.
 */
package com.tencent.nbf.robot.ava.friendcircle.skill;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.GetUnWatchVideoNumberRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetUnWatchVideoNumberResponse;
import com.tencent.nbf.robot.ava.protocol.jce.ReportWatchVideoTimeRequest;
import com.tencent.nbf.robot.ava.protocol.jce.ReportWatchVideoTimeResponse;

import java.util.List;

public class BattleVideoNetworkLoader {
    static private String TAG = "BattleVideoNetworkLoader";

    /**
     * Holds the seq returned by the last sendAsyncRequest; each callback compares its own seq
     * against it.
     */
    private int requestSeq = 0;

    private UnWatchCountListener listener;

    public BattleVideoNetworkLoader() {
    }

    //刷新未读数
    public void refresh() {
        NBFLog.i(TAG, "refresh");
        GetUnWatchVideoNumberRequest request = new GetUnWatchVideoNumberRequest();
        // Any later call to refresh or reportVideoWatched overwrites requestSeq, after which this
        // reply no longer matches and is ignored.
        requestSeq = NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {

            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> responses) {
                NBFLog.i(TAG, "onRequestSuccess seq " + seq);
                if (requestSeq == seq) {
                    onRefreshResponse(responses);
                }
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> requests) {
                NBFLog.e(TAG, "onRequestFailed errorCode seq " + errorCode);
                if (requestSeq == seq) {
                }
            }
        });
    }

    //上报已读视频
    public void reportVideoWatched(String videoId) {
        NBFLog.i(TAG, "reportVideoWatched " + videoId);
        ReportWatchVideoTimeRequest request = new ReportWatchVideoTimeRequest();
        // The id is sent exactly as given; this method does not check it for null or empty.
        request.videoId = videoId;
        requestSeq = NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {

            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> responses) {
                NBFLog.i(TAG, "onRequestSuccess seq " + seq);
                if (requestSeq == seq) {
                    onReportResponse(responses);
                }
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> requests) {
                NBFLog.e(TAG, "onRequestFailed errorCode seq " + errorCode);
                if (requestSeq == seq) {
                }
            }
        });
    }

    /**
     * Reads only the first pair of the reply. Its second element must be a
     * ReportWatchVideoTimeResponse with ret 0, and then unwatchCount goes to the listener. An
     * empty list, a null pair or a different type is logged and dropped.
     */
    protected void onReportResponse(List<Pair<JceStruct, JceStruct>> response) {
        NBFLog.i(TAG, "onResponse");
        if (response != null && response.size() != 0) {
            Pair<JceStruct, JceStruct> pairItem = response.get(0);
            if (pairItem != null && pairItem.second instanceof ReportWatchVideoTimeResponse) {
                ReportWatchVideoTimeResponse responseBody = (ReportWatchVideoTimeResponse) pairItem.second;
                if (responseBody.ret != 0) {
                    NBFLog.e(TAG, "Network ErrorCode is " + responseBody.ret);
                } else {
                    NBFLog.i(TAG, "Report UnReadNum is " + responseBody.unwatchCount);
                    if (listener != null) {
                        listener.onCountChanged(responseBody.unwatchCount);
                    }
                }
            } else {
                NBFLog.e(TAG, "pairItem is null");
            }
        } else {
            NBFLog.e(TAG, "response is null");
        }
    }

    /**
     * Applies the same checks as onReportResponse, but to a GetUnWatchVideoNumberResponse, whose
     * count field carries the number.
     */
    protected void onRefreshResponse(List<Pair<JceStruct, JceStruct>> response) {
        NBFLog.i(TAG, "onResponse");
        if (response != null && response.size() != 0) {
            Pair<JceStruct, JceStruct> pairItem = response.get(0);
            if (pairItem != null && pairItem.second instanceof GetUnWatchVideoNumberResponse) {
                GetUnWatchVideoNumberResponse responseBody = (GetUnWatchVideoNumberResponse) pairItem.second;
                if (responseBody.ret != 0) {
                    NBFLog.e(TAG, "Network ErrorCode is " + responseBody.ret);
                } else {
                    NBFLog.i(TAG, "Report UnReadNum is " + responseBody.count);
                    if (listener != null) {
                        listener.onCountChanged(responseBody.count);
                    }
                }
            } else {
                NBFLog.e(TAG, "pairItem is null");
            }
        } else {
            NBFLog.e(TAG, "response is null");
        }
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setListener(UnWatchCountListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the count from either a refresh reply or a report reply; for example, 3 when the
     * server reports three unwatched videos.
     */
    public interface UnWatchCountListener {

        void onCountChanged(int unWatchCount);
    }
}
