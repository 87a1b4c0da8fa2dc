/*
 * Encodes an object type and id, paging values and a uid under JCE tags 0 to 4. Only the object
 * fields are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCommonCommentRequest extends JceStruct {
    //评论对象类型
    public int commentObjType = 0;
    public String commentObjId = "";
    /**
     * On a fresh instance pageSize defaults to 20 and pageNum to 0. Both are always written and
     * required on read, so the defaults only matter when the sender leaves them unset.
     */
    public int pageSize = 20;
    public int pageNum = 0;
    public String uid = "";


    public GetCommonCommentRequest () {
    }

    public GetCommonCommentRequest(int commentObjType, String commentObjId, int pageSize, int pageNum, String uid) {
        this.commentObjType = commentObjType;
        this.commentObjId = commentObjId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.uid = uid;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(commentObjType, 0);
        if (null != commentObjId) {
            _os.write(commentObjId, 1);
        }
        _os.write(pageSize, 2);
        _os.write(pageNum, 3);
        // uid is written without a null check and is required by readFrom at tag 4.
        _os.write(uid, 4);
    }

    public void readFrom(JceInputStream _is) {
        this.commentObjType = (int) _is.read(commentObjType, 0, false);
        this.commentObjId = _is.readString(1, false);
        this.pageSize = (int) _is.read(pageSize, 2, true);
        this.pageNum = (int) _is.read(pageNum, 3, true);
        this.uid = _is.readString(4, true);
    }
}
