/*
 * Status code and message as a JCE struct: ret at tag 0 is always written and required on read,
 * while msg at tag 1 is written only when non-null and is optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeleteCommonCinemaResponse extends JceStruct
{
	private static final long serialVersionUID = 0L;
	public int ret = 0;
	public String msg = "";

	public DeleteCommonCinemaResponse() {
	}
	public DeleteCommonCinemaResponse(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.ret, 0);
		if (this.msg != null) {
			jceOutputStream.write(this.msg, 1);
		}
	}

	@Override
    public void readFrom(JceInputStream jceInputStream) {
		// Decoding fails here if tag 0 is absent.
		this.ret = jceInputStream.read(this.ret, 0, true);
		this.msg = jceInputStream.readString(1, false);
	}
}
