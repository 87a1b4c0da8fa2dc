/*
 * Request of two strings, reserve at tag 0 and appId at tag 1. writeTo skips null values, and
 * readFrom reads both as optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetRegistrationCodeNGGRequest extends JceStruct {
	public GetRegistrationCodeNGGRequest() {
		this.reserve = "";
		this.appId = "";
	}

	/**
	 * The empty-string defaults are replaced right away, so null arguments stay null and are left
	 * out on encode.
	 */
	public GetRegistrationCodeNGGRequest(String reserve, String appId) {
		this.reserve = "";
		this.appId = "";
		this.reserve = reserve;
		this.appId = appId;
	}

	public void readFrom(JceInputStream _is) {
		this.reserve = _is.readString(0, false);
		this.appId = _is.readString(1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.reserve) {
			_os.write(this.reserve, 0);
		}
		if (null != this.appId) {
			_os.write(this.appId, 1);
		}
	}

	public String reserve;
	public String appId;
}
