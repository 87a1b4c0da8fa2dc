/*
 * Request that reports a user and one of their comments, as a JCE struct with the user id, avatar
 * address, comment id and comment type under tags 0 to 3. readFrom requires the three strings and
 * treats the comment type as optional, falling back to its current value.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddCommonAccusationRequest extends JceStruct {
    /**
     * 被举报的用户
     */
    public String uid;

    /**
     * 被举报人的头像地址
     */
    public String iconUrl;

    /**
     * 被举报的评论id
     */
    public String commentId;

    /**
     * 评论的业务类型
     */
    public int commentObjType;

    public AddCommonAccusationRequest() {
        uid = "";
        iconUrl = "";
        commentId = "";
        commentObjType = 0;
    }

    public AddCommonAccusationRequest(String uid, String iconUrl, String commentId, int commentObjType) {
        this.uid = uid;
        this.iconUrl = iconUrl;
        this.commentId = commentId;
        this.commentObjType = commentObjType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Unlike the optional strings in the other structs here, these strings are written with no
        // null check, and readFrom requires all three.
        _os.write(uid, 0);
        _os.write(iconUrl, 1);
        _os.write(commentId, 2);
        _os.write(commentObjType, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.uid = _is.readString(0, true);
        this.iconUrl = _is.readString(1, true);
        this.commentId = _is.readString(2, true);
        this.commentObjType = _is.read(commentObjType, 3, false);
    }
}
