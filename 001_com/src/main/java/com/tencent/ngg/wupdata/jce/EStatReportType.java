package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

/**
 * Closed set of nine statistics report kinds, each an instance pairing an int code with its name.
 * The private constructor places every instance into __values at its index, so the static fields
 * must be built after that array exists. convert(int) and convert(String) scan the array in slot
 * order and return null when nothing matches. toString() returns the name, and convert(String)
 * compares against that name.
 */
public final class EStatReportType implements Serializable {
	public static final int _EStatReportType_DurationReport = 1;

	public static final int _EStatReportType_HLConnEvent = 2;

	public static final int _EStatReportType_HLDisconnEvent = 3;

	public static final int _EStatReportType_HLReqRspEvent = 4;

	public static final int _EStatReportType_EventPush = 5;

	public static final int _EStatReportType_HLHeartBeat = 6;

	public static final int _EStatReportType_StatCSChannelData = 7;

	public static final int _EStatReportType_StatApiInvoking = 8;

	public static final int _EStatReportType_JY_ExposureClickReport = 1000;

	/**
	 * Size nine matches the nine constructor calls with indices 0 to 8. A new constant needs a
	 * larger array and the next free index, or the constructor throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static EStatReportType[] __values = new EStatReportType[9];

	public static  final EStatReportType EStatReportType_DurationReport = new EStatReportType(
			0, 1, "EStatReportType_DurationReport");

	public static  final EStatReportType EStatReportType_HLConnEvent = new EStatReportType(
			1, 2, "EStatReportType_HLConnEvent");

	public static  final EStatReportType EStatReportType_HLDisconnEvent = new EStatReportType(
			2, 3, "EStatReportType_HLDisconnEvent");

	public static  final EStatReportType EStatReportType_HLReqRspEvent = new EStatReportType(
			3, 4, "EStatReportType_HLReqRspEvent");

	public static  final EStatReportType EStatReportType_EventPush = new EStatReportType(
			4, 5, "EStatReportType_EventPush");

	public static  final EStatReportType EStatReportType_HLHeartBeat = new EStatReportType(
			5, 6, "EStatReportType_HLHeartBeat");

	public static  final EStatReportType EStatReportType_StatCSChannelData = new EStatReportType(
			6, 7, "EStatReportType_StatCSChannelData");

	public static  final EStatReportType EStatReportType_StatApiInvoking = new EStatReportType(
			7, 8, "EStatReportType_StatApiInvoking");

	/**
	 * Code 1000 breaks the run 1 to 8, so slot and code are unrelated here: index 8, value 1000.
	 */
	public static  final EStatReportType EStatReportType_JY_ExposureClickReport = new EStatReportType(
			8, 1000, "EStatReportType_JY_ExposureClickReport");

	/**
	 * convert(1000) checks slots 0 through 8 and returns the last one; convert(9) matches none and
	 * returns null.
	 */
	public static EStatReportType convert(int value) {
		int i = 0;
		for (i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		return null;
	}

	public static EStatReportType convert(String name) {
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

	private EStatReportType(int index, int value, String name) {
		__T = name;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
