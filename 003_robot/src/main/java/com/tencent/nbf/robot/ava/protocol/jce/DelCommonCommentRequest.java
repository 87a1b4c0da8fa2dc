/*
 * Identifies a comment by user, comment id, object type and object id, serialised as JCE tags 0 to
 * 3.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DelCommonCommentRequest extends JceStruct {
    //用户编号
    public String uid = "";
    //评论编号
    public String commentId = "";
    //评论对象类型
    public int commentObjType = 0;
    public String commentObjId = "";


    public DelCommonCommentRequest () {
    }

    public DelCommonCommentRequest(String uid, String commentId, int commentObjType, String commentObjId) {
        this.uid = uid;
        this.commentId = commentId;
        this.commentObjType = commentObjType;
        this.commentObjId = commentObjId;
    }

    /**
     * uid and commentId are written without a null check, and readFrom requires both, so both must
     * be set before encoding. Only commentObjId may be null, and then it is omitted from the
     * stream.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uid, 0);
        _os.write(commentId, 1);
        _os.write(commentObjType, 2);
        if (null != commentObjId) {
            _os.write(commentObjId, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.uid = _is.readString(0, true);
        this.commentId = _is.readString(1, true);
        this.commentObjType = (int) _is.read(commentObjType, 2, false);
        this.commentObjId = _is.readString(3, false);
    }
}
