/*
 * JCE request carrying one user id string under tag 0; a null uid is left out of the stream on
 * write, and readFrom accepts a stream without the tag.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCGetLimitationRequest extends JceStruct {
    public String uid;

    public UGCGetLimitationRequest() {
        this.uid = "";
    }

    public UGCGetLimitationRequest(String uid) {
        this.uid = "";
        this.uid = uid;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String uid = this.uid;
        if (uid != null) {
            jceOutputStream.write(uid, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, false);
    }
}
