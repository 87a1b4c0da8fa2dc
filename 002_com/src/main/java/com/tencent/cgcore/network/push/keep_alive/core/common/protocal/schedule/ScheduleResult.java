/*
 * Describes the scheduling outcome for one link type: error code, connectable address list, HTTP
 * ports, schedule code, optional probe settings, extra pairs and proxy domains, under JCE tags 0
 * to 6. AccessScheduleRsp reads these as map values. Here both code and resultList are required,
 * so writeTo emits them without null checks, while the other five fields are skipped when null.
 * The static caches, including a default AccessDirectInfo, are created once and only guide the
 * reader on which types to build.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance is one value in AccessScheduleRsp.resultMap, keyed there by link type.
 */
public final class ScheduleResult extends JceStruct
{
	public int code = 0;//错误码
	
	static ArrayList<String> cacheResultList;
	public ArrayList<String> resultList = null;//调度的地址列表，可以通过此列表进行连接
	
	/**
	 * Template telling the reader that tag 2 holds a list of Integer ports.
	 */
	static ArrayList<Integer> cacheHttpPortList;
	public ArrayList<Integer> httpPortList = null;
	
	public String scheduleCode = "";//调度码，本次调度产生的code，标识本次调度
	
	/**
	 * A default AccessDirectInfo used as the template for decoding the nested struct at tag 4.
	 */
	static AccessDirectInfo cacheDirectInfo;
	public AccessDirectInfo directInfo = null;//探测信息，用于对本地网络连通性的探测
	
	static Map<String, String> cacheExtra;
	public Map<String, String> extra = null;//扩展字段
	
	static ArrayList<String> cacheDomains;
	public ArrayList<String> domains = null;//proxy的域名列表
	
	public ScheduleResult() {
	}
	public ScheduleResult(int code, ArrayList<String> resultList, ArrayList<Integer> httpPortList, 
				String scheduleCode, AccessDirectInfo directInfo, Map<String, String> extra, ArrayList<String> domains)
	{
				this.code = code;
				this.resultList = resultList;
				this.httpPortList = httpPortList;
				this.scheduleCode = scheduleCode;
				this.directInfo = directInfo;
				this.extra = extra;
				this.domains = domains;
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(this.code, 0);
		// resultList goes out with no null check because readFrom requires tag 1; a result meant
		// for sending must therefore carry an address list.
		_os.write(this.resultList, 1);
		if (this.httpPortList != null) {
			_os.write(this.httpPortList, 2);
		}
		if (this.scheduleCode != null) {
			_os.write(this.scheduleCode, 3);
		}
		if (this.directInfo != null) {
			// The nested struct is encoded through its own writeTo, so its tags 0 and 1 live
			// inside tag 4 here.
			_os.write(this.directInfo, 4);
		}
		if (this.extra != null) {
			_os.write(this.extra, 5);
		}
		if (this.domains != null) {
			_os.write(this.domains, 6);
		}
	}
		
	public void readFrom(JceInputStream _is) {
		this.code = _is.read(this.code, 0, true);
		// Tags 0 and 1 are read as required, so a result missing either the code or the address
		// list fails to decode. Tags 2 to 6 are optional.
		this.resultList = (ArrayList<String>)_is.read(cacheResultList, 1, true);
		
		this.httpPortList = (ArrayList<Integer>)_is.read(cacheHttpPortList, 2, false);
		this.scheduleCode = _is.readString(3, false);
		// Decoding the nested struct runs AccessDirectInfo.readFrom, which reads that struct's own
		// map of AccessDirectResult entries.
		this.directInfo = (AccessDirectInfo)_is.read(cacheDirectInfo, 4, false);
		this.extra = (Map<String, String>)_is.read(cacheExtra, 5, false);
		this.domains = (ArrayList<String>)_is.read(cacheDomains, 6, false);
	}
	
	public String toString() {
		StringBuilder display = new StringBuilder();
		display.append("code:").append(this.code);
		display.append("\r\n");
		display.append("scheduleCode:").append(this.scheduleCode);
		display.append("\r\n");
		display.append("resultList:").append(this.resultList);
		display.append("\r\n");
		display.append("httpPortList:").append(this.httpPortList);
		display.append("\r\n");
		display.append("directInfo:").append(this.directInfo);
		display.append("\r\n");
		// The domains field is printed under the label proxyDomains, so search logs for that label
		// rather than the field name.
		display.append("proxyDomains:").append(this.domains);
		display.append("\r\n");
		display.append("extra:").append(this.extra);
		return display.toString();
	}
	
	static
	{
		cacheResultList = new ArrayList<String>();
		String resultListItem = "" ;
		cacheResultList.add(resultListItem);
		cacheHttpPortList = new ArrayList<Integer>();
		int httpPortItem = 0 ;
		cacheHttpPortList.add(Integer.valueOf(httpPortItem));
		cacheDirectInfo = new AccessDirectInfo();
		cacheExtra = new HashMap<String, String>();
		String extraKey = "";
		String extraValue = "";
		cacheExtra.put(extraKey, extraValue);
		cacheDomains = new ArrayList<String>();
		String domainItem = "";
		cacheDomains.add(domainItem);
	}
}
