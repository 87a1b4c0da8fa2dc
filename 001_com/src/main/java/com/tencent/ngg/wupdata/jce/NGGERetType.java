/*
 * Emulates an enum of four error result types. Each constant registers itself in __values at its
 * index, and the convert methods scan that array by int value or by name, returning null on no
 * match.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class NGGERetType implements Serializable {

	public static final int _E_RETTYPE_PACKET_ERROR = 1;

	public static final int _E_RETTYPE_UNCOMPRESS_ERROR = 2;

	public static final int _E_RETTYPE_DECRYPT_ERROR = 3;

	public static final int _E_RETTYPE_BACKEND_ERROR = 4;

	// must be initialized before the instances below register themselves
	private static NGGERetType[] __values = new NGGERetType[4];

	public static final NGGERetType E_RETTYPE_PACKET_ERROR = new NGGERetType(0,
			_E_RETTYPE_PACKET_ERROR, "E_RETTYPE_PACKET_ERROR");

	public static final NGGERetType E_RETTYPE_UNCOMPRESS_ERROR = new NGGERetType(
			1, _E_RETTYPE_UNCOMPRESS_ERROR, "E_RETTYPE_UNCOMPRESS_ERROR");

	public static final NGGERetType E_RETTYPE_DECRYPT_ERROR = new NGGERetType(
			2, _E_RETTYPE_DECRYPT_ERROR, "E_RETTYPE_DECRYPT_ERROR");

	public static final NGGERetType E_RETTYPE_BACKEND_ERROR = new NGGERetType(
			3, _E_RETTYPE_BACKEND_ERROR, "E_RETTYPE_BACKEND_ERROR");

	public String toString() {
		return this.__T;
	}

	public int value() {
		return this.__value;
	}

	/**
	 * Values run from 1 to 4 while slots run from 0 to 3. So convert(3) returns
	 * E_RETTYPE_DECRYPT_ERROR from slot 2, and convert(0) returns null.
	 */
	public static NGGERetType convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		return null;
	}

	public static NGGERetType convert(String str) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(str)) {
				return __values[i];
			}
		}
		return null;
	}

	/**
	 * The constant becomes reachable from both convert methods only through this registration into
	 * __values.
	 */
	private NGGERetType(int index, int value, String str) {
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
