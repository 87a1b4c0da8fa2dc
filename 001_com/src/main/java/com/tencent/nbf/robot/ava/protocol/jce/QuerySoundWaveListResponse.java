/*
 * Encodes and decodes a list reply: a return code and message, a list of SoundWaveInfo entries and
 * a maximum entry count, at JCE tags 0 to 3. The two ints are always written, while a null message
 * or a null list is omitted.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class QuerySoundWaveListResponse extends JceStruct {
    public int ret = 0;
    public String msg = "";
    public ArrayList<SoundWaveInfo> soundwaveList = null;
    public int soundwaveMaxNum = 0;

    public QuerySoundWaveListResponse() {
    }

    public QuerySoundWaveListResponse(int ret, String msg, ArrayList<SoundWaveInfo> soundwaveList, int soundwaveMaxNum) {
        this.ret = ret;
        this.msg = msg;
        this.soundwaveList = soundwaveList;
        this.soundwaveMaxNum = soundwaveMaxNum;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.ret, 0);
        if (null != this.msg) {
            stream.write(this.msg, 1);
        }

        if (null != this.soundwaveList) {
            stream.write(this.soundwaveList, 2);
        }

        stream.write(this.soundwaveMaxNum, 3);
    }

    /**
     * One default SoundWaveInfo in this shared list tells the reader at tag 2 which struct type to
     * decode each element as.
     */
    static ArrayList<SoundWaveInfo> cache_soundwaveList = new ArrayList();

    static {
        SoundWaveInfo info = new SoundWaveInfo();
        cache_soundwaveList.add(info);
    }

    public void readFrom(JceInputStream stream) {
        // Every tag is optional, and absent int tags keep the current values.
        this.ret = stream.read(this.ret, 0, false);
        this.msg = stream.readString(1, false);
        this.soundwaveList = (ArrayList) stream.read(cache_soundwaveList, 2, false);
        this.soundwaveMaxNum = stream.read(this.soundwaveMaxNum, 3, false);
    }
}
