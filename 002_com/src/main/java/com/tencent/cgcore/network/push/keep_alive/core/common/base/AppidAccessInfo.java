/*
 * Holds the access endpoints scheduled for one appid: a ckip string, a rule code, a list of
 * AccessIP entries and optional HTTP ports. The list comes from a schedule response via
 * buildFromRsp or from stored comma-separated text via dbTextToIpList. ipListToDbText writes that
 * text back, so the two text methods must agree on the format. getIpList hands out the live list
 * that removeFailAccessIP shrinks.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import android.text.TextUtils;

import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule.AccessScheduleRsp;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.schedule.ScheduleResult;

import java.util.ArrayList;
import java.util.List;

public class AppidAccessInfo {
	private int appid;
	private String ckip;
	private List<AccessIP> ipList;
	private String rule;

	/**
	 * Null until setHttpPorts is called; toString then prints "null".
	 */
	private ArrayList<Integer> httpPorts; // http端口

	public AppidAccessInfo(int appid, String ckip, String rule) {
		this.appid = appid;
		this.ckip = ckip;
		this.rule = rule;
		ipList = new ArrayList<>();
	}

	/**
	 * centerip is text in the dbTextToIpList format; unreadable text gives a partial or empty
	 * list.
	 */
	public AppidAccessInfo(int appid, String ckip, String rule, String centerip) {
		super();
		this.appid = appid;
		this.ckip = ckip;
		this.rule = rule;
		ipList = dbTextToIpList(centerip);
	}

	/**
	 * Returns null if the response, its result map or this appid's entry is missing. Empty strings
	 * and strings rejected by setIpPortStr are skipped, so the list may be empty.
	 */
	public static AppidAccessInfo buildFromRsp(int appid, AccessScheduleRsp rsp) {
		if (rsp != null && rsp.resultMap != null) {
			final ScheduleResult result = rsp.resultMap
					.get(Integer.valueOf(appid));
			if (result != null) {
				final AppidAccessInfo mAccessInfo = new AppidAccessInfo(appid,
						rsp.ipInfo, result.scheduleCode);
				if (null != result.resultList) {
					for (String ipPortStr : result.resultList) {
						if (!TextUtils.isEmpty(ipPortStr)) {
							AccessIP accessIP = new AccessIP();
							if (accessIP.setIpPortStr(ipPortStr)) {
								mAccessInfo.addAccessIP(accessIP);
							}
						}
					}
				}
				return mAccessInfo;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "[appid:" + appid + ",ckip:" + ckip + ",rule:" + rule
				+ ",iplist:" + getIpListStr() + ",httpPorts:" + httpPorts + "]";
	}

	public int getAppid() {
		return appid;
	}

	public void addAccessIP(AccessIP ip) {
		ipList.add(ip);
	}

	public List<AccessIP> getIpList() {
		return ipList;
	}

	public String getIpListStr() {
		return ipListToDbText(ipList);
	}

	public String getRule() {
		return rule;
	}

	public String getCkip() {
		return ckip;
	}

	public void setHttpPorts(ArrayList<Integer> ports) {
		this.httpPorts = ports;
	}

	public ArrayList<Integer> getHttpPorts() {
		return this.httpPorts;
	}

	/**
	 * Joins each entry's toDbText with commas, then drops the trailing comma, so two entries give
	 * "X,Y". A null or empty list gives "".
	 */
	public static String ipListToDbText(List<AccessIP> address) {
		if (address == null || address.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (AccessIP ad : address) {
			sb.append(ad.toDbText()).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	public static ArrayList<AccessIP> dbTextToIpList(String addressIp) {
		ArrayList<AccessIP> retAddresses = new ArrayList<AccessIP>();
		try {
			if (!TextUtils.isEmpty(addressIp)) {
				String[] ips = addressIp.split(",");
				if (ips != null && ips.length > 0) {
					for (String ip : ips) {
						String[] ipStrs = ip.split(":");
						if (ipStrs != null && ipStrs.length > 0) {
							String address = ipStrs[0];
							int port = Integer.parseInt(ipStrs[1]);
							retAddresses.add(new AccessIP(address, port));
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return retAddresses;
	}

	public void removeFailAccessIP(AccessIP failAccessIp) {
		// Matching uses AccessIP.equals, and only the first equal entry is removed.
		if (ipList.contains(failAccessIp)) {
			ipList.remove(failAccessIp);
		}
	}

}
