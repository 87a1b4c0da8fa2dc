/*
 * Emulates an enum of seven packet types, each pairing a slot index, an int value and a name. The
 * constructor of each constant registers it into the static __values array at its index. Both
 * convert methods then do a linear scan over that array, one by number and one by name. The scan
 * relies on every slot being filled, and that holds because the seven constants use indices 0 to 6
 * exactly once.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class NGGEPkgType implements Serializable {

	public static final int _E_PKGTYPE_HEARBEAT_FOREGROUND = 1;

	public static final int _E_PKGTYPE_HEARBEAT_BACKGROUND = 2;

	public static final int _E_PKGTYPE_HEARBEAT_UNKNOWN = 3;

	public static final int _E_PKGTYPE_HANDSHAKE = 4;

	public static final int _E_PKGTYPE_RAW_PAYLOAD = 5;

	public static final int _E_PKGTYPE_CMD = 6;
	
	public static final int _E_PKGTYPE_PUSH = 7;

	// must be initialized before the instances below register themselves
	private static NGGEPkgType[] __values = new NGGEPkgType[7];

	public static final NGGEPkgType E_PKGTYPE_HEARBEAT_FOREGROUND = new NGGEPkgType(
			0, _E_PKGTYPE_HEARBEAT_FOREGROUND, "E_PKGTYPE_HEARBEAT_FOREGROUND");

	public static final NGGEPkgType E_PKGTYPE_HEARBEAT_BACKGROUND = new NGGEPkgType(
			1, _E_PKGTYPE_HEARBEAT_BACKGROUND, "E_PKGTYPE_HEARBEAT_BACKGROUND");

	public static final NGGEPkgType E_PKGTYPE_HEARBEAT_UNKNOWN = new NGGEPkgType(
			2, _E_PKGTYPE_HEARBEAT_UNKNOWN, "E_PKGTYPE_HEARBEAT_UNKNOWN");

	public static final NGGEPkgType E_PKGTYPE_HANDSHAKE = new NGGEPkgType(3,
			_E_PKGTYPE_HANDSHAKE, "E_PKGTYPE_HANDSHAKE");
	
	public static final NGGEPkgType E_PKGTYPE_RAW_PAYLOAD = new NGGEPkgType(4,
			_E_PKGTYPE_RAW_PAYLOAD, "E_PKGTYPE_RAW_PAYLOAD");

	public static final NGGEPkgType E_PKGTYPE_CMD = new NGGEPkgType(5,
			_E_PKGTYPE_CMD, "E_PKGTYPE_CMD");
	
	public static final NGGEPkgType E_PKGTYPE_PUSH = new NGGEPkgType(6,
			_E_PKGTYPE_PUSH, "E_PKGTYPE_PUSH");

	public String toString() {
		return this.__T;
	}

	public int value() {
		return this.__value;
	}

	/**
	 * Matches on the int value, not the slot index. For example, convert(5) returns
	 * E_PKGTYPE_RAW_PAYLOAD from slot 4, and a value outside 1 to 7, such as 0, returns null.
	 */
	public static NGGEPkgType convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		return null;
	}

	/**
	 * Compares by exact name, so a null or unknown string matches nothing and returns null.
	 */
	public static NGGEPkgType convert(String str) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(str)) {
				return __values[i];
			}
		}
		return null;
	}

	/**
	 * The index chooses the slot in __values, and value is what value() and convert(int) see.
	 */
	private NGGEPkgType(int index, int value, String str) {
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
