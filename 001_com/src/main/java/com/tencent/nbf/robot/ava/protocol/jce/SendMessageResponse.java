/*
 * Jce reply holding an int result code at tag 0, which readFrom requires, and a message string at
 * tag 1, which it may lack.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SendMessageResponse extends JceStruct
{

	public SendMessageResponse()
	{
		ret = 0;
		msg = "";
	}

	public SendMessageResponse(int ret, String msg)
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
		// A null msg leaves tag 1 out of the stream entirely.
		if(null != msg)
			_os.write(msg, 1);
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, true);
		msg = _is.readString(1, false);
	}

	public int ret;
	public String msg;
}
