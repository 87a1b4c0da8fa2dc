/*
 * Holds one long result code at tag 0; it is always written but read as optional, so a missing tag
 * keeps the current value of ret.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyeLogReportResponse extends JceStruct
{

	public DyeLogReportResponse()
	{
		ret = 0;
	}

	public DyeLogReportResponse(long ret)
	{
		this.ret = ret;
	}

	public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
	}

	public long ret;
}
