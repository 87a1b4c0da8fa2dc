/*
 * Serialises a summary made of strings, two ints, a flag and two lists to JCE tags 0 to 11. Tag 3
 * is not used, so writeTo and readFrom both jump from 2 to 4. Every field is optional on read. The
 * static cache lists feed readFrom's list decoding.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GameReplayAbstract extends JceStruct {
    private static final long serialVersionUID = 0;

    public String heroId = "";
    public String gameType = "";
    public String kda = "";
    public int timestamp = 0;
    public int gameResult = 0;
    /**
     * isRead starts as true, and readFrom passes the current value as the default, so on a fresh
     * instance a stream without tag 6 leaves it true.
     */
    public boolean isRead = true;
    public String h5Url = "";
    public String shareTitle = "";
    /**
     * Both lists start null and are written only when non-null. An empty list still goes through
     * the write call.
     */
    public ArrayList<BanchTag> branchTags = null;
    public ArrayList<KillTag> killTags = null;
    public String uuid = "";


    public GameReplayAbstract () {
    }

    public GameReplayAbstract(String heroId, String gameType, String kda, int timestamp, int gameResult, boolean isRead, String h5Url, String shareTitle, ArrayList<BanchTag> branchTags, ArrayList<KillTag> killTags, String uuid) {
        this.heroId = heroId;
        this.gameType = gameType;
        this.kda = kda;
        this.timestamp = timestamp;
        this.gameResult = gameResult;
        this.isRead = isRead;
        this.h5Url = h5Url;
        this.shareTitle = shareTitle;
        this.branchTags = branchTags;
        this.killTags = killTags;
        this.uuid = uuid;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != heroId) {
            _os.write(heroId, 0);
        }
        if (null != gameType) {
            _os.write(gameType, 1);
        }
        if (null != kda) {
            _os.write(kda, 2);
        }
        _os.write(timestamp, 4);
        _os.write(gameResult, 5);
        _os.write(isRead, 6);
        if (null != h5Url) {
            _os.write(h5Url, 7);
        }
        if (null != shareTitle) {
            _os.write(shareTitle, 8);
        }
        if (null != branchTags) {
            _os.write(branchTags, 9);
        }
        if (null != killTags) {
            _os.write(killTags, 10);
        }
        if (null != uuid) {
            _os.write(uuid, 11);
        }
    }

    /**
     * Each cache list holds one default element, which the JCE reader uses as the prototype for
     * the type of each decoded item. The static blocks run once at class initialisation, before
     * any readFrom, and all instances share the same lists.
     */
    static ArrayList<BanchTag> cache_branchTags;
    static {
        cache_branchTags = new ArrayList<>();
        BanchTag _tmp_cache_branchTags_0 = new BanchTag();
        cache_branchTags.add(_tmp_cache_branchTags_0);
    }

    static ArrayList<KillTag> cache_killTags;
    static {
        cache_killTags = new ArrayList<>();
        KillTag _tmp_cache_killTags_0 = new KillTag();
        cache_killTags.add(_tmp_cache_killTags_0);
    }

    public void readFrom(JceInputStream _is) {
        this.heroId = _is.readString(0, false);
        this.gameType = _is.readString(1, false);
        this.kda = _is.readString(2, false);
        this.timestamp = (int) _is.read(timestamp, 4, false);
        this.gameResult = (int) _is.read(gameResult, 5, false);
        this.isRead = (boolean) _is.read(isRead, 6, false);
        this.h5Url = _is.readString(7, false);
        this.shareTitle = _is.readString(8, false);
        this.branchTags = (ArrayList<BanchTag>) _is.read(cache_branchTags, 9, false);
        this.killTags = (ArrayList<KillTag>) _is.read(cache_killTags, 10, false);
        this.uuid = _is.readString(11, false);
    }
}
