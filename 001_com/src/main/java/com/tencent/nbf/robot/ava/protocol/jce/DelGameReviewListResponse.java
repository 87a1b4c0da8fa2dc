/*
 * Result of a delete call as a JCE struct: ret at tag 0 and errMsg at tag 1, both optional on
 * read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DelGameReviewListResponse extends JceStruct
{
	private static final long serialVersionUID = 0L;
	public int ret = 0;
	public String errMsg = "";

	public DelGameReviewListResponse() {
	}

	public DelGameReviewListResponse(int ret, String errMsg) {
		this.ret = ret;
		this.errMsg = errMsg;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.ret, 0);
		// A null errMsg is left out, so the reader finds tag 1 absent.
		if (this.errMsg != null)
			jceOutputStream.write(this.errMsg, 1);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		// The current ret is the default if tag 0 is missing.
		this.ret = jceInputStream.read(this.ret, 0, false);
		this.errMsg = jceInputStream.readString(1, false);
	}
}
