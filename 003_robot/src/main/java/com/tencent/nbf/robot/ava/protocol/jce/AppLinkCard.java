/*
 * Describes a small link card as a JCE struct: numeric id, type, timestamp and read flag under
 * tags 0 to 3, then optional tip text, link and extra string map under tags 4 to 6. The three
 * leading numbers are required on decode. isReaded keeps its prior value when its tag is absent.
 * toString prints every field.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 小卡片
 */
public final class AppLinkCard extends JceStruct{

    public long id;
    public int type;
    public long timestamp;
    public int isReaded;
    public String tip;
    public String linkUrl;
    public Map<String, String> info;

    public AppLinkCard() {
        id = (long)0;
        type = (int)0;
        timestamp = (long)0;
        isReaded = (int)0;
        tip = "";
        linkUrl = "";
        info = null;
    }

    public AppLinkCard(long id, int type, long timestamp, int isReaded, String tip, String linkUrl, Map<String, String> info) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.isReaded = isReaded;
        this.tip = tip;
        this.linkUrl = linkUrl;
        this.info = info;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        // The numbers have no null case, so they are written every time; only the strings and the
        // map are guarded.
        jos.write(this.id, 0);
        jos.write(this.type, 1);
        jos.write(this.timestamp, 2);
        jos.write(this.isReaded, 3);
        if (this.tip != null) {
            jos.write(this.tip, 4);
        }
        if (this.linkUrl != null) {
            jos.write(this.linkUrl, 5);
        }
        if (this.info != null) {
            jos.write(this.info, 6);
        }
    }

    /**
     * Map with one empty entry, used as the key and value type sample when decoding tag 6.
     */
    static Map<String, String> cache_info;
    static {
        cache_info = new HashMap<String, String>();
        cache_info.put("", "");
    }

    @Override
    public void readFrom(JceInputStream jis) {
        // Tags 0 to 2 are required, so a card lacking an id, type or timestamp fails to decode.
        this.id = jis.read(this.id, 0, true);
        this.type = jis.read(this.type, 1, true);
        this.timestamp = jis.read(this.timestamp, 2, true);
        this.isReaded = jis.read(this.isReaded, 3, false);
        this.tip = jis.readString(4, false);
        this.linkUrl = jis.readString(5, false);
        this.info = (Map<String, String>) jis.read(cache_info, 6, false);
    }

    /**
     * Strings are quoted and the map uses its own toString; a card from the no-arg constructor
     * prints AppLinkCard{id=0, type=0, timestamp=0, isReaded=0, tip='', linkUrl='', info=null}.
     */
    public String toString() {
        return "AppLinkCard{" +
                "id=" + id +
                ", type=" + type +
                ", timestamp=" + timestamp +
                ", isReaded=" + isReaded +
                ", tip='" + tip + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", info=" + info +
                '}';
    }
}
