/*
 * Describes one entry for JCE transport: id, name, picture, song count and a boolean flag at tags
 * 0 to 4. writeTo and readFrom walk the tags in the same order, and only dissId and dissName are
 * mandatory when decoding.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MusicDissInfo extends JceStruct {
    public boolean boxDiss = false;
    public String dissId = "";
    public String dissName = "";
    public String dissPic = "";
    public long songNum = 0;

    public MusicDissInfo() {
    }

    public MusicDissInfo(String dissId, String dissName, String dissPic, long songNum, boolean boxDiss) {
        this.dissId = dissId;
        this.dissName = dissName;
        this.dissPic = dissPic;
        this.songNum = songNum;
        this.boxDiss = boxDiss;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // dissId and dissName are written without a null check, matching readFrom, which fails on
        // a stream missing tag 0 or 1.
        jceOutputStream.write(this.dissId, 0);
        jceOutputStream.write(this.dissName, 1);
        if (this.dissPic != null) {
            jceOutputStream.write(this.dissPic, 2);
        }
        jceOutputStream.write(this.songNum, 3);
        jceOutputStream.write(this.boxDiss, 4);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.dissId = jceInputStream.readString(0, true);
        this.dissName = jceInputStream.readString(1, true);
        this.dissPic = jceInputStream.readString(2, false);
        // Optional numeric and boolean tags fall back to the current field values, so a fresh
        // instance gets 0 and false.
        this.songNum = jceInputStream.read(this.songNum, 3, false);
        this.boxDiss = jceInputStream.read(this.boxDiss, 4, false);
    }
}
