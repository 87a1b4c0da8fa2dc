/*
 * Wraps a request as a header struct under tag 0, which is required on read, and an optional raw
 * byte body under tag 1. The body is written only when non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * ngg 请求封装报文
 */
public final class NGGRequest extends JceStruct {

	// ngg 请求头
	static NGGRequestHeader cache_header = new NGGRequestHeader();

	// ngg 请求体
	static byte[] cache_body = new byte[] { 0 };

	public NGGRequestHeader header = null;

	public byte[] body = null;

	public NGGRequest() {
	}

	public NGGRequest(NGGRequestHeader header, byte[] body) {
		this.header = header;
		this.body = body;
	}

	public void readFrom(JceInputStream _ois) {
		this.header = (NGGRequestHeader) _ois.read(cache_header, 0, true);

		// The static one-byte array only tells the reader that tag 1 is a byte array.
		this.body = (byte[]) _ois.read(cache_body, 1, false);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.header, 0);

		if (null != this.body) {
			_oos.write(this.body, 1);
		}
	}
}
