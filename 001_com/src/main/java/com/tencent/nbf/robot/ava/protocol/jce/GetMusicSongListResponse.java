/*
 * Holds one page of MusicSongInfo results together with a status code, a message, the page size,
 * the page index and an end flag, under JCE tags 0 to 5. writeTo always emits the numbers and the
 * flag and skips a null message or list. readFrom treats each tag as optional, and toString prints
 * every field.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetMusicSongListResponse extends JceStruct {
    /**
     * Template list seeded in the static block with one MusicSongInfo so that tag 2 decodes into
     * that type; it is shared by every instance.
     */
    static ArrayList<MusicSongInfo> cache_songList = new ArrayList<>();
    public boolean isEnd = false;
    public String msg = "";
    public int pageIndex = 0;
    public int pageSize = 0;
    public int ret = 0;
    public ArrayList<MusicSongInfo> songList = null;

    public GetMusicSongListResponse() {
    }

    public GetMusicSongListResponse(int ret, String msg, ArrayList<MusicSongInfo> songList, int pageSize, int pageIndex, boolean isEnd) {
        this.ret = ret;
        this.msg = msg;
        this.songList = songList;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.isEnd = isEnd;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.songList != null) {
            jceOutputStream.write(this.songList, 2);
        }
        // pageSize is tag 3 and pageIndex is tag 4, following the constructor's parameter order
        // rather than the order of the field declarations, so both sides must keep these tags.
        jceOutputStream.write(this.pageSize, 3);
        jceOutputStream.write(this.pageIndex, 4);
        jceOutputStream.write(this.isEnd, 5);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
        this.songList = (ArrayList) jceInputStream.read(cache_songList, 2, false);
        this.pageSize = jceInputStream.read(this.pageSize, 3, false);
        this.pageIndex = jceInputStream.read(this.pageIndex, 4, false);
        this.isEnd = jceInputStream.read(this.isEnd, 5, false);
    }

    static {
        cache_songList.add(new MusicSongInfo());
    }

    public String toString() {
        return "GetMusicSongListResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + ", songList=" + this.songList + ", pageSize=" + this.pageSize + ", pageIndex=" + this.pageIndex + ", isEnd=" + this.isEnd + '}';
    }
}
