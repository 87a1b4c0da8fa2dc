/*
 * Verification result made of an int code under required tag 0 and an optional message under tag
 * 1, in the JCE tagged format.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VerifyResponse extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int ret;
    public String msg;

    public VerifyResponse() {
        this.ret = 0;
        this.msg = "";
    }

    public VerifyResponse(final int ret, final String msg) {
        this.ret = 0;
        this.msg = "";
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // A null msg is left out; readFrom reads tag 1 as optional to match.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
    }
}
