/*
 * Carries the local-network probe settings: an on/off flag and a map from string keys to
 * AccessDirectResult peer configs, encoded with JCE tags 0 and 1. writeTo and readFrom must keep
 * the same tag numbers. The static cacheDirectResults map is built once and only tells the reader
 * which key and value types to build.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来描述探测信息，用于对本地网络连通性的探测
 */
public final class AccessDirectInfo extends JceStruct
{
	public boolean enabled = true;//是否开启探测
	/**
	 * Shared decoding template for tag 1. Its single entry only supplies the String key type and
	 * the AccessDirectResult value type.
	 */
	static Map<String, AccessDirectResult> cacheDirectResults;
	public Map<String, AccessDirectResult> directResults = null;//探测的对端的配置

	public AccessDirectInfo() {
	}
	public AccessDirectInfo(boolean enabled, Map<String, AccessDirectResult> directResults)
	{
				this.enabled = enabled;
				this.directResults = directResults;
	}

	public void writeTo(JceOutputStream os) {
		os.write(this.enabled, 0);
		// A null map is not written, so the reader sees tag 1 as absent.
		if (this.directResults != null) {
			os.write(this.directResults, 1);
		}
	}
	public void readFrom(JceInputStream is) {
		// Both tags are read as optional. Passing the current flag as the default keeps true when
		// tag 0 is missing.
		this.enabled = is.read(this.enabled, 0, false);
		this.directResults = (Map<String, AccessDirectResult>)is.read(cacheDirectResults, 1, false);
	}
	public String toString() {
		StringBuilder display = new StringBuilder();
		display.append("\r\n");
		display.append("enabled:").append(this.enabled);
		display.append("\r\n");
		display.append("directResults:<<").append(this.directResults);
		display.append(">>");
		return display.toString();
	}

	static
	{
		cacheDirectResults = new HashMap<String, AccessDirectResult>();
		AccessDirectResult directResult = new AccessDirectResult();
		cacheDirectResults.put("", directResult);
	}
}
