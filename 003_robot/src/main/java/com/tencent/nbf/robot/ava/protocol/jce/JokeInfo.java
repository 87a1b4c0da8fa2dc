/*
 * Holds six strings describing one joke entry and maps them to JCE tags 0 to 5, with writeTo and
 * readFrom using the same tag for each field. mediaId at tag 0 is the only required field: writeTo
 * writes it without a null check and readFrom reads it with required set to true. Tags 1 to 5 are
 * written only when non-null and are read as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class JokeInfo extends JceStruct {
    public String albumName;
    public String anchor;
    public String content;
    public String image;
    public String mediaId;
    public String title;

    public JokeInfo() {
        this.mediaId = "";
        this.title = "";
        this.anchor = "";
        this.albumName = "";
        this.content = "";
        this.image = "";
    }

    public JokeInfo(String mediaId, String title, String anchor, String albumName, String content, String image) {
        this.mediaId = mediaId;
        this.title = title;
        this.anchor = anchor;
        this.albumName = albumName;
        this.content = content;
        this.image = image;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Unlike the other fields, this one has no null check, so mediaId needs a value before
        // writing; the default constructor sets it to an empty string.
        jceOutputStream.write(this.mediaId, 0);
        if (this.title != null) {
            jceOutputStream.write(this.title, 1);
        }
        if (this.anchor != null) {
            jceOutputStream.write(this.anchor, 2);
        }
        if (this.albumName != null) {
            jceOutputStream.write(this.albumName, 3);
        }
        if (this.content != null) {
            jceOutputStream.write(this.content, 4);
        }
        if (this.image != null) {
            jceOutputStream.write(this.image, 5);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.mediaId = jceInputStream.readString(0, true);
        this.title = jceInputStream.readString(1, false);
        this.anchor = jceInputStream.readString(2, false);
        this.albumName = jceInputStream.readString(3, false);
        this.content = jceInputStream.readString(4, false);
        this.image = jceInputStream.readString(5, false);
    }

    public String toString() {
        return "JokeInfo{mediaId='" + this.mediaId + '\'' + ", title='" + this.title + '\'' + ", anchor='" + this.anchor + '\'' + ", albumName='" + this.albumName + '\'' + ", content='" + this.content + '\'' + ", image='" + this.image + '\'' + '}';
    }
}
