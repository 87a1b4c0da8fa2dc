/*
 * Groups an on/off flag with an optional time window and an optional set of item switches, encoded
 * as JCE tags 0, 1 and 2. The nested QuietSettingTimeInterval and QuietSettingIterms are each
 * written only when they are non-null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QuietSetting extends JceStruct {
    public boolean open = true;
    public QuietSettingTimeInterval timeInterval = null;
    public QuietSettingIterms items = null;

    public QuietSetting() {
    }

    public QuietSetting(boolean open, QuietSettingTimeInterval timeInterval, QuietSettingIterms items) {
        this.open = open;
        this.timeInterval = timeInterval;
        this.items = items;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.open, 0);
        if (null != this.timeInterval) {
            stream.write(this.timeInterval, 1);
        }

        if (null != this.items) {
            stream.write(this.items, 2);
        }

    }

    /**
     * These shared default instances only tell the reader which struct type to decode at tags 1
     * and 2.
     */
    static QuietSettingTimeInterval cache_timeInterval = new QuietSettingTimeInterval();
    static QuietSettingIterms cache_items = new QuietSettingIterms();

    public void readFrom(JceInputStream stream) {
        // If tag 0 is absent, the current flag is kept, and it is true on a new instance.
        this.open = stream.read(this.open, 0, false);
        this.timeInterval = (QuietSettingTimeInterval) stream.read(cache_timeInterval, 1, false);
        this.items = (QuietSettingIterms) stream.read(cache_items, 2, false);
    }
}
