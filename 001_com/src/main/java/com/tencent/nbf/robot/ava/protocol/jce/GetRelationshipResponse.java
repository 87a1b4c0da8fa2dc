/*
 * Carries the result of a relationship query: a status code and message, lists of relationship
 * entries and options, and three strings. writeTo and readFrom encode these as JCE tags 0 to 6 in
 * the same order. Every object field is skipped on write when null, so only ret is always present.
 * readFrom requires tag 0 and decodes both lists through static one-element templates.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetRelationshipResponse extends JceStruct {
    public int ret;
    public String msg;
    public ArrayList<RelationshipInfo> relationShips;
    public ArrayList<RelationshipOption> relationshipOption;
    public String code;
    public String shareUrl;
    public String shareIcon;

    public GetRelationshipResponse() {
        ret = 0;
        msg = "";
        relationShips = null;
        relationshipOption = null;
        code = "";
        shareUrl = "";
        shareIcon = "";
    }

    public GetRelationshipResponse(int ret, String msg, ArrayList<RelationshipInfo> relationShips, ArrayList<RelationshipOption> relationshipOption, String code, String shareUrl, String shareIcon) {
        this.ret = 0;
        this.msg = "";
        this.relationShips = null;
        this.relationshipOption = null;
        this.code = "";
        this.shareUrl = "";
        this.shareIcon = "";
        this.ret = ret;
        this.msg = msg;
        this.relationShips = relationShips;
        this.relationshipOption = relationshipOption;
        this.code = code;
        this.shareUrl = shareUrl;
        this.shareIcon = shareIcon;
    }

    /**
     * ret is a primitive and needs no null check; each reference field is guarded, so a null never
     * reaches the stream and its tag is simply absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != relationShips) {
            _os.write(relationShips, 2);
        }
        if (null != relationshipOption) {
            _os.write(relationshipOption, 3);
        }
        if (null != code) {
            _os.write(code, 4);
        }
        if (null != shareUrl) {
            _os.write(shareUrl, 5);
        }
        if (null != shareIcon) {
            _os.write(shareIcon, 6);
        }
    }

    /**
     * The single RelationshipInfo entry is the sample from which the stream learns the element
     * type of tag 2.
     */
    static ArrayList<RelationshipInfo> cacheRelationShips;

    static {
        cacheRelationShips = new ArrayList<>();
        RelationshipInfo info = new RelationshipInfo();
        cacheRelationShips.add(info);
    }

    /**
     * Same role as the list above, for tag 3 and RelationshipOption elements.
     */
    static ArrayList<RelationshipOption> cacheRelationshipOption;

    static {
        cacheRelationshipOption = new ArrayList<>();
        RelationshipOption option = new RelationshipOption();
        cacheRelationshipOption.add(option);
    }


    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        // A missing tag 0 makes the read fail; every later tag is optional.
        ret = _is.read(ret, 0, true);
        msg = _is.readString(1, false);
        relationShips = (ArrayList<RelationshipInfo>) _is.read(cacheRelationShips, 2, false);
        relationshipOption = (ArrayList<RelationshipOption>) _is.read(cacheRelationshipOption, 3, false);
        // Tags 4 to 6 are read as plain strings in tag order, matching writeTo.
        code = _is.readString(4, false);
        shareUrl = _is.readString(5, false);
        shareIcon = _is.readString(6, false);
    }
}
