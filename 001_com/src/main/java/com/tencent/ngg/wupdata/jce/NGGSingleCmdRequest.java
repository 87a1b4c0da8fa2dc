/*
 * Encodes one command of a batched request as a command id, a per-command request id and an opaque
 * body byte array at JCE tags 0, 1 and 2. All three tags are required on read. writeTo writes body
 * without a null check, so body must be set before encoding.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGSingleCmdRequest extends JceStruct {


    static byte[] cache_body;

    static {
        cache_body = new byte[1];
        cache_body[0] = 0;
    }

    public int cmdId = 0;
    public int cmdRequestId = 0;
    public byte[] body = null;

    public NGGSingleCmdRequest() {
    }

    public NGGSingleCmdRequest(int cmdId, int cmdRequestId, byte[] body) {

        this.cmdId = cmdId;
        this.cmdRequestId = cmdRequestId;
        this.body = body;
    }

    public void readFrom(JceInputStream stream) {
        this.cmdId = stream.read(this.cmdId, 0, true);
        this.cmdRequestId = stream.read(this.cmdRequestId, 1, true);
        this.body = stream.read(cache_body, 2, true);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.cmdId, 0);
        stream.write(this.cmdRequestId, 1);
        stream.write(this.body, 2);
    }


}
