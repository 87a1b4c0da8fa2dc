/*
 * Holds a single long result code at JCE tag 0. The code is always written and read as optional,
 * with the current value, 0 on a new instance, as the fallback when the tag is missing.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyeLogReportResponse
        extends JceStruct
{

    public DyeLogReportResponse()
    {
        ret = 0L;
    }

    public DyeLogReportResponse(long ret)
    {
        this.ret = 0L;
        this.ret = ret;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(ret, 0);
    }

    public void readFrom(JceInputStream stream)
    {
        ret = stream.read(ret, 0, false);
    }

    public long ret;
}
