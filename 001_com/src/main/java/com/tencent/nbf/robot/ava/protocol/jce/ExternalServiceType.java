/*
 * Enum-like set of two external service kinds, each with a numeric wire value and a name. The
 * private constructor stores each instance into the shared __values array at its slot, and the two
 * convert methods search that array to map a value or a name back to its constant.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class ExternalServiceType implements Serializable {
    public static final int _SERVICE_CAT_EYE_MOVIE = 1;
    public static final int _SERVICE_PHONE_CHARGE = 2;
    private static final long serialVersionUID = 0;
    /**
     * Indexed by declaration slot rather than by wire value, so slot 0 holds the constant whose
     * value is 1.
     */
    private static ExternalServiceType[] __values;
    private String __T;
    private int __value;

    static {
        __values = new ExternalServiceType[2];
    }

    // Declared after __values is created, since the constructor registers each instance there.
    public static final ExternalServiceType SERVICE_CAT_EYE_MOVIE = new ExternalServiceType(0, 1, "SERVICE_CAT_EYE_MOVIE");
    public static final ExternalServiceType SERVICE_PHONE_CHARGE = new ExternalServiceType(1, 2, "SERVICE_PHONE_CHARGE");

    /**
     * Linear search by wire value; for example, convert(2) returns SERVICE_PHONE_CHARGE. An
     * unknown value trips the assertion when assertions are enabled and otherwise returns null.
     */
    public static ExternalServiceType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * Matches the constant's name exactly, case included; an unknown name ends the same way as an
     * unknown value.
     */
    public static ExternalServiceType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public int value() {
        return this.__value;
    }

    @Override
    public String toString() {
        return this.__T;
    }

    private ExternalServiceType(int index, int value, String name) {
        this.__T = new String();
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }
}
