/*
 * Carries a single command's reply: command id, command request id and body at required JCE tags 0
 * to 2, plus a return code at optional tag 3. writeTo writes all four fields with no null check,
 * so body must be set first. The one-byte prototype only tells the reader to decode tag 2 as a
 * byte array.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGSingleCmdResponse extends JceStruct {

    static byte[] cache_body;
    public int cmdId = 0;
    public int cmdRequestId = 0;
    public byte[] body = null;
    public int ret = 0;

    static {

        cache_body = new byte[1];
        cache_body[0] = 0;
    }

    public NGGSingleCmdResponse() {
    }

    public NGGSingleCmdResponse(int cmdId, int cmdRequestId, byte[] body, int ret) {

        this.cmdId = cmdId;
        this.cmdRequestId = cmdRequestId;
        this.body = body;
        this.ret = ret;
    }

    public void readFrom(JceInputStream stream) {
        this.cmdId = stream.read(this.cmdId, 0, true);
        this.cmdRequestId = stream.read(this.cmdRequestId, 1, true);
        this.body = stream.read(cache_body, 2, true);
        this.ret = stream.read(this.ret, 3, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.cmdId, 0);
        stream.write(this.cmdRequestId, 1);
        stream.write(this.body, 2);
        stream.write(this.ret, 3);
    }


}
