/*
 * Carries the reply to a phone-charge user-label change as a JCE struct: an integer result at tag
 * 0 and an optional message at tag 1, which writeTo and readFrom must encode under the same tag
 * numbers.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModPhoneChargeUserLabelResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    public String msg = "";
    public int ret = 0;

    public ModPhoneChargeUserLabelResponse() {
    }

    public ModPhoneChargeUserLabelResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // A null message is left out of the stream entirely, so the receiver sees tag 1 as absent.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
    }
}
