/*
 * Holds a typed ticket as an int type and a raw byte payload, serialised as JCE tags 0 and 1.
 * readFrom requires both tags.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCTicket extends JceStruct {

	public int type = 0;

	public byte[] value = null;

	public SCTicket() {
	}

	public SCTicket(int type, byte[] value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.type, 0);
		_os.write(this.value, 1);
	}

	static int cache_type;

	static byte[] cache_value;

	static {
		// A one-byte sample array, so that read knows tag 1 holds a byte array.
		cache_value = new byte[1];
		((byte[]) cache_value)[0] = 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.type = _is.read(this.type, 0, true);
		this.value = (byte[]) _is.read(cache_value, 1, true);
	}

}
