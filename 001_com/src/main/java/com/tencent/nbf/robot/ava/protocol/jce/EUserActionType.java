/*
 * Defines a closed set of user action kinds as singleton objects, each pairing a wire integer with
 * its own name string. The public int constants hold the raw codes, and the matching static
 * instances wrap them. Each constructor call stores its instance at a fixed slot of a shared
 * static array, filled once during class initialization, and both convert methods scan that array.
 * Callers go from a raw code or a name to the instance with convert, and back again with value()
 * or toString().
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class EUserActionType implements Serializable {
	/**
	 * Raw codes run from 1 through 44 without gaps. They are compile-time constants, so they can
	 * serve as switch case labels, and the instances below reuse them instead of repeating the
	 * literals.
	 */
	public static final int _E_USER_ACTION_TYPE_ROBOT_RADIO = 1;
	public static final int _E_USER_ACTION_TYPE_ROBOT_HAPPY = 2;
	public static final int _E_USER_ACTION_TYPE_ROBOT_ANGRY = 3;
	public static final int _E_USER_ACTION_TYPE_ROBOT_MUSIC = 4;
	public static final int _E_USER_ACTION_TYPE_ROBOT_JOKE = 5;
	public static final int _E_USER_ACTION_TYPE_ROBOT_WEATHER = 6;
	public static final int _E_USER_ACTION_TYPE_ROBOT_CIRCLE = 7;
	public static final int _E_USER_ACTION_TYPE_ROBOT_MORNING = 8;
	public static final int _E_USER_ACTION_TYPE_ROBOT_EVENING = 9;
	public static final int _E_USER_ACTION_TYPE_ROBOT_ASTRO = 10;
	public static final int _E_USER_ACTION_TYPE_ROBOT_STORY = 11;
	public static final int _E_USER_ACTION_TYPE_ROBOT_NEWS = 12;
	public static final int _E_USER_ACTION_TYPE_APP_UPLOAD = 13;
	public static final int _E_USER_ACTION_TYPE_APP_COMMENT_HOMEPAGE = 14;
	public static final int _E_USER_ACTION_TYPE_APP_COMMENT_VIDEO = 15;
	public static final int _E_USER_ACTION_TYPE_APP_TALK_TO_DAJI = 16;
	public static final int _E_USER_ACTION_TYPE_APP_PRURITUS_DAJI = 17;
	public static final int _E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HAND = 18;
	public static final int _E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HEAD = 19;
	public static final int _E_USER_ACTION_TYPE_APP_TOUCH_DAJI_TAIL = 20;
	public static final int _E_USER_ACTION_TYPE_APP_SHARE_VIDEO = 21;
	public static final int _E_USER_ACTION_TYPE_APP_SHARE_AFTER_WAR = 22;
	/**
	 * Codes 23, 24 and 28 carry the ROBOT prefix even though they sit among APP codes, so the
	 * prefix cannot be inferred from a numeric range.
	 */
	public static final int _E_USER_ACTION_TYPE_ROBOT_IN_WAR = 23;
	public static final int _E_USER_ACTION_TYPE_ROBOT_ALARM = 24;
	public static final int _E_USER_ACTION_TYPE_APP_UGC_CONVERSATION = 25;
	public static final int _E_USER_ACTION_TYPE_APP_UGC_SPEAKING = 26;
	public static final int _E_USER_ACTION_TYPE_APP_GIFT = 27;
	public static final int _E_USER_ACTION_TYPE_ROBOT_BUY_MOVIE_TICKET = 28;
	/**
	 * Codes 29 to 44 come in related sets: comment codes are split at below and above ten
	 * characters, and cancel codes 41 to 44 mirror the names of praise codes 35, 36, 31 and 32.
	 */
	public static final int _E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_BELOW_TEN_CHAR = 29;
	public static final int _E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_ABOVE_TEN_CHAR = 30;
	public static final int _E_USER_ACTION_TYPE_APP_PRAISE_VIDEO = 31;
	public static final int _E_USER_ACTION_TYPE_APP_PRAISE_VIDEO_COMMENT = 32;
	public static final int _E_USER_ACTION_TYPE_APP_COMMENT_FEED_BELOW_TEN_CHAR = 33;
	public static final int _E_USER_ACTION_TYPE_APP_COMMENT_FEED_ABOVE_TEN_CHAR = 34;
	public static final int _E_USER_ACTION_TYPE_APP_PRAISE_FEED = 35;
	public static final int _E_USER_ACTION_TYPE_APP_PRAISE_FEED_COMMENT = 36;
	public static final int _E_USER_ACTION_TYPE_APP_VISIT_OTHER_PAGE = 37;
	public static final int _E_USER_ACTION_TYPE_APP_CANCEL_UPLOAD_VIDEO = 38;
	public static final int _E_USER_ACTION_TYPE_APP_DEL_COMMENT_BELOW_TEN_CHAR = 39;
	public static final int _E_USER_ACTION_TYPE_APP_DEL_COMMENT_ABOVE_TEN_CHAR = 40;
	public static final int _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED = 41;
	public static final int _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED_COMMENT = 42;
	public static final int _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO = 43;
	public static final int _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO_COMMENT = 44;

	// Must be initialized before the instances below, whose constructor fills it
	private static EUserActionType[] __values = new EUserActionType[44];

	/**
	 * Each instance sits at array slot value minus one, for example E_USER_ACTION_TYPE_APP_GIFT at
	 * slot 26 with code 27. The slot is only the lookup position and is never exposed. A slot
	 * outside 0 to 43 would throw ArrayIndexOutOfBoundsException while the class initializes.
	 * Adding a code means enlarging the array and using the next free slot, because reusing a slot
	 * silently replaces the earlier entry for lookups.
	 */
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_RADIO = new EUserActionType(0, _E_USER_ACTION_TYPE_ROBOT_RADIO, "E_USER_ACTION_TYPE_ROBOT_RADIO");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_HAPPY = new EUserActionType(1, _E_USER_ACTION_TYPE_ROBOT_HAPPY, "E_USER_ACTION_TYPE_ROBOT_HAPPY");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_ANGRY = new EUserActionType(2, _E_USER_ACTION_TYPE_ROBOT_ANGRY, "E_USER_ACTION_TYPE_ROBOT_ANGRY");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_MUSIC = new EUserActionType(3, _E_USER_ACTION_TYPE_ROBOT_MUSIC, "E_USER_ACTION_TYPE_ROBOT_MUSIC");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_JOKE = new EUserActionType(4, _E_USER_ACTION_TYPE_ROBOT_JOKE, "E_USER_ACTION_TYPE_ROBOT_JOKE");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_WEATHER = new EUserActionType(5, _E_USER_ACTION_TYPE_ROBOT_WEATHER, "E_USER_ACTION_TYPE_ROBOT_WEATHER");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_CIRCLE = new EUserActionType(6, _E_USER_ACTION_TYPE_ROBOT_CIRCLE, "E_USER_ACTION_TYPE_ROBOT_CIRCLE");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_MORNING = new EUserActionType(7, _E_USER_ACTION_TYPE_ROBOT_MORNING, "E_USER_ACTION_TYPE_ROBOT_MORNING");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_EVENING = new EUserActionType(8, _E_USER_ACTION_TYPE_ROBOT_EVENING, "E_USER_ACTION_TYPE_ROBOT_EVENING");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_ASTRO = new EUserActionType(9, _E_USER_ACTION_TYPE_ROBOT_ASTRO, "E_USER_ACTION_TYPE_ROBOT_ASTRO");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_STORY = new EUserActionType(10, _E_USER_ACTION_TYPE_ROBOT_STORY, "E_USER_ACTION_TYPE_ROBOT_STORY");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_NEWS = new EUserActionType(11, _E_USER_ACTION_TYPE_ROBOT_NEWS, "E_USER_ACTION_TYPE_ROBOT_NEWS");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_UPLOAD = new EUserActionType(12, _E_USER_ACTION_TYPE_APP_UPLOAD, "E_USER_ACTION_TYPE_APP_UPLOAD");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_COMMENT_HOMEPAGE = new EUserActionType(13, _E_USER_ACTION_TYPE_APP_COMMENT_HOMEPAGE, "E_USER_ACTION_TYPE_APP_COMMENT_HOMEPAGE");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_COMMENT_VIDEO = new EUserActionType(14, _E_USER_ACTION_TYPE_APP_COMMENT_VIDEO, "E_USER_ACTION_TYPE_APP_COMMENT_VIDEO");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_TALK_TO_DAJI = new EUserActionType(15, _E_USER_ACTION_TYPE_APP_TALK_TO_DAJI, "E_USER_ACTION_TYPE_APP_TALK_TO_DAJI");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_PRURITUS_DAJI = new EUserActionType(16, _E_USER_ACTION_TYPE_APP_PRURITUS_DAJI, "E_USER_ACTION_TYPE_APP_PRURITUS_DAJI");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HAND = new EUserActionType(17, _E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HAND, "E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HAND");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HEAD = new EUserActionType(18, _E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HEAD, "E_USER_ACTION_TYPE_APP_TOUCH_DAJI_HEAD");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_TOUCH_DAJI_TAIL = new EUserActionType(19, _E_USER_ACTION_TYPE_APP_TOUCH_DAJI_TAIL, "E_USER_ACTION_TYPE_APP_TOUCH_DAJI_TAIL");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_SHARE_VIDEO = new EUserActionType(20, _E_USER_ACTION_TYPE_APP_SHARE_VIDEO, "E_USER_ACTION_TYPE_APP_SHARE_VIDEO");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_SHARE_AFTER_WAR = new EUserActionType(21, _E_USER_ACTION_TYPE_APP_SHARE_AFTER_WAR, "E_USER_ACTION_TYPE_APP_SHARE_AFTER_WAR");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_IN_WAR = new EUserActionType(22, _E_USER_ACTION_TYPE_ROBOT_IN_WAR, "E_USER_ACTION_TYPE_ROBOT_IN_WAR");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_ALARM = new EUserActionType(23, _E_USER_ACTION_TYPE_ROBOT_ALARM, "E_USER_ACTION_TYPE_ROBOT_ALARM");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_UGC_CONVERSATION = new EUserActionType(24, _E_USER_ACTION_TYPE_APP_UGC_CONVERSATION, "E_USER_ACTION_TYPE_APP_UGC_CONVERSATION");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_UGC_SPEAKING = new EUserActionType(25, _E_USER_ACTION_TYPE_APP_UGC_SPEAKING, "E_USER_ACTION_TYPE_APP_UGC_SPEAKING");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_GIFT = new EUserActionType(26, _E_USER_ACTION_TYPE_APP_GIFT, "E_USER_ACTION_TYPE_APP_GIFT");
	public static final EUserActionType E_USER_ACTION_TYPE_ROBOT_BUY_MOVIE_TICKET = new EUserActionType(27, _E_USER_ACTION_TYPE_ROBOT_BUY_MOVIE_TICKET, "E_USER_ACTION_TYPE_ROBOT_BUY_MOVIE_TICKET");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_BELOW_TEN_CHAR = new EUserActionType(28, _E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_BELOW_TEN_CHAR, "E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_BELOW_TEN_CHAR");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_ABOVE_TEN_CHAR = new EUserActionType(29, _E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_ABOVE_TEN_CHAR, "E_USER_ACTION_TYPE_APP_COMMENT_VIDEO_ABOVE_TEN_CHAR");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_PRAISE_VIDEO = new EUserActionType(30, _E_USER_ACTION_TYPE_APP_PRAISE_VIDEO, "E_USER_ACTION_TYPE_APP_PRAISE_VIDEO");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_PRAISE_VIDEO_COMMENT = new EUserActionType(31, _E_USER_ACTION_TYPE_APP_PRAISE_VIDEO_COMMENT, "E_USER_ACTION_TYPE_APP_PRAISE_VIDEO_COMMENT");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_COMMENT_FEED_BELOW_TEN_CHAR = new EUserActionType(32, _E_USER_ACTION_TYPE_APP_COMMENT_FEED_BELOW_TEN_CHAR, "E_USER_ACTION_TYPE_APP_COMMENT_FEED_BELOW_TEN_CHAR");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_COMMENT_FEED_ABOVE_TEN_CHAR = new EUserActionType(33, _E_USER_ACTION_TYPE_APP_COMMENT_FEED_ABOVE_TEN_CHAR, "E_USER_ACTION_TYPE_APP_COMMENT_FEED_ABOVE_TEN_CHAR");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_PRAISE_FEED = new EUserActionType(34, _E_USER_ACTION_TYPE_APP_PRAISE_FEED, "E_USER_ACTION_TYPE_APP_PRAISE_FEED");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_PRAISE_FEED_COMMENT = new EUserActionType(35, _E_USER_ACTION_TYPE_APP_PRAISE_FEED_COMMENT, "E_USER_ACTION_TYPE_APP_PRAISE_FEED_COMMENT");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_VISIT_OTHER_PAGE = new EUserActionType(36, _E_USER_ACTION_TYPE_APP_VISIT_OTHER_PAGE, "E_USER_ACTION_TYPE_APP_VISIT_OTHER_PAGE");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_CANCEL_UPLOAD_VIDEO = new EUserActionType(37, _E_USER_ACTION_TYPE_APP_CANCEL_UPLOAD_VIDEO, "E_USER_ACTION_TYPE_APP_CANCEL_UPLOAD_VIDEO");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_DEL_COMMENT_BELOW_TEN_CHAR = new EUserActionType(38, _E_USER_ACTION_TYPE_APP_DEL_COMMENT_BELOW_TEN_CHAR, "E_USER_ACTION_TYPE_APP_DEL_COMMENT_BELOW_TEN_CHAR");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_DEL_COMMENT_ABOVE_TEN_CHAR = new EUserActionType(39, _E_USER_ACTION_TYPE_APP_DEL_COMMENT_ABOVE_TEN_CHAR, "E_USER_ACTION_TYPE_APP_DEL_COMMENT_ABOVE_TEN_CHAR");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED = new EUserActionType(40, _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED, "E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED_COMMENT = new EUserActionType(41, _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED_COMMENT, "E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_FEED_COMMENT");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO = new EUserActionType(42, _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO, "E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO");
	public static final EUserActionType E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO_COMMENT = new EUserActionType(43, _E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO_COMMENT, "E_USER_ACTION_TYPE_APP_CANCEL_PRAISE_VIDEO_COMMENT");

	/**
	 * Returns the wire code, not the array slot: E_USER_ACTION_TYPE_ROBOT_RADIO gives 1 even
	 * though it is stored at slot 0.
	 */
	public int value() {
		return __value;
	}

	/**
	 * Linear scan over all 44 slots that returns the first instance whose code equals the
	 * argument; because codes are unique, that first match is the only one. For example,
	 * convert(17) checks slots 0 to 16 and returns E_USER_ACTION_TYPE_APP_PRURITUS_DAJI.
	 */
	public static EUserActionType convert(int value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].value() == value)
				return __values[i];
		}
		// Reached for codes outside 1 to 44, such as 0 or 45. With assertions enabled this throws
		// AssertionError; otherwise the method returns null, so callers must handle null.
		assert false;
		return null;
	}

	/**
	 * Matches by exact, case-sensitive name as returned by toString, which equals the constant's
	 * field name. A null argument matches nothing, since equals(null) is false.
	 */
	public static EUserActionType convert(String name) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].toString().equals(name))
				return __values[i];
		}
		// Same failure path as the numeric lookup: AssertionError under -ea, otherwise null for an
		// unknown name.
		assert false;
		return null;
	}

	/**
	 * Returns the registered name, which is also the key accepted by convert(String), so the two
	 * round-trip.
	 */
	public String toString() {
		return __T;
	}

	/**
	 * Private, so no instances exist beyond the static constants. It runs during class
	 * initialization, once per constant, in declaration order.
	 */
	private EUserActionType(int index, int value, String name) {
		__T = name;
		__value = value;
		// This self-registration is what makes the instance findable by both convert methods.
		__values[index] = this;
	}

	/**
	 * The field initializer runs before the constructor body, so the name replaces this empty
	 * string in every constructed instance.
	 */
	private String __T = new String();
	/**
	 * Wire code, set once in the constructor and never changed afterwards.
	 */
	private int __value;
}
