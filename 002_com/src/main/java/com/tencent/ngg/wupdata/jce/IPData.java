/*
 * Carries a list of IPDataAddress entries and an expiry value as JCE tags 0 and 1. readFrom
 * decodes the list against the static template and treats it as required, while the expiry is
 * optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

// ip地址集合
public final class IPData extends JceStruct {
	static ArrayList<IPDataAddress> cache_addrList = new ArrayList<IPDataAddress>();

	public ArrayList<IPDataAddress> addrList = null;			// ip列表

	public long						expirationTime	= 0;		// 缓存过期时间

	// element prototype so the list element type is known when decoding
	static {
		cache_addrList.add(new IPDataAddress());
	}

	public IPData() {
	}

	public IPData(ArrayList<IPDataAddress> addrList, long expirationTime) {
		this.addrList = addrList;
		this.expirationTime = expirationTime;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(addrList, 0);
		_os.write(expirationTime, 1);
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream _is) {
		addrList = (ArrayList<IPDataAddress>) _is.read(cache_addrList, 0, true);
		expirationTime = _is.read(expirationTime, 1, false);
	}
	
	/**
	 * For a fresh instance this yields "expirationTime = 0, addrList = null". A filled list prints
	 * through ArrayList.toString, with each entry shown by IPDataAddress.toString.
	 */
	public String toString()
	{
		String desc = "";

		desc += "expirationTime = " + expirationTime + ", ";
		desc += "addrList = " + addrList;

		return desc;
	}	
}
