/*
 * Common body fields in JCE tags 0 to 6: network info, area code, a foreground flag byte, server
 * and client timestamps, an external map of byte arrays and a trace string. Tags 0 and 1 are
 * always written and are required on read. The rest are optional, and the map and string are
 * skipped on write when they are null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NGGRequestBodyBase extends JceStruct
{
	static Net cache_net = new Net();

	/**
	 * Map template; the static block adds one sample entry so the reader knows the key and value
	 * types of tag 5.
	 */
	static Map<String, byte[]> cache_externalList = new HashMap<>();

	public Net net = null;
	public long areacode = 0L;
	public byte isForeground = 0;
	public long svrTimestamp = 0L;
	public long clientTimestamp = 0L;
	public Map<String, byte[]> externalList = null;
	public String traceLogContext = "";
	public void writeTo(JceOutputStream os)
	{
		os.write(this.net, 0);
		os.write(this.areacode, 1);
		// isForeground is a byte, not a boolean, so it travels as a JCE byte field under tag 2.
		os.write(this.isForeground, 2);
		os.write(this.svrTimestamp, 3);
		os.write(this.clientTimestamp, 4);
		if (this.externalList != null)
			os.write(this.externalList, 5);
		
		if (this.traceLogContext != null)
			os.write(this.traceLogContext, 6);
		
	}

	public void readFrom(JceInputStream is)
	{
		this.net = ((Net)is.read(cache_net, 0, true));
		this.areacode = is.read(this.areacode, 1, true);
		this.isForeground = is.read(this.isForeground, 2, false);
		this.svrTimestamp = is.read(this.svrTimestamp, 3, false);
		this.clientTimestamp = is.read(this.clientTimestamp, 4, false);
		this.externalList = ((Map)is.read(cache_externalList, 5, false));
		this.traceLogContext = is.readString(6, false);
	}

	public NGGRequestBodyBase()
	{
	}

	public NGGRequestBodyBase(Net net, long areacode, byte isForeground, long svrTimestamp, long clientTimestamp, Map<String, byte[]> externalList, String traceLogContext)
	{
		this.net = net;
		this.areacode = areacode;
		this.isForeground = isForeground;
		this.svrTimestamp = svrTimestamp;
		this.clientTimestamp = clientTimestamp;
		this.externalList = externalList;
		this.traceLogContext = traceLogContext;
	}

	static
	{
		byte[] var_msg = new byte[1];
		var_msg[0] = 0;
		cache_externalList.put("", var_msg);
	}
}
