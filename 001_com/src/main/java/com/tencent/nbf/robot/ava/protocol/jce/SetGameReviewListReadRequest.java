/*
 * Jce request carrying only a uid string at tag 0, which writeTo always writes and readFrom
 * requires, so decoding fails if the tag is missing.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetGameReviewListReadRequest extends JceStruct
{

	public String uid;

	// Constants
	private static final long serialVersionUID = 0L;

	public SetGameReviewListReadRequest()
	{
		uid = "";
	}

	public SetGameReviewListReadRequest(String uid)
	{
		this.uid = "";
		this.uid = uid;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		_os.write(uid, 0);
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		uid = _is.readString(0, true);
	}

}
