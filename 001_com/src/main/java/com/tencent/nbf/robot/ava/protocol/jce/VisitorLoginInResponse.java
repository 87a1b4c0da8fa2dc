/*
 * Response holding a result code and a message, encoded as a Jce struct with ret at tag 0 and msg
 * at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VisitorLoginInResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    public String msg = "";
    public int ret = 0;

    public VisitorLoginInResponse() {
    }

    public VisitorLoginInResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // A null msg is left out of the stream. readFrom treats tag 1 as optional, so the omission
        // decodes, while ret at tag 0 must be present.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
    }
}
