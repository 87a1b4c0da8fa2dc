/*
 * Wraps a single feed type integer, written as JCE tag 0 and read back as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMomentUnreadNumRequest extends JceStruct {
    public int feedType = 0;

    public GetMomentUnreadNumRequest() {
    }

    public GetMomentUnreadNumRequest(int feedType) {
        this.feedType = feedType;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.feedType, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // If tag 0 is missing, the current feedType is kept; on a fresh instance that is 0.
        this.feedType = jceInputStream.read(this.feedType, 0, false);
    }
}
