/*
 * Wraps a list of MusicSongInfo entries as a single optional JCE field at tag 0, skipped on write
 * when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class MusicSongInfoList extends JceStruct {
    public ArrayList<MusicSongInfo> songList = null;
    static ArrayList<MusicSongInfo> cache_songList = new ArrayList<>();

    public MusicSongInfoList() {
    }

    public MusicSongInfoList(ArrayList<MusicSongInfo> songList) {
        this.songList = songList;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.songList != null) {
            jceOutputStream.write(this.songList, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // cache_songList is only the template; it holds one MusicSongInfo, added by the static
        // block at class initialization, so the decoder knows the element type before any readFrom
        // runs.
        this.songList = (ArrayList) jceInputStream.read(cache_songList, 0, false);
    }

    static {
        cache_songList.add(new MusicSongInfo());
    }
}
