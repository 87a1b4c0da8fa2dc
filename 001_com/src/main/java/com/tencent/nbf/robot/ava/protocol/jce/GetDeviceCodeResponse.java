/*
 * Decodes and encodes a result code and a numeric code as a minimal JCE struct, with ret required
 * at tag 0 and code optional at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceCodeResponse extends JceStruct {

    public int ret = 0;
    public int code = 0;

    public GetDeviceCodeResponse() {
    }

    public GetDeviceCodeResponse(int ret, int code) {
        this.ret = ret;
        this.code = code;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
        this.code = _is.read(this.code, 1, false);
    }

    /**
     * Both ints are always written, even though readFrom treats tag 1 as optional.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        _os.write(this.code, 1);
    }
}
