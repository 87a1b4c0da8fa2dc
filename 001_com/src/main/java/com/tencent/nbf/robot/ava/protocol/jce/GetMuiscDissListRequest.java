/*
 * Wraps one uid string as optional JCE tag 0; a null uid is left out of the stream instead of
 * being written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMuiscDissListRequest extends JceStruct {
    public String uid = "";

    public GetMuiscDissListRequest() {
    }

    public GetMuiscDissListRequest(String uid) {
        this.uid = uid;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.uid != null) {
            jceOutputStream.write(this.uid, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // No fallback is passed here, so the initial default is replaced by whatever readString
        // returns for tag 0.
        this.uid = jceInputStream.readString(0, false);
    }
}
