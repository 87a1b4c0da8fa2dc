/*
 * Result of a report request: a return code under tag 0, which readFrom requires, and an optional
 * message under tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddCommonAccusationResponse extends JceStruct {
    public int ret;
    public String msg;

    public AddCommonAccusationResponse() {
        ret = 0;
        msg = "";
    }

    public AddCommonAccusationResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        // A null message is left out, and on decode a missing tag 1 is accepted.
        if (null != msg) {
            _os.write(msg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(ret, 0, true);
        this.msg = _is.readString(1, false);
    }
}
