/*
 * Wraps one CommonCommentInfo under tag 0 as the single field of the request, and readFrom
 * requires that tag.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddCommonCommentRequest extends JceStruct{
    public CommonCommentInfo content;

    public AddCommonCommentRequest() {
        content = null;
    }
    public AddCommonCommentRequest(CommonCommentInfo content) {
        this.content = content;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(content, 0);
    }

    /**
     * Empty CommonCommentInfo handed to the stream as a type sample, so it knows which struct to
     * decode at tag 0.
     */
    static CommonCommentInfo cache_content;
    static {
        cache_content = new CommonCommentInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.content = (CommonCommentInfo) _is.read(cache_content, 0, true);
    }
}
