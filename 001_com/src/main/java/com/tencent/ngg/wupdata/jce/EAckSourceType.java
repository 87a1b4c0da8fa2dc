/*
 * Enum-like set of two constants, each pairing an int value with its name. The private constructor
 * files each instance into the static __values array at its index. The two convert methods scan
 * that array by value or by name and return null when nothing matches.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class EAckSourceType implements Serializable {
	public static final int _E_ACK_SOURCETYPE_SELF = 0;

	public static final int _E_ACK_SOURCETYPE_VENDOR_CHANNEL = 1;

	/**
	 * Must be declared before the constants, because static initializers run in text order and the
	 * constructor writes into this array.
	 */
	private static EAckSourceType[] __values = new EAckSourceType[2];

	public static  final EAckSourceType E_ACK_SOURCETYPE_SELF = new EAckSourceType(
			_E_ACK_SOURCETYPE_SELF, 0, "E_ACK_SOURCETYPE_SELF");

	public static  final EAckSourceType E_ACK_SOURCETYPE_VENDOR_CHANNEL = new EAckSourceType(
			_E_ACK_SOURCETYPE_VENDOR_CHANNEL, 1,
			"E_ACK_SOURCETYPE_VENDOR_CHANNEL");

	public static EAckSourceType convert(int value) {
		int i = 0;
		for (i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		return null;
	}

	public static EAckSourceType convert(String name) {
		int i = 0;
		for (i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(name)) {
				return __values[i];
			}
		}
		return null;
	}

	public String toString() {
		return __T;
	}

	public int value() {
		return __value;
	}

	private EAckSourceType(int index, int value, String name) {
		__T = name;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
