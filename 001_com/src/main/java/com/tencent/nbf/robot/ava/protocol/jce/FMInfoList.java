/*
 * Wraps a list of FMInfo items as one JCE struct under tag 0. A null list is skipped by writeTo,
 * and readFrom treats the tag as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FMInfoList extends JceStruct {
    /**
     * Shared sample list holding one FMInfo, passed to the decoder only so it knows which element
     * type to build.
     */
    static ArrayList<FMInfo> cache_fmList;
    public ArrayList<FMInfo> fmList;

    static {
        cache_fmList = new ArrayList();
        cache_fmList.add(new FMInfo());
    }

    public FMInfoList() {
        this.fmList = null;
    }

    public FMInfoList(ArrayList<FMInfo> fmList) {
        this.fmList = null;
        this.fmList = fmList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.fmList != null) {
            jceOutputStream.write(this.fmList, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.fmList = (ArrayList) jceInputStream.read(cache_fmList, 0, false);
    }
}
