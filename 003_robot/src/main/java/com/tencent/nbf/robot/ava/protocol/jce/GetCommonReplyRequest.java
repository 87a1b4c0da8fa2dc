/*
 * Encodes a paged query made of an object id, page size and number, a uid, and an optional list of
 * reply ids, under JCE tags 0 to 4.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetCommonReplyRequest extends JceStruct {
    public String commentObjId = "";
    /**
     * pageSize defaults to 10 here, unlike 20 in GetCommonCommentRequest. It and pageNum are
     * required on read, so the sent value always overrides the default.
     */
    public int pageSize = 10;
    //页码
    public int pageNum = 0;
    //用户ID
    public String uid = "";
    public ArrayList<String> removeReplyId = null;


    public GetCommonReplyRequest () {
    }

    public GetCommonReplyRequest(String commentObjId, int pageSize, int pageNum, String uid, ArrayList<String> removeReplyId) {
        this.commentObjId = commentObjId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.uid = uid;
        this.removeReplyId = removeReplyId;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != commentObjId) {
            _os.write(commentObjId, 0);
        }
        _os.write(pageSize, 1);
        _os.write(pageNum, 2);
        // uid is written unconditionally and read as required at tag 3.
        _os.write(uid, 3);
        if (null != removeReplyId) {
            _os.write(removeReplyId, 4);
        }
    }

    /**
     * The cache holds one empty string as the element prototype, which tells the list reader to
     * decode tag 4 as a list of strings.
     */
    static ArrayList<String> cache_removeReplyId;
    static {
        cache_removeReplyId = new ArrayList<>();
        String _tmp_cache_removeReplyId_0 = "";
        cache_removeReplyId.add(_tmp_cache_removeReplyId_0);
    }

    public void readFrom(JceInputStream _is) {
        this.commentObjId = _is.readString(0, false);
        this.pageSize = (int) _is.read(pageSize, 1, true);
        this.pageNum = (int) _is.read(pageNum, 2, true);
        this.uid = _is.readString(3, true);
        this.removeReplyId = (ArrayList<String>) _is.read(cache_removeReplyId, 4, false);
    }
}
