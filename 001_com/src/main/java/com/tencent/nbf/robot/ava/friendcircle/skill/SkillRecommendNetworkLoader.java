/*
 * Loads pages of feed type 3 through the friend-circle loader's paging flow. createRequest builds
 * each GetMomentTypeMsgRequest from the current page size and the stored context. onResponse keeps
 * the reply's context for the next request, then hands the messages to notifySuccess.
 */
package com.tencent.nbf.robot.ava.friendcircle.skill;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentTypeMsgRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentTypeMsgResponse;

import java.util.List;

public class SkillRecommendNetworkLoader extends FriendCircleNetworkLoader {
    /**
     * Defaults to 15; createRequest reads this field each time, so setPageSize only affects
     * requests built after it is called.
     */
    protected int pageSize = 15;

    public SkillRecommendNetworkLoader() {
        tag = "SkillRecommendNetworkLoader";
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected JceStruct createRequest(boolean isPullHistory) {
        GetMomentTypeMsgRequest request = new GetMomentTypeMsgRequest();
        request.feedType = 3;
        request.pageSize = pageSize;
        // Sends back the context that onResponse stored from the previous successful reply, so
        // each request follows on from the last one.
        request.context = context;
        return request;
    }

    /**
     * The skill feed is answered with GetMomentTypeMsgResponse; anything else goes to the friend-circle
     * handling, which reports it as failed. Skill pages are not written to the friend-circle cache.
     */
    @Override
    protected void onResponse(List<Pair<JceStruct, JceStruct>> response, boolean isRefresh, long startTime, boolean isPullHistory, int pageSize) {
        // Only the first pair is examined; a null or empty list yields no pair and falls through
        // to the superclass.
        Pair<JceStruct, JceStruct> pair = response == null || response.isEmpty() ? null : response.get(0);
        if (pair != null && pair.second instanceof GetMomentTypeMsgResponse && ((GetMomentTypeMsgResponse) pair.second).ret == 0) {
            GetMomentTypeMsgResponse body = (GetMomentTypeMsgResponse) pair.second;
            // Stored before notifying, so the next createRequest call already sends this reply's
            // context.
            context = body.context;
            notifySuccess(body.msgs, isRefresh, false);
        } else {
            super.onResponse(response, isRefresh, startTime, isPullHistory, pageSize);
        }
    }
}
