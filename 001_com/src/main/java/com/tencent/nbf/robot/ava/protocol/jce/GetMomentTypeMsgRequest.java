/*
 * Holds a request made of an opaque byte array, a page size and a feed type, encoded under JCE
 * tags 0, 1 and 2; all three are read back as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMomentTypeMsgRequest extends JceStruct {
    static byte[] cache_context = new byte[1];
    public byte[] context = null;
    public int feedType = 0;
    public int pageSize = 0;

    public GetMomentTypeMsgRequest() {
    }

    public GetMomentTypeMsgRequest(byte[] context, int pageSize, int feedType) {
        this.context = context;
        this.pageSize = pageSize;
        this.feedType = feedType;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null context is simply not written, so a reader finds no tag 0.
        if (this.context != null) {
            jceOutputStream.write(this.context, 0);
        }
        jceOutputStream.write(this.pageSize, 1);
        jceOutputStream.write(this.feedType, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.context = jceInputStream.read(cache_context, 0, false);
        // Each optional primitive read passes the current field as its fallback, so a missing tag
        // keeps the field's value, which is 0 on a fresh instance.
        this.pageSize = jceInputStream.read(this.pageSize, 1, false);
        this.feedType = jceInputStream.read(this.feedType, 2, false);
    }

    static {
        cache_context[0] = 0;
    }
}
