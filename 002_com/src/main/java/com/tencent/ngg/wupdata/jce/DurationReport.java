/*
 * Records a timed event as a JCE struct, with type at tag 0, eventName at tag 1, and start and end
 * times as longs at tags 2 and 3. writeTo always emits the three numbers and skips a null name,
 * and readFrom reads all four as optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DurationReport
        extends JceStruct
{

    public DurationReport()
    {
        type = 0;
        eventName = "";
        startTime = 0L;
        endTime = 0L;
    }

    /**
     * Arguments are stored unchecked: a null eventName is kept and then left out by writeTo, and
     * nothing requires endTime to be at least startTime.
     */
    public DurationReport(int type, String eventName, long startTime, long endTime)
    {
        this.type = 0;
        this.eventName = "";
        this.startTime = 0L;
        this.endTime = 0L;
        this.type = type;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(type, 0);
        if(eventName != null)
            stream.write(eventName, 1);
        stream.write(startTime, 2);
        stream.write(endTime, 3);
    }

    public void readFrom(JceInputStream stream)
    {
        type = stream.read(type, 0, false);
        eventName = stream.readString(1, false);
        startTime = stream.read(startTime, 2, false);
        endTime = stream.read(endTime, 3, false);
    }

    public int type;
    public String eventName;
    public long startTime;
    public long endTime;
}
