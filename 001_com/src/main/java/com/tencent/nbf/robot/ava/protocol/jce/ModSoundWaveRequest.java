/*
 * Encodes a sound-wave modification request as a JCE struct holding an id, a name and a status at
 * tags 0, 1 and 2; writeTo and readFrom use the same tag order, and every field is optional on
 * read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModSoundWaveRequest extends JceStruct {
    public String id = "";
    public String name = "";
    /**
     * Defaults to -1; readFrom passes the current value as the fallback, so a stream without tag 2
     * leaves -1 on a fresh instance.
     */
    public int status = -1;

    public ModSoundWaveRequest() {
    }

    public ModSoundWaveRequest(String id, String name, int status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.id != null) {
            jceOutputStream.write(this.id, 0);
        }
        if (this.name != null) {
            jceOutputStream.write(this.name, 1);
        }
        jceOutputStream.write(this.status, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readString(0, false);
        this.name = jceInputStream.readString(1, false);
        this.status = jceInputStream.read(this.status, 2, false);
    }
}
