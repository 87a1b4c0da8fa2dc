/*
 * Holds one link-style (html) feed card, mapped from the same WZRYMomentFeedMsg as ordinary cards.
 * The feed's photo, action text and action url are reused as the link's icon, text and jump
 * target. Defaults, null handling and logging follow FriendCircleData: empty strings and zeros
 * stand when the feed is null, isShowComment stays true, and toString goes to the debug log on
 * construction.
 */
package com.tencent.nbf.robot.ava.friendcircle.data;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;

public class FriendCircleHtmlData {

    public String userName = "";

    public String userIconUrl = "";

    public String contentText = "";

    public String htmlIconUrl = "";

    public String htmlContentText = "";

    public String htmlJumpUrl = "";

    public boolean isVip = false;

    public long feedId = 0;

    public long praiseNum = 0;

    public boolean isPraised = false;

    public long commentNum = 0;

    public boolean isOfficial = false;

    public boolean isSticky = false;

    public boolean isShowComment = true;

    public String roleId = "";

    public FriendCircleHtmlData() {

    }

    /**
     * With a null feed the defaults stand; otherwise each field is copied straight from the
     * message with no checks.
     */
    public FriendCircleHtmlData(WZRYMomentFeedMsg feed) {
        if (feed != null) {
            this.userName = feed.roleName;
            this.userIconUrl = feed.roleIcon;
            this.contentText = feed.text;
            // Unlike FriendCircleData, which keeps photoUrl, actionText and actionUrl under their
            // own names, this card takes its icon, text and jump url from those three fields.
            this.htmlIconUrl = feed.photoUrl;
            this.htmlContentText = feed.actionText;
            this.htmlJumpUrl = feed.actionUrl;
            this.isVip = feed.isOfficial;
            this.feedId = feed.feedId;
            this.praiseNum = feed.praiseNum;
            this.isPraised = feed.isPraised;
            this.commentNum = feed.commentNum;
            this.isOfficial = feed.isOfficial;
            this.isSticky = feed.isSticky;
            this.roleId = feed.roleId;

        }
        NBFLog.d("FriendCircleHtmlData", toString());
    }


    @Override
    public String toString() {
        return "FriendCircleHtmlData{" +
                "userName='" + userName + '\'' +
                ", userIconUrl='" + userIconUrl + '\'' +
                ", contentText='" + contentText + '\'' +
                ", htmlIconUrl='" + htmlIconUrl + '\'' +
                ", htmlContentText='" + htmlContentText + '\'' +
                ", htmlJumpUrl='" + htmlJumpUrl + '\'' +
                ", isVip=" + isVip +
                ", feedId=" + feedId +
                ", praiseNum=" + praiseNum +
                ", isPraised=" + isPraised +
                ", commentNum=" + commentNum +
                ", isOfficial=" + isOfficial +
                ", isSticky=" + isSticky +
                ", isShowComment=" + isShowComment +
                ", roleId='" + roleId + '\'' +
                '}';
    }
}
