/*
 * Holds the result code and optional message returned for a sound-wave modification, serialized as
 * JCE tags 0 and 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModSoundWaveResponse extends JceStruct {
    public String msg = "";
    public int ret = 0;

    public ModSoundWaveResponse() {
    }

    public ModSoundWaveResponse(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Here ret is read as optional, so a stream without tag 0 keeps the current value, which
        // is 0 on a new instance.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
    }
}
