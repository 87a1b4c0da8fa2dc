/*
 * Request struct pairing a uid string with an int type, under JCE tags 0 and 1, both written every
 * time.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetExternalServiceCfgRequest extends JceStruct {
    private static final long serialVersionUID = 0;
    public int type;
    public String uid;

    public GetExternalServiceCfgRequest() {
        this.uid = "";
        this.type = 0;
    }

    public GetExternalServiceCfgRequest(String uid, int type) {
        this.uid = "";
        this.type = 0;
        this.uid = uid;
        this.type = type;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uid, 0);
        jceOutputStream.write(this.type, 1);
    }

    /**
     * Both tags are required, so decoding fails if either is missing; the current type is only the
     * argument the read API asks for.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, true);
        this.type = jceInputStream.read(this.type, 1, true);
    }
}
