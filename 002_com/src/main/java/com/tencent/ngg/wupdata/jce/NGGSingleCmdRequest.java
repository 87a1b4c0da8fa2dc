/*
 * Represents one command in a request: a command id, a per-command request id and an opaque byte
 * body, written and read at tags 0 to 2 and all required when read.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGSingleCmdRequest extends JceStruct{
    /**
     * A one-element array that serves readFrom only as the type sample for the byte array at tag
     * 2.
     */
    static byte[] cache_body = new byte[1];

    static {
        cache_body[0] = (byte) 0;
    }

    public int cmdId = 0;
    public int cmdRequestId = 0;
    public byte[] body = null;

    public NGGSingleCmdRequest(int cmdId, int cmdRequestId, byte[] body) {
        this.cmdId = cmdId;
        this.cmdRequestId = cmdRequestId;
        this.body = body;
    }

    public NGGSingleCmdRequest() {
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.cmdId, 0);
        _os.write(this.cmdRequestId, 1);
        _os.write(this.body, 2);
    }

    public void readFrom(JceInputStream _is) {
        this.cmdId = _is.read(this.cmdId, 0, true);
        this.cmdRequestId = _is.read(this.cmdRequestId, 1, true);
        this.body = _is.read(cache_body, 2, true);
    }
}
