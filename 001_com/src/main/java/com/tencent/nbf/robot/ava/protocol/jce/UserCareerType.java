/*
 * Enum-style type with three career constants, each pairing an int code with its name, and convert
 * methods that map a code or a name back to the shared instance. The private constructor registers
 * each constant at its index in the static __values array, which both convert methods search.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class UserCareerType implements Serializable {

    private String __T;
    private int __value;
    private static UserCareerType[] __values;
    public static final int _CAREER_STADENT = 1;
    public static final int _CAREER_OFFICE_WORKER = 2;
    public static final int _CAREER_FREELANCERS = 3;
    public static final UserCareerType CAREER_STADENT;
    public static final UserCareerType CAREER_OFFICE_WORKER;
    public static final UserCareerType CAREER_FREELANCERS;

    private UserCareerType(final int index, final int n, final String s) {
        this.__T = new String();
        this.__value = 0;
        this.__T = s;
        this.__value = n;
        // __values must already exist here; the static initializer allocates it before creating
        // the constants.
        UserCareerType.__values[index] = this;
    }

    /**
     * Linear search by code; for example, convert(2) returns CAREER_OFFICE_WORKER. An unknown code
     * trips the assertion when assertions are enabled and otherwise returns null.
     */
    public static UserCareerType convert(final int n) {
        for (int i = 0; i < UserCareerType.__values.length; ++i) {
            if (UserCareerType.__values[i].value() == n) {
                return UserCareerType.__values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * Matches the name that toString returns; for example, "CAREER_FREELANCERS" gives the constant
     * with value 3. No match behaves as in convert(int).
     */
    public static UserCareerType convert(final String s) {
        for (int i = 0; i < UserCareerType.__values.length; ++i) {
            if (UserCareerType.__values[i].toString().equals(s)) {
                return UserCareerType.__values[i];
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

    static {
        UserCareerType.__values = new UserCareerType[3];
        CAREER_STADENT = new UserCareerType(0, 1, "CAREER_STADENT");
        CAREER_OFFICE_WORKER = new UserCareerType(1, 2, "CAREER_OFFICE_WORKER");
        CAREER_FREELANCERS = new UserCareerType(2, 3, "CAREER_FREELANCERS");
    }
}
