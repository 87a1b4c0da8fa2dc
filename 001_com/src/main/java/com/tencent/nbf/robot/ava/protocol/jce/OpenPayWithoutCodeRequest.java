/*
 * Sends a uid and an integer CPType as two required JCE fields at tags 0 and 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class OpenPayWithoutCodeRequest extends JceStruct {
    public int CPType = 0;
    public String uid = "";

    public OpenPayWithoutCodeRequest() {
    }

    public OpenPayWithoutCodeRequest(String uid, int cpType) {
        this.uid = uid;
        this.CPType = cpType;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // uid is written without a null check, and readFrom rejects a stream missing either tag.
        jceOutputStream.write(this.uid, 0);
        jceOutputStream.write(this.CPType, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, true);
        this.CPType = jceInputStream.read(this.CPType, 1, true);
    }
}
