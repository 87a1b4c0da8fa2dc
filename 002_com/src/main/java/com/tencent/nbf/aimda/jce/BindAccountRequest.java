/*
 * JCE message with an account name at required tag 0 and an unbind flag at optional tag 1.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BindAccountRequest extends JceStruct {

	public String account = "";
	public boolean unbind = true;

	public BindAccountRequest() {
	}

	public BindAccountRequest(String account, boolean unbind) {
		this.account = account;
		this.unbind = unbind;
	}

	@Override
	public void readFrom(JceInputStream jceInputStream) {
		account = jceInputStream.readString(0, true);
		// The current value is passed as the default, so if tag 1 is absent a fresh instance keeps
		// true.
		unbind = jceInputStream.read(unbind, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(account, 0);
		jceOutputStream.write(unbind, 1);
	}
}
