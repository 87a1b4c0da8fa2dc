/*
 * Holds a paging request for a song list, made of a diss id, an optional song id, a page index, a
 * page size and a forward value, under JCE tags 0 to 4 in constructor order.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMusicSongListRequest extends JceStruct {
    public String dissId = "";
    /**
     * forward defaults to 1 and pageSize to 10; the optional reads of tags 4 and 3 keep these
     * values when those tags are missing.
     */
    public int forward = 1;
    public int pageIndex = 0;
    public int pageSize = 10;
    public String songId = "";

    public GetMusicSongListRequest() {
    }

    public GetMusicSongListRequest(String dissId, String songId, int pageIndex, int pageSize, int forward) {
        this.dissId = dissId;
        this.songId = songId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.forward = forward;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // dissId has no null guard and tag 0 is read as required, so it must be set before
        // encoding.
        jceOutputStream.write(this.dissId, 0);
        if (this.songId != null) {
            jceOutputStream.write(this.songId, 1);
        }
        jceOutputStream.write(this.pageIndex, 2);
        jceOutputStream.write(this.pageSize, 3);
        jceOutputStream.write(this.forward, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.dissId = jceInputStream.readString(0, true);
        this.songId = jceInputStream.readString(1, false);
        this.pageIndex = jceInputStream.read(this.pageIndex, 2, false);
        this.pageSize = jceInputStream.read(this.pageSize, 3, false);
        this.forward = jceInputStream.read(this.forward, 4, false);
    }
}
