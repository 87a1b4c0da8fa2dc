/*
 * Describes one labeled phone number as a JCE struct: id, label text, phone number and status at
 * tags 0 to 3. The first three are required when decoding; status is optional and keeps its
 * current value if absent.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PhoneChargeUserLabel extends JceStruct {
    private static final long serialVersionUID = 0;
    public String lable = "";
    public String phoneNumber = "";
    public int status = 0;
    public int id = 0;

    public PhoneChargeUserLabel() {
    }

    public PhoneChargeUserLabel(int id, String lable, String phoneNumber, int status) {
        this.id = id;
        this.lable = lable;
        this.phoneNumber = phoneNumber;
        this.status = status;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        // lable and phoneNumber are written without null checks, consistent with readFrom
        // requiring tags 1 and 2.
        jceOutputStream.write(this.lable, 1);
        jceOutputStream.write(this.phoneNumber, 2);
        jceOutputStream.write(this.status, 3);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.read(this.id, 0, true);
        this.lable = jceInputStream.readString(1, true);
        this.phoneNumber = jceInputStream.readString(2, true);
        this.status = jceInputStream.read(this.status, 3, false);
    }
}
