package com.tencent.nbf.backend;

// The battle review reports (GameReplayAbstract, kept for a user as the robot's game analysis adds them) for the
// backend stand-in: the list answers them newest first, a page of pageSize at pageIndex, with isEnd on the last
// page; DelGameReviewList drops the reports it names by uuid; SetGameReviewListRead marks them all read.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.DelGameReviewListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GameReplayAbstract;
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReviewAbstractListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetGameReviewAbstractListResponse;

import java.util.ArrayList;
import java.util.List;

class GameReviews implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        if (req instanceof DelGameReviewListRequest) {
            List<String> uuids = ((DelGameReviewListRequest) req).delUuids;
            if (uuids != null) store.dropIf(user, GameReplayAbstract.class, r -> uuids.contains(((GameReplayAbstract) r).uuid));
            return;
        }
        List<GameReplayAbstract> all = new ArrayList<>();
        for (JceStruct kept : store.stored(user, GameReplayAbstract.class)) all.add((GameReplayAbstract) kept);
        if (!(req instanceof GetGameReviewAbstractListRequest)) {
            for (GameReplayAbstract r : all) r.isRead = true;
            return;
        }
        GetGameReviewAbstractListRequest get = (GetGameReviewAbstractListRequest) req;
        all.sort((a, b) -> Integer.compare(b.timestamp, a.timestamp));
        int size = get.pageSize > 0 ? get.pageSize : all.size();
        int from = Math.min(all.size(), Math.max(0, get.pageIndex) * size);
        int to = Math.min(all.size(), from + size);
        GetGameReviewAbstractListResponse response = (GetGameReviewAbstractListResponse) rsp;
        response.gameList = new ArrayList<>(all.subList(from, to));
        response.isEnd = to >= all.size();
    }
}
