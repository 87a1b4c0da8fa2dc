/*
 * Wraps a single reserver string as optional JCE tag 0, which is left out of the stream when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPhoneChargeUserLabelRequest extends JceStruct {
    private static final long serialVersionUID = 0;
    public String reserver = "";

    public GetPhoneChargeUserLabelRequest() {
    }

    public GetPhoneChargeUserLabelRequest(String reserver) {
        this.reserver = reserver;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.reserver != null) {
            jceOutputStream.write(this.reserver, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // No fallback is passed, so the field takes whatever readString returns for tag 0.
        this.reserver = jceInputStream.readString(0, false);
    }
}
