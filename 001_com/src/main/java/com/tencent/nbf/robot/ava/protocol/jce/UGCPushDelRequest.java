/*
 * JCE request naming one entry by its int index under tag 0; readFrom treats the tag as optional
 * and keeps the current index when the tag is missing.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCPushDelRequest extends JceStruct {
    private static final long serialVersionUID = 0;
    public int index;

    public UGCPushDelRequest() {
        this.index = 0;
    }

    public UGCPushDelRequest(int index) {
        this.index = 0;
        this.index = index;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.index, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.index = jceInputStream.read(this.index, 0, false);
    }
}
