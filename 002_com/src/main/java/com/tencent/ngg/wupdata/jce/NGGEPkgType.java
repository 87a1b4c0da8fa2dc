/*
 * Enum-style list of eight package kinds, with wire values 1 to 8 stored at array indexes 0 to 7.
 * Each instance registers itself in __values from the private constructor. convert scans that
 * array to map a wire value or a name back to an instance, and returns null when nothing matches.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class NGGEPkgType implements Serializable
{
	public static final int _E_PKGTYPE_HEARBEAT_FOREGROUND= 1;

	public static final int _E_PKGTYPE_HEARBEAT_BACKGROUND= 2;
	
	public static final int _E_PKGTYPE_HEARBEAT_UNKNOWN= 3;

	public static final int _E_PKGTYPE_HANDSHAKE= 4;

	public static final int _E_PKGTYPE_RAW_PAYLOAD= 5;

	public static final int _E_PKGTYPE_CMD= 6;

	public static final int _E_PKGTYPE_PUSH= 7;
	
	public static final int _E_PKGTYPE_DOWNSTREAM_CMD= 8;

	/**
	 * Sized 8 to match the eight instances, because convert calls a method on every slot. It must
	 * stay declared before the instances so the array exists when their constructors run.
	 */
	private static NGGEPkgType[] __values = new NGGEPkgType[8];

	public static final NGGEPkgType E_PKGTYPE_HEARBEAT_FOREGROUND = new NGGEPkgType(0,_E_PKGTYPE_HEARBEAT_FOREGROUND,"E_PKGTYPE_HEARBEAT_FOREGROUND");

	public static final NGGEPkgType E_PKGTYPE_HEARBEAT_BACKGROUND = new NGGEPkgType(1,_E_PKGTYPE_HEARBEAT_BACKGROUND,"E_PKGTYPE_HEARBEAT_BACKGROUND");
	
	public static final NGGEPkgType E_PKGTYPE_HEARBEAT_UNKNOWN = new NGGEPkgType(2,_E_PKGTYPE_HEARBEAT_UNKNOWN,"E_PKGTYPE_HEARBEAT_UNKNOWN");

	public static final NGGEPkgType E_PKGTYPE_HANDSHAKE = new NGGEPkgType(3,_E_PKGTYPE_HANDSHAKE,"E_PKGTYPE_HANDSHAKE");

	public static final NGGEPkgType E_PKGTYPE_RAW_PAYLOAD = new NGGEPkgType(4,_E_PKGTYPE_RAW_PAYLOAD,"E_PKGTYPE_RAW_PAYLOAD");

	public static final NGGEPkgType E_PKGTYPE_CMD = new NGGEPkgType(5,_E_PKGTYPE_CMD,"E_PKGTYPE_CMD");

	public static final NGGEPkgType E_PKGTYPE_PUSH = new NGGEPkgType(6,_E_PKGTYPE_PUSH,"E_PKGTYPE_PUSH");
	
	public static final NGGEPkgType E_PKGTYPE_DOWNSTREAM_CMD= new NGGEPkgType(7,_E_PKGTYPE_DOWNSTREAM_CMD,"E_PKGTYPE_DOWNSTREAM_CMD");

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	/**
	 * Matches on the wire value, not the array index: convert(5) walks to index 4 and returns
	 * E_PKGTYPE_RAW_PAYLOAD, while convert(0) finds no match and returns null.
	 */
	public static NGGEPkgType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
			if(__values[i].value() == value)
				return __values[i];

		return null;
	}

	/**
	 * Compares each stored name with equals, so a null or unknown name matches nothing and yields
	 * null.
	 */
	public static NGGEPkgType convert(String value)
	{
		for(int i = 0; i < __values.length; i++)
			if(__values[i].toString().equals(value))
				return __values[i];

		return null;
	}

	private NGGEPkgType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
