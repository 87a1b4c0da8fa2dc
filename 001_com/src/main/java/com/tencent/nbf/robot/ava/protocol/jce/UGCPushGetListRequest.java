/*
 * JCE request with a page size under required tag 0 and an optional byte array context under tag
 * 1, which is left out when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCPushGetListRequest extends JceStruct {
    /**
     * One-byte prototype array, shared by all instances, that tells the reader tag 1 holds bytes.
     */
    static byte[] cache_context = new byte[1];
    public byte[] context;
    public int pageSize;

    static {
        cache_context[0] = 0;
    }

    public UGCPushGetListRequest() {
        this.pageSize = 0;
        this.context = null;
    }

    public UGCPushGetListRequest(int pageSize, byte[] context) {
        this.pageSize = 0;
        this.context = null;
        this.pageSize = pageSize;
        this.context = context;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.pageSize, 0);
        byte[] context = this.context;
        if (context != null) {
            jceOutputStream.write(context, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.pageSize = jceInputStream.read(this.pageSize, 0, true);
        this.context = (byte[]) jceInputStream.read(cache_context, 1, false);
    }
}
