/*
 * Result of an update call: a required int ret at tag 0 and an optional message at tag 1, with
 * matching tags on read and write.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCQAUpdateResponse
        extends JceStruct {
    public String msg = "";
    public int ret = 0;

    public UGCQAUpdateResponse() {
    }

    public UGCQAUpdateResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public void readFrom(JceInputStream stream) {
        // A missing ret makes decoding fail, while a missing msg is accepted.
        this.ret = stream.read(this.ret, 0, true);
        this.msg = stream.readString(1, false);
    }

    public String toString() {
        return "UGCQAUpdateResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + '}';
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.ret, 0);
        // Writing skips msg when it is null, and the reader tolerates that absence.
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
    }
}
