/*
 * Reports a read time for feed type 3 to the server through one asynchronous request per call. The
 * outcome of each report is only written to the log, and no result reaches the caller.
 */
package com.tencent.nbf.robot.ava.friendcircle.skill;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.ReportMomentReadTimeRequest;

import java.util.List;

public class SkillRecommendCountNetworkLoader {
    private ReadStateListener listener;
    public SkillRecommendCountNetworkLoader(){}

    /**
     * Fills a ReportMomentReadTimeRequest with feed type 3 and the given timestamp as its read
     * time, then sends it without waiting. Both callbacks only log, so a failed report is neither
     * retried nor surfaced, and calling this twice sends two independent requests.
     */
    public void reportReadTime(long timestamp){
        NBFLog.i("SkillRecommendCountNetworkLoader","reportFeedReadState timestamp: " + timestamp);
        ReportMomentReadTimeRequest reportMomentReadTimeRequest = new ReportMomentReadTimeRequest();
        reportMomentReadTimeRequest.feedType = 3;
        reportMomentReadTimeRequest.readTime = timestamp;

        NBFNetwork.sendAsyncRequest(reportMomentReadTimeRequest,
            new INBFNetworkCallback() {
                @Override
                public void onRequestSuccess(int cmdId, List<Pair<JceStruct,JceStruct>> list) {
                    NBFLog.i("SkillRecommendCountNetworkLoader","reportFeedReadState success");
                }

                @Override
                public void onRequestFailed(int cmdId, int errCode, List<Pair<JceStruct, JceStruct>> requestRspList) {
                    NBFLog.i("SkillRecommendCountNetworkLoader","reportFeedReadState failed");
                }
            });
    }
    public void setListener(ReadStateListener listener){
        this.listener = listener;
    }

    public interface ReadStateListener{

    }
}
