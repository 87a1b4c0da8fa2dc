/*
 * Returns one page of songs with a status code, a message and an isEnd flag as JCE tags 0 to 3.
 * writeTo skips msg and songs when they are null, and readFrom requires tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetUserSongListResponse extends JceStruct {
    public int ret;
    public String msg;
    public ArrayList<MusicInfo> songs;
    public boolean isEnd;

    public GetUserSongListResponse() {
        ret = 0;
        msg = "";
        songs = null;
        isEnd = true;
    }

    public GetUserSongListResponse(int ret, String msg, ArrayList<MusicInfo> songs, boolean isEnd) {
        this.ret = 0;
        this.msg = "";
        this.songs = null;
        this.isEnd = true;
        this.ret = ret;
        this.msg = msg;
        this.songs = songs;
        this.isEnd = isEnd;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != songs) {
            _os.write(songs, 2);
        }
        _os.write(isEnd, 3);
    }

    /**
     * Holds one sample MusicInfo from which the stream takes the element type for tag 2.
     */
    static ArrayList<MusicInfo> cacheSongs;

    static {
        cacheSongs = new ArrayList<>();
        MusicInfo info = new MusicInfo();
        cacheSongs.add(info);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        ret = _is.read(ret, 0, true);
        msg = _is.readString(1, false);
        songs = (ArrayList<MusicInfo>) _is.read(cacheSongs, 2, false);
        // When tag 3 is absent, isEnd keeps its current value, which is true on a new instance.
        isEnd = _is.read(isEnd, 3, false);
    }
}
