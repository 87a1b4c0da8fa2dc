/*
 * JCE message holding one integer result code at required tag 0, encoded and decoded by writeTo
 * and readFrom.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BindAccountResponse extends JceStruct {

	public int ret = 0;

	public BindAccountResponse() {
	}

	public BindAccountResponse(int ret) {
		this.ret = ret;
	}

	@Override
	public void readFrom(JceInputStream jceInputStream) {
		ret = jceInputStream.read(ret, 0, true);
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(ret, 0);
	}

}
