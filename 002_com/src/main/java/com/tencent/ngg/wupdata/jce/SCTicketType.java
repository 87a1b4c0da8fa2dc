/*
 * Defines the two ticket types as singletons that pair a wire int with a name. They are registered
 * in the two-slot __values array in construction order, so convert can look them up by value or by
 * name.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class SCTicketType implements Serializable {
	// Must be initialized before the constants below register themselves
	private static SCTicketType[] __values = new SCTicketType[2];

	public final static int _SC_TICKET_TYPE_NULL = 0;
	public final static SCTicketType SC_TICKET_TYPE_NULL = new SCTicketType(0, _SC_TICKET_TYPE_NULL, "SC_TICKET_TYPE_NULL");
	public final static int _SC_TICKET_TYPE_ECDHE = 1;
	public final static SCTicketType SC_TICKET_TYPE_ECDHE = new SCTicketType(1, _SC_TICKET_TYPE_ECDHE, "SC_TICKET_TYPE_ECDHE");

	/**
	 * Here slot and value coincide, so convert(1) returns SC_TICKET_TYPE_ECDHE, and any value
	 * other than 0 or 1 yields null.
	 */
	public static SCTicketType convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value)
				return __values[i];
		}
		return null;
	}

	public static SCTicketType convert(String name) {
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

	private SCTicketType(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
