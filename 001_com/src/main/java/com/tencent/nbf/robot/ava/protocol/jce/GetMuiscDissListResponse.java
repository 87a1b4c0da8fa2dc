/*
 * Holds a status code, a message and a list of MusicDissInfo entries, mapped to JCE tags 0, 1 and
 * 2. writeTo skips a null message or list, readFrom treats every tag as optional, and the static
 * block seeds the list template before decoding.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetMuiscDissListResponse extends JceStruct {
    /**
     * Shared by all instances and used only as a type template; its one MusicDissInfo element sets
     * the decoded element type.
     */
    static ArrayList<MusicDissInfo> cache_dissList = new ArrayList<>();
    public ArrayList<MusicDissInfo> dissList = null;
    public String msg = "";
    public int ret = 0;

    public GetMuiscDissListResponse() {
    }

    public GetMuiscDissListResponse(int ret, String msg, ArrayList<MusicDissInfo> dissList) {
        this.ret = ret;
        this.msg = msg;
        this.dissList = dissList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.dissList != null) {
            jceOutputStream.write(this.dissList, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.msg = jceInputStream.readString(1, false);
        this.dissList = (ArrayList) jceInputStream.read(cache_dissList, 2, false);
    }

    static {
        cache_dissList.add(new MusicDissInfo());
    }
}
