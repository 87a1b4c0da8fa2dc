/*
 * Two weekly counters, fudaiGotInWeek and fudaiTotalWeek, as a JCE struct under tags 0 and 1, both
 * optional on decode.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AvataWelfare extends JceStruct{

    public int fudaiGotInWeek;
    public int fudaiTotalWeek;

    public AvataWelfare() {
        fudaiGotInWeek = (int)0;
        // Defaults to 5. Because readFrom passes the current value as the fallback, a fresh
        // instance decoding a stream that holds only tag 0 = 2 ends with 2 and 5.
        fudaiTotalWeek = (int)5;
    }

    public AvataWelfare(int fudaiGotInWeek, int fudaiTotalWeek) {
        this.fudaiGotInWeek = fudaiGotInWeek;
        this.fudaiTotalWeek = fudaiTotalWeek;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(this.fudaiGotInWeek, 0);
        jos.write(this.fudaiTotalWeek, 1);
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.fudaiGotInWeek = jis.read(this.fudaiGotInWeek, 0, false);
        this.fudaiTotalWeek = jis.read(this.fudaiTotalWeek, 1, false);
    }

    private static final long serialVersionUID = 0L;
}
