/*
 * Reply to adding a comment: a required return code, then an optional message, comment id and
 * string map under tags 1 to 3. writeTo skips any of those three that is null, and readFrom
 * accepts each of them as missing.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class AddCommonCommentResponse extends JceStruct {
    public int ret;

    public String msg;

    public String commentId;

    /**
     * 附加信息
     */
    public Map<String, String> ext;

    public AddCommonCommentResponse() {
        this.ret = 0;
        this.msg = "";
        this.commentId = "";
        this.ext = null;
    }

    public AddCommonCommentResponse(int ret, String msg, String commentId, Map<String, String> ext) {
        this.ret = ret;
        this.msg = msg;
        this.commentId = commentId;
        this.ext = ext;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != commentId) {
            _os.write(commentId, 2);
        }
        if (null != ext) {
            _os.write(ext, 3);
        }
    }

    /**
     * The map holds one empty key and value so the stream can take the key and value types from it
     * when decoding tag 3.
     */
    static Map<String, String> cache_ext = new HashMap<String, String>();
    static {
        cache_ext.put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(ret, 0, true);
        this.msg = _is.readString(1, false);
        this.commentId = _is.readString(2, false);
        this.ext = (Map<String, String>)_is.read(cache_ext, 3, false);
    }
}
