package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

/**
 * Closed set of three platform constants. Each constructor call stores the instance at its array
 * index, while value() returns a separate wire number, so slot 0 holds value 1.
 */
public final class EPlatformType implements Serializable {
	public static final int _EPLATFORMTYPE_IOS = 1;

	public static final int _EPLATFORMTYPE_ANDROID = 2;

	public static final int _EPLATFORMTYPE_LINUX = 3;

	private static EPlatformType[] __values = new EPlatformType[3];

	public static  final EPlatformType EPLATFORMTYPE_IOS = new EPlatformType(
			0, 1, "EPLATFORMTYPE_IOS");

	public static  final EPlatformType EPLATFORMTYPE_ANDROID = new EPlatformType(
			1, 2, "EPLATFORMTYPE_ANDROID");

	public static  final EPlatformType EPLATFORMTYPE_LINUX = new EPlatformType(
			2, 3, "EPLATFORMTYPE_LINUX");

	/**
	 * Linear scan over all three slots: convert(2) returns EPLATFORMTYPE_ANDROID from slot 1, and
	 * convert(0) finds nothing and returns null.
	 */
	public static EPlatformType convert(int value) {
		int i = 0;
		for (i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		return null;
	}

	public static EPlatformType convert(String name) {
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

	private EPlatformType(int index, int value, String name) {
		__T = name;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
