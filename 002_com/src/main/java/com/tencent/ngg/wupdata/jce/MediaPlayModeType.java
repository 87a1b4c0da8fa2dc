/*
 * Enum-style set of four play modes, each instance pairing an int wire value with its name. Each
 * private constructor call registers the instance in __values at its index. Both convert methods
 * scan that array, so __values must be created before the instances and sized to their count.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class MediaPlayModeType implements Serializable
{
	public static final int _PLAY_MODE_SEQ_LOOP= 0;

	public static final int _PLAY_MODE_SEQ= 1;

	public static final int _PLAY_MODE_SINGLE_LOOP= 2;

	public static final int _PLAY_MODE_RANDOM= 3;

	/**
	 * Declared above the instances so that static initialization creates it first, before any
	 * constructor writes into it. Its length must equal the instance count, since convert reads
	 * every slot.
	 */
	private static MediaPlayModeType[] __values = new MediaPlayModeType[4];

	public static final com.tencent.ngg.wupdata.jce.MediaPlayModeType PLAY_MODE_SEQ_LOOP = new com.tencent.ngg.wupdata.jce.MediaPlayModeType(0,_PLAY_MODE_SEQ_LOOP,"PLAY_MODE_SEQ_LOOP");

	public static final com.tencent.ngg.wupdata.jce.MediaPlayModeType PLAY_MODE_SEQ = new com.tencent.ngg.wupdata.jce.MediaPlayModeType(1,_PLAY_MODE_SEQ,"PLAY_MODE_SEQ");

	public static final com.tencent.ngg.wupdata.jce.MediaPlayModeType PLAY_MODE_SINGLE_LOOP = new com.tencent.ngg.wupdata.jce.MediaPlayModeType(2,_PLAY_MODE_SINGLE_LOOP,"PLAY_MODE_SINGLE_LOOP");

	public static final com.tencent.ngg.wupdata.jce.MediaPlayModeType PLAY_MODE_RANDOM = new com.tencent.ngg.wupdata.jce.MediaPlayModeType(3,_PLAY_MODE_RANDOM,"PLAY_MODE_RANDOM");

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	/**
	 * Returns the instance whose value matches, so convert(2) gives PLAY_MODE_SINGLE_LOOP and an
	 * unmatched value such as 7 returns null.
	 */
	public static com.tencent.ngg.wupdata.jce.MediaPlayModeType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
			if(__values[i].value() == value)
				return __values[i];

		return null;
	}

	public static com.tencent.ngg.wupdata.jce.MediaPlayModeType convert(String value)
	{
		for(int i = 0; i < __values.length; i++)
			if(__values[i].toString().equals(value))
				return __values[i];

		return null;
	}

	private MediaPlayModeType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
