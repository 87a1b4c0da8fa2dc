/*
 * Status code and message exchanged as a JCE struct, with ret at tag 0 and msg at tag 1 on both
 * write and read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CollocetMusicOperResponse extends JceStruct
{
	public int ret = 0;
	public String msg = "";

	public CollocetMusicOperResponse() {
	}

	public CollocetMusicOperResponse(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}

	public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(ret, 0);
		if (msg != null) {
			jceOutputStream.write(msg, 1);
		}
	}
	public void readFrom(JceInputStream jceInputStream) {
		// The current ret is passed as the default, so a payload without tag 0 leaves it
		// unchanged.
		ret = jceInputStream.read(ret, 0, false);
		msg = jceInputStream.readString(1, false);
	}
}
