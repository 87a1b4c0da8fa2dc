/*
 * Enum-like set of five skill experience degrees, each pairing a registry slot with a wire value
 * from 10 to 50 and a name; convert maps a value or a name back to the shared instance by scanning
 * the registry array.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class SkillExpDegree implements Serializable {
    /**
     * Registry filled by each constructor call. It is declared before the constants so it exists
     * when their initializers run; otherwise the constructor would throw NullPointerException.
     */
    private static SkillExpDegree[] __values = new SkillExpDegree[5];
    public static final int _SKILL_EXP_DEGREE_1 = 10;
    public static final SkillExpDegree SKILL_EXP_DEGREE_1 = new SkillExpDegree(0, 10, "SKILL_EXP_DEGREE_1");
    public static final int _SKILL_EXP_DEGREE_2 = 20;
    public static final SkillExpDegree SKILL_EXP_DEGREE_2 = new SkillExpDegree(1, 20, "SKILL_EXP_DEGREE_2");
    public static final int _SKILL_EXP_DEGREE_3 = 30;
    public static final SkillExpDegree SKILL_EXP_DEGREE_3 = new SkillExpDegree(2, 30, "SKILL_EXP_DEGREE_3");
    public static final int _SKILL_EXP_DEGREE_4 = 40;
    public static final SkillExpDegree SKILL_EXP_DEGREE_4 = new SkillExpDegree(3, 40, "SKILL_EXP_DEGREE_4");
    public static final int _SKILL_EXP_DEGREE_5 = 50;
    public static final SkillExpDegree SKILL_EXP_DEGREE_5 = new SkillExpDegree(4, 50, "SKILL_EXP_DEGREE_5");
    private int __value;
    private String __T = new String();

    /**
     * Linear scan by wire value: convert(30) returns SKILL_EXP_DEGREE_3 from slot 2, while
     * convert(25) matches nothing and returns null, or throws AssertionError when assertions are
     * enabled.
     */
    public static SkillExpDegree convert(int i) {
        for (int j = 0; j < __values.length; j++) {
            if (__values[j].value() == i) {
                return __values[j];
            }
        }
        assert false;
        return null;
    }

    /**
     * Match is exact and case-sensitive; a null name matches nothing and falls through to null.
     */
    public static SkillExpDegree convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    private SkillExpDegree(int index, int value, String name) {
        __T = name;
        __value = value;
        __values[index] = this;
    }

    public int value() {
        return this.__value;
    }

    public String toString() {
        return this.__T;
    }
}
