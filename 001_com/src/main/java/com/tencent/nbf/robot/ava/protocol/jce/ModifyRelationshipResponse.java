/*
 * Holds the relationship modification result as a JCE struct with a required integer code at tag 0
 * and an optional message at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModifyRelationshipResponse extends JceStruct {
    public String msg = "";
    public int ret = 0;

    public ModifyRelationshipResponse() {
    }

    public ModifyRelationshipResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // A null msg is not written, so tag 1 is simply absent from the encoded bytes.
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
