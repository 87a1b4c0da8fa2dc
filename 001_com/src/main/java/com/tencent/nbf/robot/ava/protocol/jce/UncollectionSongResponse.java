/*
 * Result of that call: ret at tag 0 is required on read, and msg at tag 1 is optional and is
 * omitted when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UncollectionSongResponse
        extends JceStruct {
    public String msg = "";
    public int ret = 0;

    public UncollectionSongResponse() {
    }

    public UncollectionSongResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public void readFrom(JceInputStream stream) {
        // Decoding fails when tag 0 is missing.
        this.ret = stream.read(this.ret, 0, true);
        this.msg = stream.readString(1, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.ret, 0);
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
    }
}
