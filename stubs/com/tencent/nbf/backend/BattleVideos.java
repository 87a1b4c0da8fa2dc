package com.tencent.nbf.backend;

// GetWzryBattleVideoList for the backend stand-in: the user's battle videos (kept by the speaker that
// records them), newest first, one page of them: pageIndex is the offset of the page's first video and
// isEnd tells whether the page holds the last one.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;

import java.util.ArrayList;

class BattleVideos implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        GetWzryBattleVideoListRequest request = (GetWzryBattleVideoListRequest) req;
        ArrayList<WzryBattleVideoData> videos = new ArrayList<>();
        for (JceStruct kept : store.stored(user, WzryBattleVideoData.class)) {
            WzryBattleVideoData video = (WzryBattleVideoData) kept;
            if (request.videoIds == null || request.videoIds.isEmpty() || request.videoIds.contains(video.videoId)) videos.add(video);
        }
        videos.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        int from = Math.min(Math.max(request.pageIndex, 0), videos.size());
        int to = Math.min(from + Math.max(request.pageSize, 0), videos.size());
        GetWzryBattleVideoListResponse response = (GetWzryBattleVideoListResponse) rsp;
        response.videoList = new ArrayList<>(videos.subList(from, to));
        response.isEnd = to >= videos.size();
    }
}
