/*
 * Holds one peer's probe configuration: error code, direct address list, domains, HTTPS port,
 * schedule code and extra string pairs, under JCE tags 0 to 5. AccessDirectInfo decodes these
 * objects as the values of its map. writeTo skips null reference fields, and readFrom treats every
 * tag except the code as optional. The static cache collections are filled once in the static
 * block and passed to the reader as element-type samples.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于描述对端的探测的配置
 */
public final class AccessDirectResult extends JceStruct
{
	public int code = 0;//错误码
	/**
	 * These cache fields are static and shared by every instance. They are only handed to the
	 * reader to describe element types, such as a String list for tag 1.
	 */
	static ArrayList<String> cacheResultList;
	public ArrayList<String> resultList = null;//直连的地址列表
	static ArrayList<String> cacheDomains;
	public ArrayList<String> domains = null;
	public int httpsPort = 0;
	public String scheduleCode = "";//调度码
	static Map<String, String> cacheExtra;
	public Map<String, String> extra = null;//扩展字段

	public AccessDirectResult() {
	}
	public AccessDirectResult(int code, ArrayList<String> resultList, ArrayList<String> domains, int httpsPort, String scheduleCode, Map<String, String> extra)
	{
				this.code = code;
				this.resultList = resultList;
				this.domains = domains;
				this.httpsPort = httpsPort;
				this.scheduleCode = scheduleCode;
				this.extra = extra;
	}

	public void writeTo(JceOutputStream os) {
		// Primitive fields (code at tag 0, httpsPort at tag 3) are always written. Reference
		// fields are written only when non-null.
		os.write(this.code, 0);
		if (this.resultList != null) {
			os.write(this.resultList, 1);
		}
		if (this.domains != null) {
			os.write(this.domains, 2);
		}
		os.write(this.httpsPort, 3);
		if (this.scheduleCode != null) {
			os.write(this.scheduleCode, 4);
		}
		if (this.extra != null) {
			os.write(this.extra, 5);
		}
	}
	public void readFrom(JceInputStream is) {
		// Tag 0 is the only required read, so a payload without the code cannot be decoded. For
		// the optional int at tag 3, the current value is passed as the default, so a fresh object
		// keeps httpsPort 0 when that tag is missing.
		this.code = is.read(this.code, 0, true);
		this.resultList = (ArrayList<String>)is.read(cacheResultList, 1, false);
		this.domains = (ArrayList<String>)is.read(cacheDomains, 2, false);
		this.httpsPort = is.read(this.httpsPort, 3, false);
		this.scheduleCode = is.readString(4, false);
		this.extra = (Map<String, String>)is.read(cacheExtra, 5, false);
	}
	public String toString() {
		StringBuilder display = new StringBuilder();
		// Prints all six fields comma-separated and ends with CRLF, so consecutive entries land on
		// separate lines when a map of results is printed.
		display.append("code:").append(this.code);
		display.append(",");
		display.append("resultList:").append(this.resultList);
		display.append(",");
		display.append("domains:").append(this.domains);
		display.append(",");
		display.append("httpsPort:").append(this.httpsPort);
		display.append(",");
		display.append("scheduleCode:").append(this.scheduleCode);
		display.append(",");
		display.append("extra:").append(this.extra);
		display.append("\r\n");
		return display.toString();
	}

	static
	{
		cacheResultList = new ArrayList<String>();
		String resultListItem = "";
		cacheResultList.add(resultListItem);
		cacheDomains = new ArrayList<String>();
		String domainItem = "";
		cacheDomains.add(domainItem);
		cacheExtra = new HashMap<String, String>();
		String extraKey = "";
		String extraValue = "";
		cacheExtra.put(extraKey, extraValue);
	}
}
