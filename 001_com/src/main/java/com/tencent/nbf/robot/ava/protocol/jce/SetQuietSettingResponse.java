/*
 * Jce reply with an int result code at tag 0 and a message at tag 1; both are optional on read,
 * and a null msg is not written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetQuietSettingResponse extends JceStruct
{

	public SetQuietSettingResponse()
	{
		ret = 0;
		msg = "";
	}

	public SetQuietSettingResponse(int ret, String msg)
	{
		this.ret = 0;
		this.msg = "";
		this.ret = ret;
		this.msg = msg;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
		if (null != msg)
		{
			_os.write(msg, 1);
		}
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, false);
		msg = _is.readString(1, false);
	}

	public int ret;
	public String msg;
}
