/*
 * A Jce record of an int type, an optional event name, and start and end times stored as longs.
 * Every tag is optional on read. The event name is written only when it is non-null, and the
 * numeric fields are always written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DurationReport extends JceStruct {
    public DurationReport() {
        this.type = 0;
        this.eventName = "";
        this.startTime = 0L;
        this.endTime = 0L;
    }

    /**
     * Arguments are stored as given. Nothing checks that endTime is at least startTime or that
     * type is one of the DurationReportType codes.
     */
    public DurationReport(int type, String eventName, long startTime, long endTime) {
        this.type = type;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * For the three numeric fields, the current values are passed as fallbacks for missing tags.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, false);
        this.eventName = _is.readString(1, false);
        this.startTime = _is.read(this.startTime, 2, false);
        this.endTime = _is.read(this.endTime, 3, false);
    }

    /**
     * type, startTime and endTime are always written. eventName is written only when it is
     * non-null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        if (null != this.eventName) {
            _os.write(this.eventName, 1);
        }
        _os.write(this.startTime, 2);
        _os.write(this.endTime, 3);
    }

    public int type;
    public String eventName;
    public long startTime;
    public long endTime;
}
