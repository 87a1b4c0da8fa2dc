/*
 * Wraps a single int code as JCE tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryDeviceCodeStatusRequest extends JceStruct {


    public int code = 0;

    public QueryDeviceCodeStatusRequest() {}

    public QueryDeviceCodeStatusRequest(int code) {
        this.code = code;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(code, 0);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Tag 0 is required, so decoding a stream without it throws rather than keeping the
        // default 0.
        code = stream.read(code, 0, true);
    }

}
