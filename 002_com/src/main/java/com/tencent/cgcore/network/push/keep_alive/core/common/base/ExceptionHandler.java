/*
 * Turns a network failure into an error code and text. The caller's code is replaced by a platform
 * code when the device is in doze mode, has no usable APN, or fails the online probe, checked in
 * that order.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import com.tencent.cgcore.network.push.keep_alive.core.common.PlatformCode;

/**
 * 异常处理
 * 
 */
public class ExceptionHandler {
	public int errorCode;
	public String errorInfo;

	public ExceptionHandler() {
		errorCode = 0;
		errorInfo = "";
	}

	public ExceptionHandler handleNetworkException(int errCode, Throwable e) {
		errorCode = errCode;
		errorInfo = e.getClass().getName() + ","
				+ e.getLocalizedMessage();

		// 判断是否在doze模式下
		if (ApnInfo.isDozeMode()) {
			errorCode = PlatformCode.E_DozeMode;
			errorInfo = "";
			return this;
		}

		// 判断apn是否直接异常
		ApnInfo.updateApn();
		if (!ApnInfo.isNetworkOk()) {
			errorCode = PlatformCode.E_NoNetwork;
			errorInfo = "";
			return this;
		}

		// 判断网络是否正常
		if (!OnlineChecker.isOnline()) {
			errorCode = PlatformCode.E_PingFail;
			errorInfo = "";
			return this;
		}

		return this;
	}
}
