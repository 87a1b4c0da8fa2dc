/*
 * Enum-like type written as a class: three fixed instances each pair an int value with a name, and
 * convert maps a value or a name back to its instance.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class BRANCH_TAG_TYPE implements Serializable {
	public static final int _E_BRANCH_NONE = 0;

	public static final int _E_GOLD = 1;

	public static final int _E_SLIVER = 2;

	/**
	 * Declared before the instances so the array exists when their constructors run during static
	 * initialization; if it were moved below them, the store by index would throw
	 * NullPointerException.
	 */
	private static BRANCH_TAG_TYPE[] __values = new BRANCH_TAG_TYPE[3];

	public static final BRANCH_TAG_TYPE E_BRANCH_NONE = new BRANCH_TAG_TYPE(
			0, 0, "E_BRANCH_NONE");

	public static final BRANCH_TAG_TYPE E_GOLD = new BRANCH_TAG_TYPE(1, 1,
			"E_GOLD");

	public static final BRANCH_TAG_TYPE E_SLIVER = new BRANCH_TAG_TYPE(2, 2,
			"E_SLIVER");

	private int __value;

	private String __T = new String();

	private BRANCH_TAG_TYPE(int index, int value, String s) {
		__T = s;
		__value = value;
		// Each instance registers itself at its index, which equals its value for all three.
		__values[index] = this;
	}

	/**
	 * Linear search by value, e.g. convert(2) returns E_SLIVER; an unknown value returns null, or
	 * trips the assertion when assertions are enabled.
	 */
	public static BRANCH_TAG_TYPE convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Matches on the name from toString, so convert("E_GOLD") gives E_GOLD; the match is
	 * case-sensitive and an unknown name returns null.
	 */
	public static BRANCH_TAG_TYPE convert(String s) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(s))
				return __values[i];
		}
		assert false;
		return null;
	}

	public int value() {
		return __value;
	}

	public String toString() {
		return __T;
	}

	private static final long serialVersionUID = 0L;
}
