/*
 * Holds a status code, a message and the lyric text as JCE tags 0, 1 and 2. ret is always written
 * and the two strings only when non-null, and all three are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMusicLyricResponse extends JceStruct {
    public String lyric = "";
    public String msg = "";
    public int ret = 0;

    public GetMusicLyricResponse() {
    }

    public GetMusicLyricResponse(int ret, String msg, String lyric) {
        this.ret = ret;
        this.msg = msg;
        this.lyric = lyric;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.lyric != null) {
            jceOutputStream.write(this.lyric, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
        // Reading always reassigns lyric, even when tag 2 is absent, because no fallback value is
        // passed.
        this.lyric = jceInputStream.readString(2, false);
    }
}
