/*
 * Carries a user's state as a JCE struct: uid, remaining score, a list of AvataPropItem entries, a
 * last used bot id, an optional AvataWelfare, intimacy and a last car bot id, under tags 0 to 6.
 * writeTo and readFrom share this tag order, so a new field needs the same new tag on both sides.
 * The static samples tell the stream which element and struct types sit at tags 2 and 4.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AvataUserInfo extends JceStruct{

    public String uid;
    public long leftScore;
    public ArrayList<AvataPropItem> propList;
    public int lastUsedBotId;
    public AvataWelfare welfare;
    //好友度
    public long intimacy;
    public int lastCarBotId;


    public AvataUserInfo() {
        uid = "";
        leftScore = (long)0;
        propList = null;
        lastUsedBotId = (int)0;
        welfare = null;
        intimacy = (long)0;
        lastCarBotId = (int)0;
    }

    public AvataUserInfo(String uid, long leftScore, ArrayList<AvataPropItem> propList, int lastUsedBotId, AvataWelfare welfare, long intimacy, int lastCarBotId) {
        this.uid = uid;
        this.leftScore = leftScore;
        this.propList = propList;
        this.lastUsedBotId = lastUsedBotId;
        this.welfare = welfare;
        this.intimacy = intimacy;
        this.lastCarBotId = lastCarBotId;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        // uid and propList are written with no null check, unlike welfare, and readFrom requires
        // tags 0 to 2.
        jos.write(this.uid, 0);
        jos.write(this.leftScore, 1);
        jos.write(this.propList, 2);
        jos.write(this.lastUsedBotId, 3);
        if (this.welfare != null) {
            jos.write(this.welfare, 4);
        }
        jos.write(this.intimacy, 5);
        jos.write(this.lastCarBotId, 6);
    }

    /**
     * A list with one default AvataPropItem, so the stream knows to decode tag 2 as a list of that
     * struct.
     */
    static ArrayList<AvataPropItem> cache_propList;
    static {
        cache_propList = new ArrayList<AvataPropItem>();
        AvataPropItem item = new AvataPropItem();
        cache_propList.add(item);
    }
    /**
     * Default AvataWelfare serving as the struct sample for tag 4.
     */
    static AvataWelfare cache_welfare;
    static {
        cache_welfare = new AvataWelfare();
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.uid = jis.readString(0, true);
        this.leftScore = jis.read(this.leftScore, 1, true);
        this.propList = (ArrayList<AvataPropItem>) jis.read(AvataUserInfo.cache_propList, 2, true);
        // The optional numbers pass their current values as fallbacks, so a missing tag leaves 0
        // on a fresh instance.
        this.lastUsedBotId = jis.read(this.lastUsedBotId, 3, false);
        this.welfare = (AvataWelfare) jis.read(AvataUserInfo.cache_welfare, 4, false);
        this.intimacy = jis.read(this.intimacy, 5, false);
        this.lastCarBotId = jis.read(this.lastCarBotId, 6, false);
    }

    private static final long serialVersionUID = 0L;
}
