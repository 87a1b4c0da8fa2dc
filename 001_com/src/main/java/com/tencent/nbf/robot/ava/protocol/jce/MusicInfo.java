/*
 * Carries a song's id, song name, singer name and album name as four optional JCE string tags, 0
 * through 3 in declaration order. writeTo omits any null field, and readFrom reads each tag with
 * the required flag off, so a partially filled stream still decodes.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MusicInfo extends JceStruct {
    public String id = "";
    public String songName = "";
    public String singerName = "";
    public String albumName = "";

    public MusicInfo() {
    }

    public MusicInfo(String id, String songName, String singerName, String albumName) {
        this.id = id;
        this.songName = songName;
        this.singerName = singerName;
        this.albumName = albumName;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag numbers must stay in step with readFrom below; renumbering one side alone would put
        // values into the wrong fields.
        if (this.id != null) {
            jceOutputStream.write(this.id, 0);
        }
        if (this.songName != null) {
            jceOutputStream.write(this.songName, 1);
        }
        if (this.singerName != null) {
            jceOutputStream.write(this.singerName, 2);
        }
        if (this.albumName != null) {
            jceOutputStream.write(this.albumName, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readString(0, false);
        this.songName = jceInputStream.readString(1, false);
        this.singerName = jceInputStream.readString(2, false);
        this.albumName = jceInputStream.readString(3, false);
    }
}
