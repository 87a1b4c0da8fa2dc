/*
 * Reports a feed type and a long read time as JCE tags 0 and 1. Both are always written, and both
 * are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportMomentReadTimeRequest extends JceStruct {
    public int feedType = 0;
    public long readTime = 0L;

    public ReportMomentReadTimeRequest() {
    }

    public ReportMomentReadTimeRequest(int feedType, long readTime) {
        this.feedType = feedType;
        this.readTime = readTime;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.feedType, 0);
        stream.write(this.readTime, 1);
    }

    public void readFrom(JceInputStream stream) {
        this.feedType = stream.read(this.feedType, 0, false);
        // Uses the long read overload, so a new instance keeps 0L when tag 1 is absent.
        this.readTime = stream.read(this.readTime, 1, false);
    }
}
