/*
 * Enumerates playback commands and song events as a fixed set of singleton objects, each pairing
 * an int wire value with its constant name. Every constructor call files the new instance into the
 * static __values array at the given index. Both convert methods scan that array linearly, so
 * lookups work only after class initialisation has registered all twelve constants.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class PlayCommandType implements Serializable {
	// Must be initialized before the constants below register themselves
	private static PlayCommandType[] __values = new PlayCommandType[12];

	/**
	 * 播放歌曲
	 */
	public final static int _CONTROL_PLAY = 1;
	/**
	 * The first constructor argument is the array slot and the second is the wire value. Here each
	 * value is its slot plus one, so CONTROL_PLAY sits in slot 0 with value 1.
	 */
	public final static PlayCommandType CONTROL_PLAY = new PlayCommandType(0, _CONTROL_PLAY, "CONTROL_PLAY");

	/**
	 * 继续播放歌曲
	 */
	public final static int _CONTROL_RESUME = 2;
	public final static PlayCommandType CONTROL_RESUME = new PlayCommandType(1, _CONTROL_RESUME, "CONTROL_RESUME");

	/**
	 * 暂停歌曲
	 */
	public final static int _CONTROL_PAUSE = 3;
	public final static PlayCommandType CONTROL_PAUSE = new PlayCommandType(2, _CONTROL_PAUSE, "CONTROL_PAUSE");

	/**
	 * 下一首
	 */
	public final static int _CONTROL_PLAY_NEXT = 4;
	public final static PlayCommandType CONTROL_PLAY_NEXT = new PlayCommandType(3, _CONTROL_PLAY_NEXT, "CONTROL_PLAY_NEXT");

	/**
	 * 上一首
	 */
	public final static int _CONTROL_PLAY_LAST = 5;
	public final static PlayCommandType CONTROL_PLAY_LAST = new PlayCommandType(4, _CONTROL_PLAY_LAST, "CONTROL_PLAY_LAST");

	/**
	 * 播放模式变化
	 */
	public final static int _CONTROL_PLAY_MODE_CHANGE = 6;
	public final static PlayCommandType CONTROL_PLAY_MODE_CHANGE = new PlayCommandType(5, _CONTROL_PLAY_MODE_CHANGE, "CONTROL_PLAY_MODE_CHANGE");

	/**
	 * 改变音量
	 */
	public final static int _CONTROL_VOL_CHANGE = 7;
	public final static PlayCommandType CONTROL_VOL_CHANGE = new PlayCommandType(6, _CONTROL_VOL_CHANGE, "CONTROL_VOL_CHANGE");

	/**
	 * 停止播放
	 */
	public final static int _CONTROL_STOP = 8;
	public final static PlayCommandType CONTROL_STOP = new PlayCommandType(7, _CONTROL_STOP, "CONTROL_STOP");

	/**
	 * 更新播放进度
	 */
	public final static int _CONTROL_PROGRESS = 9;
	public final static PlayCommandType CONTROL_PROGRESS = new PlayCommandType(8, _CONTROL_PROGRESS, "CONTROL_PROGRESS");

	/**
	 * 随机列表播放
	 */
	public final static int _CONTROL_PLAY_LIST_RANDOM = 10;
	public final static PlayCommandType CONTROL_PLAY_LIST_RANDOM = new PlayCommandType(9, _CONTROL_PLAY_LIST_RANDOM, "CONTROL_PLAY_LIST_RANDOM");

	public final static int _EVENT_COLLECT_SONG = 11;
	public final static PlayCommandType EVENT_COLLECT_SONG = new PlayCommandType(10, _EVENT_COLLECT_SONG, "EVENT_COLLECT_SONG");
	public final static int _EVENT_UNCOLLECT_SONG = 12;

	/**
	 * Slots 0 to 11 fill the twelve-element array exactly. A new constant needs both a larger
	 * array and an unused slot, because convert dereferences every slot and a null one would
	 * throw.
	 */
	public final static PlayCommandType EVENT_UNCOLLECT_SONG = new PlayCommandType(11, _EVENT_UNCOLLECT_SONG, "EVENT_UNCOLLECT_SONG");
	/**
	 * Returns the constant whose wire value matches, scanning from slot 0. For example, convert(4)
	 * stops at slot 3 and returns CONTROL_PLAY_NEXT, while an unregistered value such as 0 or 13
	 * yields null.
	 */
	public static PlayCommandType convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value)
				return __values[i];
		}
		return null;
	}

	/**
	 * Matches against toString, which is the exact constant name. The comparison is therefore
	 * case-sensitive, and a null or unknown name yields null.
	 */
	public static PlayCommandType convert(String name) {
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

	private PlayCommandType(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
