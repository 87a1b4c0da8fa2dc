/*
 * Status code at tag 0 and message at tag 1 as a JCE struct; ret is always written, msg only when
 * non-null, and both are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DelSoundWaveResponse extends JceStruct
{

	public int ret = 0;
	public String msg = "";

	public DelSoundWaveResponse()
	{
	}

	public DelSoundWaveResponse(int ret, String msg)
	{
		this.ret = ret;
		this.msg = msg;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.ret, 0);
		if (this.msg != null)
			jceOutputStream.write(this.msg, 1);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		// A missing tag 0 keeps the current ret.
		this.ret = jceInputStream.read(this.ret, 0, false);
		this.msg = jceInputStream.readString(1, false);
	}
}
