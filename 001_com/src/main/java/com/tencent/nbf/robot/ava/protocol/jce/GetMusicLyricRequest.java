/*
 * Wraps one song id as JCE tag 0, which readFrom requires.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMusicLyricRequest extends JceStruct {
    public String songId = "";

    public GetMusicLyricRequest() {
    }

    public GetMusicLyricRequest(String songId) {
        this.songId = songId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // songId is written with no null check and is read as required, so it must be set before
        // writeTo is called.
        jceOutputStream.write(this.songId, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.songId = jceInputStream.readString(0, true);
    }
}
