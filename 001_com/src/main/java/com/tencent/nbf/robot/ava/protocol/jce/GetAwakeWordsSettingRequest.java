/*
 * Request struct with one uid string under JCE tag 0, optional in both directions.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetAwakeWordsSettingRequest extends JceStruct {
    public String uid;

    public GetAwakeWordsSettingRequest() {
        this.uid = "";
    }

    public GetAwakeWordsSettingRequest(String uid) {
        this.uid = "";
        this.uid = uid;
    }

    /**
     * A null uid is not written at all, so the receiver sees tag 0 as absent.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.uid != null) {
            jceOutputStream.write(this.uid, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, false);
    }
}
