/*
 * Holds log reporting limits as a JCE struct of one int and five longs at tags 0 through 5, all
 * written every time and all read as optional. Nothing in this class checks ranges or the fields'
 * relation to each other, so for example a logEndTime below logBeginTime is stored and sent as is.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyeLogCfg
        extends JceStruct
{

    public DyeLogCfg()
    {
        logReportLevel = 0;
        logBeginTime = 0L;
        logEndTime = 0L;
        maxLogNum = 0L;
        maxLogTotalSize = 0L;
        maxReportSizeEveryday = 0L;
    }

    /**
     * Arguments follow tag order 0 to 5 and replace the zero defaults set just above.
     */
    public DyeLogCfg(int logReportLevel, long logBeginTime, long logEndTime, long maxLogNum, 
            long maxLogTotalSize, long maxReportSizeEveryday)
    {
        this.logReportLevel = 0;
        this.logBeginTime = 0L;
        this.logEndTime = 0L;
        this.maxLogNum = 0L;
        this.maxLogTotalSize = 0L;
        this.maxReportSizeEveryday = 0L;
        this.logReportLevel = logReportLevel;
        this.logBeginTime = logBeginTime;
        this.logEndTime = logEndTime;
        this.maxLogNum = maxLogNum;
        this.maxLogTotalSize = maxLogTotalSize;
        this.maxReportSizeEveryday = maxReportSizeEveryday;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(logReportLevel, 0);
        stream.write(logBeginTime, 1);
        stream.write(logEndTime, 2);
        stream.write(maxLogNum, 3);
        stream.write(maxLogTotalSize, 4);
        stream.write(maxReportSizeEveryday, 5);
    }

    /**
     * Each read passes the field's current value as the fallback, so a missing tag leaves 0 on a
     * fresh instance and keeps the earlier value on a reused one.
     */
    public void readFrom(JceInputStream stream)
    {
        logReportLevel = stream.read(logReportLevel, 0, false);
        logBeginTime = stream.read(logBeginTime, 1, false);
        logEndTime = stream.read(logEndTime, 2, false);
        maxLogNum = stream.read(maxLogNum, 3, false);
        maxLogTotalSize = stream.read(maxLogTotalSize, 4, false);
        maxReportSizeEveryday = stream.read(maxReportSizeEveryday, 5, false);
    }

    public int logReportLevel;
    public long logBeginTime;
    public long logEndTime;
    public long maxLogNum;
    public long maxLogTotalSize;
    public long maxReportSizeEveryday;
}
