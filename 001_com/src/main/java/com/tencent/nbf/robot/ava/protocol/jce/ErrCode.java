/*
 * Maps service error codes to singleton instances, each holding its code and name, which the
 * constructor registers in a static array so that convert can look them up by code or by name.
 * Codes are sparse and include negatives, so lookup is a linear scan rather than array indexing.
 * An unknown code or name yields null, or AssertionError when assertions are enabled.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class ErrCode implements Serializable {
	/**
	 * These are the only negative codes. They are declared first here but registered last, at
	 * slots 17 and 18.
	 */
	public static final int _ERR_DCACHE_FAILED = -10000;
	public static final int _ERR_TAF_SERVER_FAILED = -10001;
	/**
	 * Codes fall in separate bands, 100 to 106, 200, 2001 and 10000 to 10007, with gaps between
	 * them, so a code's value says nothing about its slot.
	 */
	public static final int _ERR_NO_DEVICE = 100;
	public static final int _ERR_NO_MUSICACCOUNT_AUTH = 101;
	public static final int _ERR_NO_PLAYMEDIA_LIST = 102;
	public static final int _ERR_JOKE_LIST_NOT_SUPPORT = 103;
	public static final int _ERR_MUSICACCOUNT_AUTH_TIMEOUT = 104;
	public static final int _ERR_NO_MORE_MEDIA = 105;
	public static final int _ERR_NO_MORE_NEXT_MEDIA = 106;
	public static final int _ERR_DEVICE_NOT_ONLINE = 200;
	public static final int _ERR_BOT_STOP_NO_CONTENT = 2001;
	public static final int _ERR_TICKET_ERR = 10000;
	public static final int _ERR_REQ_PARAM = 10001;
	public static final int _ERR_APP_VERSION_NOT_SURPORT = 10002;
	public static final int _ERR_SWITCH_OFF = 10003;
	public static final int _ERR_CHECK_UNHEALTHY = 10004;
	public static final int _ERR_BEYOND_DAILY_TIMES_LIMIT = 10005;
	public static final int _ERR_IN_BLACK = 10006;
	public static final int _ERR_DEVICE_VERSION_NOT_SUPPORT = 10007;

	// Must be initialized before the instances below, whose constructor fills it
	private static ErrCode[] __values = new ErrCode[19];

	public static final ErrCode ERR_NO_DEVICE = new ErrCode(0, _ERR_NO_DEVICE,
			"ERR_NO_DEVICE");
	public static final ErrCode ERR_NO_MUSICACCOUNT_AUTH = new ErrCode(1,
			_ERR_NO_MUSICACCOUNT_AUTH, "ERR_NO_MUSICACCOUNT_AUTH");
	public static final ErrCode ERR_NO_PLAYMEDIA_LIST = new ErrCode(2,
			_ERR_NO_PLAYMEDIA_LIST, "ERR_NO_PLAYMEDIA_LIST");
	public static final ErrCode ERR_JOKE_LIST_NOT_SUPPORT = new ErrCode(3,
			_ERR_JOKE_LIST_NOT_SUPPORT, "ERR_JOKE_LIST_NOT_SUPPORT");
	/**
	 * Slot order does not follow numeric order: code 200 takes slot 4 ahead of code 104 at slot 5.
	 * This affects only scan order, not results, since codes are unique.
	 */
	public static final ErrCode ERR_DEVICE_NOT_ONLINE = new ErrCode(4,
			_ERR_DEVICE_NOT_ONLINE, "ERR_DEVICE_NOT_ONLINE");
	public static final ErrCode ERR_MUSICACCOUNT_AUTH_TIMEOUT = new ErrCode(5,
			_ERR_MUSICACCOUNT_AUTH_TIMEOUT, "ERR_MUSICACCOUNT_AUTH_TIMEOUT");
	public static final ErrCode ERR_NO_MORE_MEDIA = new ErrCode(6,
			_ERR_NO_MORE_MEDIA, "ERR_NO_MORE_MEDIA");
	public static final ErrCode ERR_NO_MORE_NEXT_MEDIA = new ErrCode(7,
			_ERR_NO_MORE_NEXT_MEDIA, "ERR_NO_MORE_NEXT_MEDIA");
	public static final ErrCode ERR_BOT_STOP_NO_CONTENT = new ErrCode(8,
			_ERR_BOT_STOP_NO_CONTENT, "ERR_BOT_STOP_NO_CONTENT");
	public static final ErrCode ERR_TICKET_ERR = new ErrCode(9,
			_ERR_TICKET_ERR, "ERR_TICKET_ERR");
	public static final ErrCode ERR_REQ_PARAM = new ErrCode(10,
			_ERR_REQ_PARAM, "ERR_REQ_PARAM");
	public static final ErrCode ERR_APP_VERSION_NOT_SURPORT = new ErrCode(11,
			_ERR_APP_VERSION_NOT_SURPORT, "ERR_APP_VERSION_NOT_SURPORT");
	public static final ErrCode ERR_SWITCH_OFF = new ErrCode(12,
			_ERR_SWITCH_OFF, "ERR_SWITCH_OFF");
	public static final ErrCode ERR_CHECK_UNHEALTHY = new ErrCode(13,
			_ERR_CHECK_UNHEALTHY, "ERR_CHECK_UNHEALTHY");
	public static final ErrCode ERR_BEYOND_DAILY_TIMES_LIMIT = new ErrCode(14,
			_ERR_BEYOND_DAILY_TIMES_LIMIT, "ERR_BEYOND_DAILY_TIMES_LIMIT");
	public static final ErrCode ERR_IN_BLACK = new ErrCode(15,
			_ERR_IN_BLACK, "ERR_IN_BLACK");
	public static final ErrCode ERR_DEVICE_VERSION_NOT_SUPPORT = new ErrCode(16,
			_ERR_DEVICE_VERSION_NOT_SUPPORT, "ERR_DEVICE_VERSION_NOT_SUPPORT");
	public static final ErrCode ERR_DCACHE_FAILED = new ErrCode(17,
			_ERR_DCACHE_FAILED, "ERR_DCACHE_FAILED");
	public static final ErrCode ERR_TAF_SERVER_FAILED = new ErrCode(18,
			_ERR_TAF_SERVER_FAILED, "ERR_TAF_SERVER_FAILED");
	public int value() {
		return __value;
	}

	/**
	 * For example, convert(-10001) scans all 19 slots and matches at the last one, slot 18;
	 * convert(0) matches nothing and reaches the assert.
	 */
	public static ErrCode convert(int value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static ErrCode convert(String name) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].toString().equals(name))
				return __values[i];
		}
		assert false;
		return null;
	}

	public String toString() {
		return __T;
	}

	/**
	 * Called once per constant during class initialization. The index must be below 19, or
	 * initialization fails with ArrayIndexOutOfBoundsException.
	 */
	private ErrCode(int index, int value, String name) {
		__T = name;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
