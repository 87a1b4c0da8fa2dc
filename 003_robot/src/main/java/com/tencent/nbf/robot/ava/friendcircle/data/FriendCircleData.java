/*
 * Holds the display fields of one ordinary feed card, copied from a WZRYMomentFeedMsg. Every
 * string field starts empty and every number at zero, so an object from the no-arg constructor or
 * from a null feed still has defaults in place. isShowComment is never set by the constructor and
 * stays true unless a caller changes it. toString lists every field and is written to the debug
 * log on each construction.
 */
package com.tencent.nbf.robot.ava.friendcircle.data;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;

public class FriendCircleData {

    public int feedType = 0;

    public String userName = "";

    public String userIconUrl = "";

    public String contentText = "";

    public String actionText = "";

    public String actionUrl = "";

    public String actionNativeUrl = "";

    public String pictureUrl = "";

    public String thumbUrl = "";

    public int thumbWidth = 0;

    public int thumbHeight = 0;

    public String videoUrl = "";

    public String videoId = "";

    public long feedId = 0;

    public long praiseNum = 0;

    public boolean isPraised = false;

    public long commentNum = 0;

    public boolean isOfficial = false;

    public boolean isVip = false;

    public boolean isSticky = false;

    public boolean isShowComment = true;

    public String roleId = "";

    /**
     * Leaves every field at its default; callers fill the public fields directly.
     */
    public FriendCircleData() {

    }

    /**
     * A null feed is tolerated: all fields keep their defaults and the object is still logged.
     * Several fields take a differently named feed field, for example userName from roleName and
     * actionNativeUrl from androidJumpPath.
     */
    public FriendCircleData(WZRYMomentFeedMsg feed) {
        if (feed != null) {
            this.feedType = feed.feedType;
            this.userName = feed.roleName;
            this.userIconUrl = feed.roleIcon;
            this.contentText = feed.text;
            this.pictureUrl = feed.photoUrl;
            this.videoUrl = feed.videoUrl;
            this.videoId = feed.vid;
            this.actionText = feed.actionText;
            this.actionUrl = feed.actionUrl;
            this.actionNativeUrl = feed.androidJumpPath;
            this.thumbUrl = feed.thumbUrl;
            this.thumbWidth = feed.thumbWidth;
            this.thumbHeight = feed.thumbHeight;
            // feedId, praiseNum and commentNum are longs, so counts are copied without narrowing.
            this.feedId = feed.feedId;
            this.praiseNum = feed.praiseNum;
            this.isPraised = feed.isPraised;
            this.commentNum = feed.commentNum;
            this.isOfficial = feed.isOfficial;
            this.isVip = feed.isOfficial;
            this.isSticky = feed.isSticky;
            this.roleId = feed.roleId;

        }
        // Logs the whole entry at debug level, including names, urls and text, every time one is
        // built.
        NBFLog.d("FriendCircleData", toString());
    }


    @Override
    public String toString() {
        return "FriendCircleData{" +
                "feedType=" + feedType +
                ", userName='" + userName + '\'' +
                ", userIconUrl='" + userIconUrl + '\'' +
                ", contentText='" + contentText + '\'' +
                ", actionText='" + actionText + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", actionNativeUrl='" + actionNativeUrl + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", thumbWidth=" + thumbWidth +
                ", thumbHeight=" + thumbHeight +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", feedId=" + feedId +
                ", praiseNum=" + praiseNum +
                ", isPraised=" + isPraised +
                ", commentNum=" + commentNum +
                ", isOfficial=" + isOfficial +
                ", isVip=" + isVip +
                ", isSticky=" + isSticky +
                ", isShowComment=" + isShowComment +
                ", roleId='" + roleId + '\'' +
                '}';
    }
}
