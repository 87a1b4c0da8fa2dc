/*
 * Holds one endpoint choice in public mutable fields: IP address, mode, domain, port, protocol and
 * area code. A negative port or a null protocol falls back to the ApiConstant defaults when read
 * through the getters.
 */
package com.tencent.cgcore.network.common.nac;

import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.ngg.wupdata.jce.IPDataAddress;

public class NACResult {
	public IPDataAddress mIpDataAddress; // IP 地址
	public NACEngine.NACEMode mMode; // 业务域
	public String mDomain; // 域名
	public int mDomainPort; // 端口
	/**
	 * The constructor leaves this null, so the configured protocol applies until a caller assigns
	 * it.
	 */
	public String mDomainProtocol; // 协议
	public long areaCode;

	public NACResult(IPDataAddress ipDataAddress, NACEngine.NACEMode mode, String domain, int port, long areaCode) {
		mIpDataAddress = ipDataAddress;
		mMode = mode;
		mDomain = domain;
		mDomainPort = port; // port小于0则用ApiConstant.getDomainPort()
		this.areaCode = areaCode;
	}

	public String getIpAndPortUrl() {
		return getDomainProtocol() + "://" + mDomain;
	}

	public static String getIpAndPortUrlByDP(String domain, int port) {
		return ApiConstant.getDomainProtocol() + "://" + domain + ":" + port;
	}

	public int getDomainPort() {
		// Zero is returned as is; only negatives fall back.
		if (mDomainPort < 0) {
			return ApiConstant.getDomainPort();
		}
		return mDomainPort;
	}

	public String getDomainProtocol() {
		// Null protocol defaults to the configured gateway's (https unless set to http).
		if (mDomainProtocol == null) {
			return ApiConstant.getDomainProtocol();
		} else {
			return mDomainProtocol;
		}
	}

	@Override
	public String toString() {
		return "NACResult{" +
				"mIpDataAddress=" + mIpDataAddress +
				", mMode=" + mMode +
				", mDomain='" + mDomain + '\'' +
				", mDomainPort=" + mDomainPort +
				", mDomainProtocol='" + mDomainProtocol + '\'' +
				", areaCode=" + areaCode +
				'}';
	}

}
