/*
 * Records one pushed event as JCE tags 0 to 4: server name, read cost, response length, connection
 * id and error text. writeTo skips null strings but always writes the two ints. readFrom reads
 * every tag as optional, so absent int tags keep their current values.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class EventPush extends JceStruct
{

	public EventPush()
	{
		currentSvr = "";
		rspReadCostTime = 0;
		rspDataLen = 0;
		connectUniqueId = "";
		errorInfo = "";

	}

	/**
	 * Arguments are stored as given; a null string here is simply left out when encoding.
	 */
	public EventPush(String currentSvr, int rspReadCostTime, int rspDataLen, String connectUniqueId,String errorInfo)
	{
		this.currentSvr = currentSvr;
		this.rspReadCostTime = rspReadCostTime;
		this.rspDataLen = rspDataLen;
		this.connectUniqueId = connectUniqueId;
		this.errorInfo = errorInfo;

	}

	public void readFrom(JceInputStream _is)
	{
		currentSvr = _is.readString(0, false);
		rspReadCostTime = _is.read(rspReadCostTime, 1, false);
		rspDataLen = _is.read(rspDataLen, 2, false);
		connectUniqueId = _is.readString(3, false);
		errorInfo = _is.readString(4, false);

	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != currentSvr)
		{
			_os.write(currentSvr, 0);
		}
		_os.write(rspReadCostTime, 1);
		_os.write(rspDataLen, 2);
		if (null != connectUniqueId)
		{
			_os.write(connectUniqueId, 3);
		}
		if (null != errorInfo)
		{
			_os.write(errorInfo, 4);
		}


	}

	public String currentSvr;
	public int rspReadCostTime;
	public int rspDataLen;
	public String connectUniqueId;
	public String errorInfo;

}
