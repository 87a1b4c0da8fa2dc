/*
 * Activation reply as a JCE struct: int ret at tag 0, the msg and token strings at tags 1 and 2,
 * and int botId at tag 3.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceActivitionResponse extends JceStruct
{

	public int ret = 0;
	public String msg = "";
	public String token = "";
	public int botId = 0;

	public DeviceActivitionResponse()
	{
	}

	public DeviceActivitionResponse(int ret, String msg, String token, int botId)
	{
		this.ret = ret;
		this.msg = msg;
		this.token = token;
		this.botId = botId;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		// Null strings are skipped on write.
		jceOutputStream.write(this.ret, 0);
		if (this.msg != null) {
			jceOutputStream.write(this.msg, 1);
		}
		if (this.token != null) {
			jceOutputStream.write(this.token, 2);
		}
		jceOutputStream.write(this.botId, 3);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		// Only ret is required; msg and token are optional, and a missing botId keeps its current
		// value, 0 for a fresh instance.
		this.ret = jceInputStream.read(this.ret, 0, true);
		this.msg = jceInputStream.readString(1, false);
		this.token = jceInputStream.readString(2, false);
		this.botId = jceInputStream.read(this.botId, 3, false);
	}
}
