/*
 * Jce reply for the verification-code request: a required int result code at tag 0 and an optional
 * message at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SendVerificationCodeResponse extends JceStruct
{

	public SendVerificationCodeResponse()
	{
		ret = 0;
		msg = "";
	}

	public SendVerificationCodeResponse(int ret, String msg)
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
		// When msg is null only tag 0 is written, which readFrom still accepts since tag 1 is
		// optional.
		if(null != msg)
			_os.write(msg, 1);
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, true);
		msg = _is.readString(1, false);
	}

	private static final long serialVersionUID = 0L;
	public int ret;
	public String msg;
}
