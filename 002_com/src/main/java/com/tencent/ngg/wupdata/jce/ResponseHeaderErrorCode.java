/*
 * Lists response error codes as singleton objects, each pairing a negative int code with its
 * constant name. Each constructor stores its instance in __values at the given slot. convert looks
 * a code or a name up by scanning that array and returns null for anything not registered.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

/**
 * WupResponseHeader ErrorCode
 */
public final class ResponseHeaderErrorCode implements Serializable {
	// Must be initialized before the constants below register themselves
	private static ResponseHeaderErrorCode[] __values = new ResponseHeaderErrorCode[10];

	// 帐号不存在或者被冻结
	public final static int _EC_AUTH_ACCOUNT_ABNORMAL = -1;
	/**
	 * Slots run 0 to 9 while codes run -1 to -10, so each code equals minus the slot plus one.
	 * Slot 2, for example, holds -3.
	 */
	public final static ResponseHeaderErrorCode EC_AUTH_ACCOUNT_ABNORMAL = new ResponseHeaderErrorCode(0, _EC_AUTH_ACCOUNT_ABNORMAL, "EC_AUTH_ACCOUNT_ABNORMAL");

	// 修改过密码导致票据失效
	public final static int _EC_AUTH_PWD_CHANGED = -2;
	public final static ResponseHeaderErrorCode EC_AUTH_PWD_CHANGED = new ResponseHeaderErrorCode(1, _EC_AUTH_PWD_CHANGED, "EC_AUTH_PWD_CHANGED");

	// 票据过期
	public final static int _EC_AUTH_EXPIRED = -3;
	public final static ResponseHeaderErrorCode EC_AUTH_EXPIRED = new ResponseHeaderErrorCode(2, _EC_AUTH_EXPIRED, "EC_AUTH_EXPIRED");

	// 权限控制检测失败
	public final static int _EC_ACCESS_CONTROL_FAILED = -4;
	public final static ResponseHeaderErrorCode EC_ACCESS_CONTROL_FAILED = new ResponseHeaderErrorCode(3, _EC_ACCESS_CONTROL_FAILED, "EC_ACCESS_CONTROL_FAILED");

	// 其它错误
	public final static int _EC_COMMON_ERROR = -5;
	public final static ResponseHeaderErrorCode EC_COMMON_ERROR = new ResponseHeaderErrorCode(4, _EC_COMMON_ERROR, "EC_COMMON_ERROR");

	// 服务内部错误
	public final static int _EC_SERVER_INTERNAL_ERROR = -6;
	public final static ResponseHeaderErrorCode EC_SERVER_INTERNAL_ERROR = new ResponseHeaderErrorCode(5, _EC_SERVER_INTERNAL_ERROR, "EC_SERVER_INTERNAL_ERROR");

	// 具体业务失败
	public final static int _EC_BUSINESS_ERROR = -7;
	public final static ResponseHeaderErrorCode EC_BUSINESS_ERROR = new ResponseHeaderErrorCode(6, _EC_BUSINESS_ERROR, "EC_BUSINESS_ERROR");

	// ZSTD 请求字典不存在
	public final static int _EC_ZSTD_DICT_VER_NOT_EXISTED = -8;
	public final static ResponseHeaderErrorCode EC_ZSTD_DICT_VER_NOT_EXISTED = new ResponseHeaderErrorCode(7, _EC_ZSTD_DICT_VER_NOT_EXISTED, "EC_ZSTD_DICT_VER_NOT_EXISTED");

	// ZSTD 请求字典不匹配
	public final static int _EC_ZSTD_DICT_VER_NOT_MATCHED = -9;
	public final static ResponseHeaderErrorCode EC_ZSTD_DICT_VER_NOT_MATCHED = new ResponseHeaderErrorCode(8, _EC_ZSTD_DICT_VER_NOT_MATCHED, "EC_ZSTD_DICT_VER_NOT_MATCHED");

	// CS票据需要切换
	public final static int _EC_CS_TICKET_NEED_EXCHANGED = -10;
	/**
	 * The ten constants fill the ten-slot array exactly. Adding a code means growing the array,
	 * because an unfilled slot would make convert throw when it dereferences that slot.
	 */
	public final static ResponseHeaderErrorCode EC_CS_TICKET_NEED_EXCHANGED = new ResponseHeaderErrorCode(9, _EC_CS_TICKET_NEED_EXCHANGED, "EC_CS_TICKET_NEED_EXCHANGED");

	/**
	 * Scans linearly by code. convert(-8) stops at slot 7 and returns
	 * EC_ZSTD_DICT_VER_NOT_EXISTED, while 0 or any positive value matches nothing and yields null.
	 */
	public static ResponseHeaderErrorCode convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value)
				return __values[i];
		}
		return null;
	}

	/**
	 * Compares against the exact constant name held in __T, so lookups are case-sensitive and a
	 * null name returns null rather than throwing.
	 */
	public static ResponseHeaderErrorCode convert(String name) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(name))
				return __values[i];
		}
		return null;
	}

	public int value() {
		return __value;
	}

	public String toString() {
		return __T;
	}

	private ResponseHeaderErrorCode(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
