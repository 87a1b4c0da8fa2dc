/*
 * Stores a start hour and minute and an end hour and minute as four ints at JCE tags 0 to 3. All
 * four are written every time, and all four are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QuietSettingTimeInterval extends JceStruct {
    /**
     * No range is checked here, so whatever ints are set are encoded as they are.
     */
    public int sHour = 0;
    public int sMin = 0;
    public int eHour = 0;
    public int eMin = 0;

    public QuietSettingTimeInterval() {
    }

    public QuietSettingTimeInterval(int sHour, int sMin, int eHour, int eMin) {
        this.sHour = sHour;
        this.sMin = sMin;
        this.eHour = eHour;
        this.eMin = eMin;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.sHour, 0);
        stream.write(this.sMin, 1);
        stream.write(this.eHour, 2);
        stream.write(this.eMin, 3);
    }

    public void readFrom(JceInputStream stream) {
        this.sHour = stream.read(this.sHour, 0, false);
        this.sMin = stream.read(this.sMin, 1, false);
        this.eHour = stream.read(this.eHour, 2, false);
        this.eMin = stream.read(this.eMin, 3, false);
    }
}
