/*
 * Represents the result of one command: the command id, the per-command request id, an opaque byte
 * body and a return code at tags 0 to 3. readFrom requires the first three tags and treats ret as
 * optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGSingleCmdResponse extends JceStruct{
    static byte[] cache_body = new byte[1];

    static {
        cache_body[0] = (byte) 0;
    }

    public int cmdId = 0;
    public int cmdRequestId = 0;
    public byte[] body = null;
    public int ret = 0;

    public NGGSingleCmdResponse(int cmdId, int cmdRequestId, byte[] body, int ret) {
        this.cmdId = cmdId;
        this.cmdRequestId = cmdRequestId;
        this.body = body;
        this.ret = ret;
    }

    public NGGSingleCmdResponse() {
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.cmdId, 0);
        _os.write(this.cmdRequestId, 1);
        _os.write(this.body, 2);
        _os.write(this.ret, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.cmdId = _is.read(this.cmdId, 0, true);
        this.cmdRequestId = _is.read(this.cmdRequestId, 1, true);
        this.body = _is.read(cache_body, 2, true);
        // Because ret is optional, a missing tag 3 leaves it at its current value, which is 0 on a
        // fresh instance.
        this.ret = _is.read(this.ret, 3, false);
    }
}
