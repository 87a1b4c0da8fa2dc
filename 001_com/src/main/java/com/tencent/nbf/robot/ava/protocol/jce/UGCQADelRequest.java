/*
 * Names the QA entry to delete by index at tag 0, which is required, and type at tag 1, which is
 * optional on read, in JCE form.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCQADelRequest
        extends JceStruct {
    public int index = 0;
    public int type = 0;

    public UGCQADelRequest() {
    }

    public UGCQADelRequest(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public void readFrom(JceInputStream stream) {
        this.index = stream.read(this.index, 0, true);
        this.type = stream.read(this.type, 1, false);
    }

    public void writeTo(JceOutputStream stream) {
        // Both ints are always written, so the reader still receives type as 0 when it was never
        // set.
        stream.write(this.index, 0);
        stream.write(this.type, 1);
    }
}
