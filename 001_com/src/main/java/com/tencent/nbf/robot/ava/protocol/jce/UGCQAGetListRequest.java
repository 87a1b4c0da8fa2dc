/*
 * Asks for one page of QA entries: pageSize at tag 0 and type at tag 1 are required, and an opaque
 * byte array context at tag 2 is optional. writeTo drops context when it is null, which readFrom
 * accepts.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCQAGetListRequest
        extends JceStruct {
    static byte[] cache_context;
    public byte[] context = null;
    public int pageSize = 0;
    public int type = 0;

    static {
        // The one-byte array only tells the decoder to read tag 2 as bytes. Its single zero is a
        // type sample, not a default for context.
        cache_context = new byte[1];
        cache_context[0] = 0;
    }

    public UGCQAGetListRequest() {
    }

    public UGCQAGetListRequest(int pageSize, int type, byte[] context) {
        this.pageSize = pageSize;
        this.type = type;
        this.context = context;
    }

    public void readFrom(JceInputStream stream) {
        // pageSize and type are read in tag order, and either missing tag fails the read.
        this.pageSize = stream.read(this.pageSize, 0, true);
        this.type = stream.read(this.type, 1, true);
        this.context = ((byte[]) stream.read(cache_context, 2, false));
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.pageSize, 0);
        stream.write(this.type, 1);
        if (this.context != null) {
            stream.write(this.context, 2);
        }
    }
}
