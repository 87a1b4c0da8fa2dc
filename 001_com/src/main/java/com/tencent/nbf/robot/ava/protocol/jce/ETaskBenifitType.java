/*
 * Defines the three kinds of task benefit as fixed instances with wire values 1 to 3. The private
 * constructor registers each instance in a static table, which the convert methods search by name
 * or by value.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class ETaskBenifitType implements Serializable {
    public static final int _E_TASK_BENIFIT_EXP = 2;
    public static final int _E_TASK_BENIFIT_GOLDEN_NAMEPLATE = 1;
    public static final int _E_TASK_BENIFIT_SCORE = 3;
    private static final long serialVersionUID = 0;
    /**
     * Sized for exactly the three constants below, and declared before them so the array is
     * already allocated when the constructor stores into it.
     */
    private static ETaskBenifitType[] __values = new ETaskBenifitType[3];
    public static final ETaskBenifitType E_TASK_BENIFIT_GOLDEN_NAMEPLATE = new ETaskBenifitType(0, 1, "E_TASK_BENIFIT_GOLDEN_NAMEPLATE");
    public static final ETaskBenifitType E_TASK_BENIFIT_EXP = new ETaskBenifitType(1, 2, "E_TASK_BENIFIT_EXP");
    public static final ETaskBenifitType E_TASK_BENIFIT_SCORE = new ETaskBenifitType(2, 3, "E_TASK_BENIFIT_SCORE");
    private String __T = new String();
    private int __value = 0;

    public static ETaskBenifitType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * Returns the instance whose value matches. For example, 2 gives E_TASK_BENIFIT_EXP in slot 1.
     * An unknown value trips the assertion when assertions are enabled and otherwise yields null.
     */
    public static ETaskBenifitType convert(int value) {
        int i = 0;
        while (true) {
            if (i >= __values.length) {
                break;
            } else if (__values[i].value() == value) {
                return __values[i];
            } else {
                i++;
            }
        }
        assert false;
        return null;
    }

    private ETaskBenifitType(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    public int value() {
        return this.__value;
    }

    @Override
    public String toString() {
        return this.__T;
    }
}
