/*
 * Carries an inBlack int at tag 0, required on read, and an optional message at tag 1, in JCE
 * form.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCUserBlacklistLimit
        extends JceStruct {
    public int inBlack = 0;
    public String msg = "";

    public UGCUserBlacklistLimit() {
    }

    public UGCUserBlacklistLimit(int inBlack, String msg) {
        this.inBlack = inBlack;
        this.msg = msg;
    }

    public void readFrom(JceInputStream stream) {
        // A stream without tag 0 fails here instead of defaulting inBlack to 0.
        this.inBlack = stream.read(this.inBlack, 0, true);
        this.msg = stream.readString(1, false);
    }

    public String toString() {
        return "UGCUserBlacklistLimit{inBlack=" + this.inBlack + ", msg='" + this.msg + '\'' + '}';
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.inBlack, 0);
        // msg is written only when non-null, matching its optional read.
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
    }
}
