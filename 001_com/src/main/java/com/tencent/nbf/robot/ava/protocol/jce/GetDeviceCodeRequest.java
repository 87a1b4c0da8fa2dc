/*
 * Request struct with one uid string under JCE tag 0, written without a null check and required on
 * read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceCodeRequest extends JceStruct {
    public String uid;

    public GetDeviceCodeRequest() {
        this.uid = "";
    }

    public GetDeviceCodeRequest(String uid) {
        this.uid = "";
        this.uid = uid;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uid, 0);
    }

    /**
     * A message without tag 0 fails to decode rather than keeping the empty default.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, true);
    }
}
