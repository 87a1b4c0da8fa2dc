/*
 * Request struct of three strings at JCE tags 0, 1 and 2. writeTo emits only the non-null ones,
 * and readFrom reads all three as optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetInviteCodeNGGRequest extends JceStruct
{

	public GetInviteCodeNGGRequest()
	{
		reserve = "";
		appId = "";
		uid = "";
	}

	public GetInviteCodeNGGRequest(String reserve, String appId, String uid)
	{
		this.reserve = reserve;
		this.appId = appId;
		this.uid = uid;
	}

	/**
	 * The tags here must stay in step with writeTo, or a round trip puts values into the wrong
	 * fields.
	 */
	public void readFrom(JceInputStream _is)
	{
		reserve = _is.readString(0, false);
		appId = _is.readString(1, false);
		uid = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != reserve)
		{
			_os.write(reserve, 0);
		}
		if (null != appId)
		{
			_os.write(appId, 1);
		}
		if (null != uid)
		{
			_os.write(uid, 2);
		}
	}

	public String reserve;
	public String appId;
	public String uid;
}
