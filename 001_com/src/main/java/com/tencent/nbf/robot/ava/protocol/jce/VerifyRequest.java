/*
 * Verification request carrying a user id, a phone number, a verification code and two int
 * options, encoded in the JCE tagged format under tags 0 to 4. writeTo always writes all five
 * fields. readFrom requires the three strings and treats type and unbind as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VerifyRequest extends JceStruct {
    private static final long serialVersionUID = 0L;
    public String uid;
    public String phone;
    public String verificationCode;
    public int type;
    public int unbind;

    public VerifyRequest() {
        this.uid = "";
        this.phone = "";
        this.verificationCode = "";
        this.type = 0;
        this.unbind = 0;
    }

    public VerifyRequest(final String uid, final String phone, final String verificationCode, final int type, final int unbind) {
        this.uid = "";
        this.phone = "";
        this.verificationCode = "";
        this.type = 0;
        this.unbind = 0;
        this.uid = uid;
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.type = type;
        this.unbind = unbind;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uid, 0);
        jceOutputStream.write(this.phone, 1);
        jceOutputStream.write(this.verificationCode, 2);
        jceOutputStream.write(this.type, 3);
        jceOutputStream.write(this.unbind, 4);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, true);
        this.phone = jceInputStream.readString(1, true);
        this.verificationCode = jceInputStream.readString(2, true);
        // An absent tag 3 or 4 leaves the current value, which is 0 for an object from the
        // no-argument constructor, because that value is passed as the default.
        this.type = jceInputStream.read(this.type, 3, false);
        this.unbind = jceInputStream.read(this.unbind, 4, false);
    }
}
