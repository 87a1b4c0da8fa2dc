/*
 * Carries one comment record over the JCE wire format: writeTo emits each field under a fixed
 * numeric tag from 0 to 17, and readFrom reads the same tags back into the fields. The tag numbers
 * are the contract between the two methods and with the peer, so changing a field's tag breaks
 * data that is already encoded. Tags 0, 1 and 7 (uid, uIcon, text) are written without a null
 * check and read as required. The other strings are skipped on write when null and read as
 * optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CommonCommentInfo extends JceStruct {
    public String uid = "";
    public String uIcon = "";
    public String nickName = "";
    public String commentId = "";
    public int commentType = 0;
    public int commentObjType = 0;
    public String commentObjId = "";
    public String text = "";
    public long createTime = 0;
    public int isTop = 0;
    public long praiseNum = 0;
    public boolean isPraised = false;
    public int isOfficial = 0;
    public int isFake = 0;
    public String toUid = "";
    public String parentId = "";
    public String toText = "";
    public String sourceId = "";


    public CommonCommentInfo () {
    }

    public CommonCommentInfo (String uid, String uIcon, String nickName, String commentId, int commentType, int commentObjType, String commentObjId, String text, long createTime, int isTop, long praiseNum, boolean isPraised, int isOfficial, int isFake, String toUid, String parentId, String toText, String sourceId) {
        this.uid = uid;
        this.uIcon = uIcon;
        this.nickName = nickName;
        this.commentId = commentId;
        this.commentType = commentType;
        this.commentObjType = commentObjType;
        this.commentObjId = commentObjId;
        this.text = text;
        this.createTime = createTime;
        this.isTop = isTop;
        this.praiseNum = praiseNum;
        this.isPraised = isPraised;
        this.isOfficial = isOfficial;
        this.isFake = isFake;
        this.toUid = toUid;
        this.parentId = parentId;
        this.toText = toText;
        this.sourceId = sourceId;
    }

    /**
     * Primitive fields are written on every call, so an encoded record always has tags 4, 5 and 8
     * through 13. The nullable strings other than uid, uIcon and text are left out when null
     * rather than written empty.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uid, 0);
        _os.write(uIcon, 1);
        if (null != nickName) {
            _os.write(nickName, 2);
        }
        if (null != commentId) {
            _os.write(commentId, 3);
        }
        _os.write(commentType, 4);
        _os.write(commentObjType, 5);
        if (null != commentObjId) {
            _os.write(commentObjId, 6);
        }
        _os.write(text, 7);
        _os.write(createTime, 8);
        _os.write(isTop, 9);
        _os.write(praiseNum, 10);
        _os.write(isPraised, 11);
        _os.write(isOfficial, 12);
        _os.write(isFake, 13);
        if (null != toUid) {
            _os.write(toUid, 14);
        }
        if (null != parentId) {
            _os.write(parentId, 15);
        }
        if (null != toText) {
            _os.write(toText, 16);
        }
        if (null != sourceId) {
            _os.write(sourceId, 17);
        }
    }

    /**
     * Each numeric or boolean read passes the field's current value as the default, so an absent
     * tag leaves that field unchanged. For an absent optional string, readString returns null,
     * which replaces the empty-string default.
     */
    public void readFrom(JceInputStream _is) {
        // A stream missing tag 0, 1 or 7 makes these required reads throw a decode exception
        // instead of falling back to a default.
        this.uid = _is.readString(0, true);
        this.uIcon = _is.readString(1, true);
        this.nickName = _is.readString(2, false);
        this.commentId = _is.readString(3, false);
        this.commentType = (int) _is.read(commentType, 4, false);
        this.commentObjType = (int) _is.read(commentObjType, 5, false);
        this.commentObjId = _is.readString(6, false);
        this.text = _is.readString(7, true);
        this.createTime = (long) _is.read(createTime, 8, false);
        this.isTop = (int) _is.read(isTop, 9, false);
        this.praiseNum = (long) _is.read(praiseNum, 10, false);
        // isPraised defaults to false, so a stream without tag 11 reads as not praised.
        this.isPraised = (boolean) _is.read(isPraised, 11, false);
        this.isOfficial = (int) _is.read(isOfficial, 12, false);
        this.isFake = (int) _is.read(isFake, 13, false);
        this.toUid = _is.readString(14, false);
        this.parentId = _is.readString(15, false);
        this.toText = _is.readString(16, false);
        this.sourceId = _is.readString(17, false);
    }
}
