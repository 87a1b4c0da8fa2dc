/*
 * Carries three strings, public_key, sign and random, each under its own JCE tag numbered 0 to 2.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCTicketECDHE extends JceStruct {

	public String public_key = "";

	public String sign = "";

	public String random = "";

	public SCTicketECDHE() {
	}

	public SCTicketECDHE(String public_key, String sign, String random) {
		this.public_key = public_key;
		this.sign = sign;
		this.random = random;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Null fields are skipped rather than written, and readFrom treats all three tags as
		// optional, so the decoder tolerates any missing field.
		if (null != this.public_key) {
			_os.write(this.public_key, 0);
		}
		if (null != this.sign) {
			_os.write(this.sign, 1);
		}
		if (null != this.random) {
			_os.write(this.random, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.public_key = _is.readString(0, false);
		this.sign = _is.readString(1, false);
		this.random = _is.readString(2, false);
	}

}
