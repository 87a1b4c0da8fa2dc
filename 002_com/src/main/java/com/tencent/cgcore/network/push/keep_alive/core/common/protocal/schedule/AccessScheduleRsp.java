/*
 * Models the server's scheduling response to the client: a map from an integer link type to its
 * ScheduleResult, the client's public IP, and extra string pairs, under JCE tags 0 to 2. resultMap
 * is written without a null check and read as required, so every response must carry it. ipInfo
 * and extra are optional and skipped when null. Decoding nests: each map value is read as a
 * ScheduleResult, which may in turn hold an AccessDirectInfo.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 接入Server后，server给客户端的调度响应
 */
public final class AccessScheduleRsp extends JceStruct
{
	/**
	 * Type template for tag 0. Its one entry, key 0 with a default ScheduleResult, tells the
	 * reader to build Integer keys and ScheduleResult values.
	 */
	static Map<Integer, ScheduleResult> cacheResultMap;
	public Map<Integer, ScheduleResult> resultMap = null;// 不同链路类型调度结果
	public String ipInfo = "";//客户端的外网IP地址
	static Map<String, String> cacheExtra;
	public Map<String, String> extra = null;//扩展字段
	public AccessScheduleRsp() {
	}
	public AccessScheduleRsp(Map<Integer, ScheduleResult> resultMap, String ipInfo, Map<String, String> extra)
	{
				this.resultMap = resultMap;
				this.ipInfo = ipInfo;
				this.extra = extra;
	}
	public void writeTo(JceOutputStream _os) {
		// Written unconditionally because tag 0 is required on the reading side.
		_os.write(this.resultMap, 0);
		if (this.ipInfo != null) {
			_os.write(this.ipInfo, 1);
		}
		if (this.extra != null) {
			_os.write(this.extra, 2);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		// Required read: a response without tag 0 fails to decode, while missing tags 1 and 2 are
		// tolerated.
		this.resultMap = (Map<Integer, ScheduleResult>)_is.read(cacheResultMap, 0, true);
		this.ipInfo = _is.readString(1, false);
		this.extra = (Map<String, String>)_is.read(cacheExtra, 2, false);
	}
	public String toString() {
		StringBuilder display = new StringBuilder();
		display.append("ipInfo:").append(this.ipInfo);
		display.append("\r\n");
		display.append("resultMap:").append(this.resultMap);
		display.append("\r\n");
		display.append("extra:").append(this.extra);
		return display.toString();
	}
	
	static
	{
		cacheResultMap = new HashMap<Integer, ScheduleResult>();
		int resultMapKey = 0;
		ScheduleResult resultMapValue = new ScheduleResult();
		cacheResultMap.put(Integer.valueOf(resultMapKey), resultMapValue);
		cacheExtra = new HashMap<String, String>();
		String extraKey = "";
		String extraValue = "";
		cacheExtra.put(extraKey, extraValue);
	}
}
