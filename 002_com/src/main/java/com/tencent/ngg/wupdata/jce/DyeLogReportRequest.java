/*
 * Wraps a single DyeLogReportItem as a nested struct at JCE tag 0. writeTo leaves the tag out when
 * reportLog is null, and readFrom decodes it with the static cache_reportLog instance telling the
 * reader which struct type to build.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyeLogReportRequest
        extends JceStruct
{

    public DyeLogReportRequest()
    {
        reportLog = null;
    }

    public DyeLogReportRequest(DyeLogReportItem reportLog)
    {
        this.reportLog = null;
        this.reportLog = reportLog;
    }

    public void writeTo(JceOutputStream stream)
    {
        if(reportLog != null)
            stream.write(reportLog, 0);
    }

    public void readFrom(JceInputStream stream)
    {
        reportLog = (DyeLogReportItem)stream.read(cache_reportLog, 0, false);
    }

    public DyeLogReportItem reportLog;
    static DyeLogReportItem cache_reportLog = new DyeLogReportItem();

}
