/*
 * Carries the result of an invite code check: a return code under tag 0, which readFrom requires,
 * and a message under tag 1, which is optional and is not written when null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CheckInviteCodeNGGResponse extends JceStruct {

	public int ret = 0;
	public String  msg = "";

	public CheckInviteCodeNGGResponse() {

	}

	public CheckInviteCodeNGGResponse(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}

	public void writeTo(JceOutputStream outputStream) {
		outputStream.write(this.ret, 0);
		if (msg != null) {
			outputStream.write(msg, 1);
		}
	}

	public void readFrom(JceInputStream inputStream) {
		this.ret = inputStream.read(this.ret, 0, true);
		this.msg = inputStream.readString(1, false);
	}
}
