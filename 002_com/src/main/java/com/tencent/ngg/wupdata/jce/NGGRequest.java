/*
 * Outer request frame: a JCE header struct under tag 0, always written and required on read,
 * followed by an optional raw body under tag 1.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGRequest extends JceStruct
{
	static NGGRequestHeader cache_header = new NGGRequestHeader();

	/**
	 * One-byte template that tells the reader tag 1 holds a byte array.
	 */
	static byte[] cache_body = new byte[1];

	public NGGRequestHeader header = null;
	public byte[] body = null;

	public void writeTo(JceOutputStream os)
	{
		os.write(this.header, 0);
		if (this.body != null)
			os.write(this.body, 1);

	}

	public void readFrom(JceInputStream is)
	{
		this.header = ((NGGRequestHeader)is.read(cache_header, 0, true));
		this.body = ((byte[])is.read(cache_body, 1, false));
	}

	public NGGRequest()
	{
	}

	public NGGRequest(NGGRequestHeader header, byte[] body)
	{
		this.header = header;
		this.body = body;
	}

	static
	{
		cache_body[0] = 0;
	}
}
