/*
 * Wraps a single DyeLogReportItem as tag 0 of a JCE request. writeTo omits it when null, and
 * readFrom decodes it using the static prototype as the type template.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyeLogReportRequest extends JceStruct
{
	static DyeLogReportItem cache_reportLog;

	public DyeLogReportRequest()
	{
		reportLog = null;
	}

	public DyeLogReportRequest(DyeLogReportItem reportLog)
	{
		this.reportLog = reportLog;
	}

	public void readFrom(JceInputStream _is)
	{
		reportLog = (DyeLogReportItem) _is.read(cache_reportLog, 0, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != reportLog)
		{
			_os.write(reportLog, 0);
		}
	}

	static
	{
		cache_reportLog = new DyeLogReportItem();
	}

	public DyeLogReportItem reportLog;
}
