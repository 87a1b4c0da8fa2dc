/*
 * Enum-style set of three career kinds. Each kind is an instance holding a wire value and a name,
 * with convert lookups from either one back to the instance.
 */
package com.tencent.nbf.aimda.jce;

import java.io.Serializable;

public final class UserCareerType implements Serializable {
    public static final int _CAREER_STADENT = 1;
    public static final int _CAREER_OFFICE_WORKER = 2;
    public static final int _CAREER_FREELANCERS = 3;
    /**
     * Written by each constant's constructor. It is declared ahead of the constants so that it
     * already exists when they are built.
     */
    private static UserCareerType[] __values = new UserCareerType[3];
    public static final UserCareerType CAREER_STADENT = new UserCareerType(0, _CAREER_STADENT, "CAREER_STADENT");
    public static final UserCareerType CAREER_OFFICE_WORKER = new UserCareerType(1, _CAREER_OFFICE_WORKER, "CAREER_OFFICE_WORKER");
    public static final UserCareerType CAREER_FREELANCERS = new UserCareerType(2, _CAREER_FREELANCERS, "CAREER_FREELANCERS");

    public int value() {
        return __value;
    }

    /**
     * Looks up by value 1 to 3, not by array index 0 to 2. For example, convert(1) returns
     * CAREER_STADENT, and 0 or 4 return null.
     */
    public static UserCareerType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * Compares against each constant's exact name; no match, or null, returns null.
     */
    public static UserCareerType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        return null;
    }

    public String toString() {
        return __T;
    }

    /**
     * Each constant registers itself in __values at its index, so the indices 0, 1 and 2 must stay
     * distinct and within the array's length of three.
     */
    private UserCareerType(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;

}
