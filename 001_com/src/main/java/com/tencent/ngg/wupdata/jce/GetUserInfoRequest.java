/*
 * Request with one string parameter at JCE tag 0, written only when non-null and read as optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoRequest extends JceStruct {
	public GetUserInfoRequest() {
		this.param = "";
	}

	/**
	 * The empty default is replaced by the argument, so a null passes through and writeTo then
	 * omits it.
	 */
	public GetUserInfoRequest(String param) {
		this.param = "";
		this.param = param;
	}

	public void readFrom(JceInputStream _is) {
		this.param = _is.readString(0, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.param) {
			_os.write(this.param, 0);
		}
	}

	public String param;
}
