/*
 * Reports a usage count in JCE form: times at tag 0 is required, while msg at tag 1 and exceed at
 * tag 2 are optional on read. The encoder always writes exceed and skips msg only when it is null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCUsedTimesLimit
        extends JceStruct {
    public int exceed = 0;
    public String msg = "";
    public int times = 0;

    public UGCUsedTimesLimit() {
    }

    public UGCUsedTimesLimit(int times, String msg, int exceed) {
        this.times = times;
        this.msg = msg;
        this.exceed = exceed;
    }

    public void readFrom(JceInputStream stream) {
        this.times = stream.read(this.times, 0, true);
        this.msg = stream.readString(1, false);
        // An absent tag 2 leaves exceed at its current value, which is 0 for a fresh instance.
        this.exceed = stream.read(this.exceed, 2, false);
    }

    public String toString() {
        return "UGCUsedTimesLimit{times=" + this.times + ", msg='" + this.msg + '\'' + ", exceed=" + this.exceed + '}';
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.times, 0);
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
        stream.write(this.exceed, 2);
    }
}
