/*
 * Holds one battle video record and encodes it as a Jce struct, with its twenty-one fields on tags
 * 0 to 20 in constructor-parameter order. writeTo and readFrom must give each field the same tag.
 * writeTo always writes the numeric fields but writes string and list fields only when they are
 * non-null. readFrom treats every tag as optional. The tags list is decoded using the static
 * cache_tags template, which all instances share.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WzryBattleVideoData extends JceStruct {
    /**
     * Template for reading tag 18: it tells the stream to build WzryBattleVideoTag elements. It is
     * static, so every instance shares it.
     */
    static ArrayList<WzryBattleVideoTag> cache_tags = new ArrayList<>();
    public int assistCount = 0;
    public int battleResult = 0;
    public int battleType = 0;
    public int deadCount = 0;
    public int effectId = 0;
    public String gameId = "";
    public String heroName = "";
    public String heroUrl = "";
    public int killCount = 0;
    public String makeStatus = "";
    public int sceneId = 0;
    public int status = 0;
    /**
     * Unlike the string fields this defaults to null, so a default-constructed instance writes no
     * tag 18 until a list is assigned.
     */
    public ArrayList<WzryBattleVideoTag> tags = null;
    public String thumbUrl = "";
    public String title = "";
    public long timestamp = 0;
    public String videoDetailUrl = "";
    public String videoId = "";
    public String videoName = "";
    public int videoSize = 0;
    public String videoUrl = "";

    static {
        // The single element is the template the reader uses for each decoded list entry.
        cache_tags.add(new WzryBattleVideoTag());
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoDetailUrl() {
        return videoDetailUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public WzryBattleVideoData() {
    }

    /**
     * Arguments are stored as given, with no null checks. tags is kept by reference, so later
     * changes to the caller's list appear in this object.
     */
    public WzryBattleVideoData(String videoId, int battleType, int battleResult, int killCount, int deadCount, int assistCount, String videoUrl, String thumbUrl, long timestamp, String gameId, int status, String videoDetailUrl, String heroName, String videoName, String heroUrl, int videoSize, String title, String makeStatus, ArrayList<WzryBattleVideoTag> tags, int sceneId, int effectId) {
        this.videoId = videoId;
        this.battleType = battleType;
        this.battleResult = battleResult;
        this.killCount = killCount;
        this.deadCount = deadCount;
        this.assistCount = assistCount;
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
        this.timestamp = timestamp;
        this.gameId = gameId;
        this.status = status;
        this.videoDetailUrl = videoDetailUrl;
        this.heroName = heroName;
        this.videoName = videoName;
        this.heroUrl = heroUrl;
        this.videoSize = videoSize;
        this.title = title;
        this.makeStatus = makeStatus;
        this.tags = tags;
        this.sceneId = sceneId;
        this.effectId = effectId;
    }

    /**
     * The tag numbers and field types are the wire contract, for example timestamp as a long at
     * tag 8. Changing either breaks decoding by peers that still use the old layout.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        // Null strings are skipped rather than written. The reader then sees the tag as absent,
        // which readFrom allows.
        if (this.videoId != null) {
            jceOutputStream.write(this.videoId, 0);
        }
        jceOutputStream.write(this.battleType, 1);
        jceOutputStream.write(this.battleResult, 2);
        jceOutputStream.write(this.killCount, 3);
        jceOutputStream.write(this.deadCount, 4);
        jceOutputStream.write(this.assistCount, 5);
        if (this.videoUrl != null) {
            jceOutputStream.write(this.videoUrl, 6);
        }
        if (this.thumbUrl != null) {
            jceOutputStream.write(this.thumbUrl, 7);
        }
        jceOutputStream.write(this.timestamp, 8);
        if (this.gameId != null) {
            jceOutputStream.write(this.gameId, 9);
        }
        jceOutputStream.write(this.status, 10);
        if (this.videoDetailUrl != null) {
            jceOutputStream.write(this.videoDetailUrl, 11);
        }
        if (this.heroName != null) {
            jceOutputStream.write(this.heroName, 12);
        }
        if (this.videoName != null) {
            jceOutputStream.write(this.videoName, 13);
        }
        if (this.heroUrl != null) {
            jceOutputStream.write(this.heroUrl, 14);
        }
        jceOutputStream.write(this.videoSize, 15);
        if (this.title != null) {
            jceOutputStream.write(this.title, 16);
        }
        if (this.makeStatus != null) {
            jceOutputStream.write(this.makeStatus, 17);
        }
        if (this.tags != null) {
            jceOutputStream.write(this.tags, 18);
        }
        jceOutputStream.write(this.sceneId, 19);
        jceOutputStream.write(this.effectId, 20);
    }

    /**
     * Numeric reads pass the current field value as the fallback, so a missing numeric tag leaves
     * it unchanged (0 on a new object). String reads are not given the prior value, so the field
     * takes whatever readString returns.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.videoId = jceInputStream.readString(0, false);
        this.battleType = jceInputStream.read(this.battleType, 1, false);
        this.battleResult = jceInputStream.read(this.battleResult, 2, false);
        this.killCount = jceInputStream.read(this.killCount, 3, false);
        this.deadCount = jceInputStream.read(this.deadCount, 4, false);
        this.assistCount = jceInputStream.read(this.assistCount, 5, false);
        this.videoUrl = jceInputStream.readString(6, false);
        this.thumbUrl = jceInputStream.readString(7, false);
        this.timestamp = jceInputStream.read(this.timestamp, 8, false);
        this.gameId = jceInputStream.readString(9, false);
        this.status = jceInputStream.read(this.status, 10, false);
        this.videoDetailUrl = jceInputStream.readString(11, false);
        this.heroName = jceInputStream.readString(12, false);
        this.videoName = jceInputStream.readString(13, false);
        this.heroUrl = jceInputStream.readString(14, false);
        this.videoSize = jceInputStream.read(this.videoSize, 15, false);
        this.title = jceInputStream.readString(16, false);
        this.makeStatus = jceInputStream.readString(17, false);
        // The cast is unchecked, so the element type depends on cache_tags holding a
        // WzryBattleVideoTag.
        this.tags = (ArrayList<WzryBattleVideoTag>) jceInputStream.read(cache_tags, 18, false);
        this.sceneId = jceInputStream.read(this.sceneId, 19, false);
        this.effectId = jceInputStream.read(this.effectId, 20, false);
    }
}
