/*
 * Maps three task codes, 1 to 3, to singleton instances that the constructor stores at slots 0 to
 * 2 of a static array. convert finds an instance by code or by name with a linear scan, and
 * returns null when nothing matches unless assertions are enabled, in which case it throws
 * AssertionError.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class EWzryQualifyTaskId implements Serializable {
	public static final int _E_TASK_WZRY_BATTLE = 1;
	public static final int _E_TASK_WZRY_VIDEO = 2;
	public static final int _E_TASK_WZRY_REPLAY = 3;

	// Must be initialized before the instances below, whose constructor fills it
	private static EWzryQualifyTaskId[] __values = new EWzryQualifyTaskId[3];

	public static final EWzryQualifyTaskId E_TASK_WZRY_BATTLE = new EWzryQualifyTaskId(
			0, _E_TASK_WZRY_BATTLE, "E_TASK_WZRY_BATTLE");
	public static final EWzryQualifyTaskId E_TASK_WZRY_VIDEO = new EWzryQualifyTaskId(
			1, _E_TASK_WZRY_VIDEO, "E_TASK_WZRY_VIDEO");
	public static final EWzryQualifyTaskId E_TASK_WZRY_REPLAY = new EWzryQualifyTaskId(
			2, _E_TASK_WZRY_REPLAY, "E_TASK_WZRY_REPLAY");

	public int value() {
		return __value;
	}

	/**
	 * For example, convert(2) matches at slot 1, while convert(4) finds nothing and falls through
	 * to the assert.
	 */
	public static EWzryQualifyTaskId convert(int value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static EWzryQualifyTaskId convert(String name) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].toString().equals(name))
				return __values[i];
		}
		assert false;
		return null;
	}

	public String toString() {
		return __T;
	}

	private EWzryQualifyTaskId(int index, int value, String name) {
		__T = name;
		__value = value;
		__values[index] = this;
	}

	/**
	 * Fixed version identifier for Java serialization of instances.
	 */
	private static final long serialVersionUID = 0;
	private String __T = new String();
	private int __value;
}
