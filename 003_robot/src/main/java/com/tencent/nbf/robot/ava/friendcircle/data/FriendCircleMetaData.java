/*
 * Wraps one feed entry with its message id and publish time, and builds the card payload from a
 * WZRYMomentFeedMsg according to its cardType. FriendCircleNetworkLoader.transformMessages creates
 * one of these for each decoded message. Equality and hashing use only id, so collections treat
 * two entries with the same id as one item.
 */
package com.tencent.nbf.robot.ava.friendcircle.data;

import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;

/**
 * One feed entry. At most one of circleData and htmlData is set, chosen by the feed's cardType.
 * shareData and shareText are never filled here.
 */
public class FriendCircleMetaData {

    public String shareText;

    //内容类型 0-普通动态 1-html动态
    public int type = 0;

    public String id = "";

    public long publishTime = 0;

    public FriendCircleData circleData;

    public FriendCircleHtmlData htmlData;

    public ShareData shareData;


    public FriendCircleMetaData() {

    }

    /**
     * The feed must not be null, because cardType is read without a check. A cardType other than 0
     * or 1 leaves type at 0 with both circleData and htmlData null, so readers should test the
     * payload for null rather than trust type alone.
     */
    public FriendCircleMetaData(String id, long publishTime, WZRYMomentFeedMsg feed) {
        // A null or empty id keeps the default, so all such entries compare equal to one another.
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
        }
        this.publishTime = publishTime;
        if (feed.cardType == 0) {
            this.type = 0;
            this.circleData = new FriendCircleData(feed);
        } else if (feed.cardType == 1) {
            this.type = 1;
            this.htmlData = new FriendCircleHtmlData(feed);
        }
        NBFLog.d("FriendCircleMetaData", toString());
    }


    @Override
    public String toString() {
        return "FriendCircleMetaData{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", publishTime=" + publishTime +
                ", circleData=" + circleData +
                ", htmlData=" + htmlData +
                ", shareData=" + shareData +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FriendCircleMetaData that = (FriendCircleMetaData) o;

        // Only id is compared; publishTime, type and the payloads are ignored.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
