/*
 * Holds one string field, reserver, as JCE tag 0. writeTo skips the tag when the field is null,
 * and readFrom reads it back as optional, so the default constructor's empty string is what
 * normally gets written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetWzryTaskStrategyRequest extends JceStruct {
    private static final long serialVersionUID = 0L;
    public String reserver;

    public GetWzryTaskStrategyRequest() {
        this.reserver = "";
    }

    public GetWzryTaskStrategyRequest(String reserver) {
        this.reserver = reserver;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.reserver != null) {
            jceOutputStream.write(this.reserver, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.reserver = jceInputStream.readString(0, false);
    }
}
