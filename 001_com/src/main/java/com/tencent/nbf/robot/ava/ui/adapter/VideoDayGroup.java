package com.tencent.nbf.robot.ava.ui.adapter;

import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;

import java.util.List;

/** The battle videos of one day, keyed by that day's local-midnight timestamp. */
public class VideoDayGroup {
    private final long dayTimeStamp;
    private final List<WzryBattleVideoData> videoList;

    public VideoDayGroup(long dayTimeStamp, List<WzryBattleVideoData> videoList) {
        this.dayTimeStamp = dayTimeStamp;
        this.videoList = videoList;
    }

    public long getDayTimeStamp() {
        return dayTimeStamp;
    }

    public List<WzryBattleVideoData> getVideoList() {
        return videoList;
    }
}
