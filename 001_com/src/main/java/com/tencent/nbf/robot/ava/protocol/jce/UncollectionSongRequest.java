/*
 * Sends a list of string ids at tag 0 with an int type at tag 1. Both are required on read and
 * both are always written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UncollectionSongRequest
        extends JceStruct {
    static ArrayList<String> cache_idList;
    public ArrayList<String> idList = null;
    public int type = 0;

    static {
        // One empty-string sample tells the decoder that tag 0 holds a list of strings.
        cache_idList = new ArrayList();
        cache_idList.add("");
    }

    public UncollectionSongRequest() {
    }

    public UncollectionSongRequest(ArrayList<String> idList, int type) {
        this.idList = idList;
        this.type = type;
    }

    public void readFrom(JceInputStream stream) {
        this.idList = ((ArrayList) stream.read(cache_idList, 0, true));
        this.type = stream.read(this.type, 1, true);
    }

    public void writeTo(JceOutputStream stream) {
        // idList is written without a null check, so callers must set it before encoding.
        stream.write(this.idList, 0);
        stream.write(this.type, 1);
    }
}
