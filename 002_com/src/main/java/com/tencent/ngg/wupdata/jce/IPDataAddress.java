/*
 * Holds one ip string and port pair, both required when decoded from JCE tags 0 and 1. Its
 * bracketed toString appears inside IPData's text.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class IPDataAddress extends JceStruct {
	public String	ip		= "";					// 服务IP

	/**
	 * A short holds -32768 to 32767, so a port such as 40000 fits only as its wrapped value,
	 * -25536.
	 */
	public short	port	= 0;					// 服务提供端口

	public IPDataAddress() {
	}

	public IPDataAddress(String ip, short port) {
		this.ip = ip;
		this.port = port;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(ip, 0);
		_os.write(port, 1);
	}

	public void readFrom(JceInputStream _is) {
		ip = _is.readString(0, true);
		port = _is.read(port, 1, true);
	}
	
	public String toString()
	{
		String desc = "[";

		desc += "ip = " + ip + ", ";
		desc += "port = " + port;
		desc += "]";

		return desc;
	}
}
