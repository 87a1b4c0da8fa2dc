/*
 * Holds a request made of a comment id, an opaque byte array and a page size. It encodes these
 * into a JCE stream and decodes them back under tags 0, 1 and 2, in constructor order, and every
 * tag is optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMomentMsgDetailRequest extends JceStruct {
    /**
     * Type template handed to the tag 1 read so that the stream decodes that tag as a byte array.
     */
    static byte[] cache_contextData = new byte[1];
    public String commentId = "";
    public byte[] contextData = null;
    public int pageSize = 0;

    public GetMomentMsgDetailRequest() {
    }

    public GetMomentMsgDetailRequest(String commentId, byte[] contextData, int pageSize) {
        this.commentId = commentId;
        this.contextData = contextData;
        this.pageSize = pageSize;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.commentId != null) {
            jceOutputStream.write(this.commentId, 0);
        }
        if (this.contextData != null) {
            jceOutputStream.write(this.contextData, 1);
        }
        jceOutputStream.write(this.pageSize, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.commentId = jceInputStream.readString(0, false);
        this.contextData = jceInputStream.read(cache_contextData, 1, false);
        this.pageSize = jceInputStream.read(this.pageSize, 2, false);
    }
}
