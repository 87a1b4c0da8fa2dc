/*
 * Single int result at JCE tag 0, always written and read as required, so a payload without tag 0
 * fails to decode.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DelGameVideoResponse extends JceStruct
{
	public int ret = 0;

	public DelGameVideoResponse()
	{
	}

	public DelGameVideoResponse(int ret)
	{
		this.ret = ret;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.ret, 0);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		this.ret = jceInputStream.read(this.ret, 0, true);
	}
}
