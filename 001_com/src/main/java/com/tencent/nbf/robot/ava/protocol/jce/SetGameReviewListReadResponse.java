/*
 * Jce reply with an int result code at tag 0 and an error message string at tag 1; neither tag is
 * required when reading.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetGameReviewListReadResponse extends JceStruct
{

	public int ret;
	public String errMsg;

	// Constants
	private static final long serialVersionUID = 0L;

	public SetGameReviewListReadResponse()
	{
		ret = 0;
		errMsg = "";
	}

	public SetGameReviewListReadResponse(int ret, String errMsg)
	{
		this.ret = 0;
		this.errMsg = "";
		this.ret = ret;
		this.errMsg = errMsg;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
		// A null errMsg is skipped on write, and the optional read then accepts its absence.
		if(null != errMsg)
			_os.write(errMsg, 1);
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, false);
		errMsg = _is.readString(1, false);
	}

}
