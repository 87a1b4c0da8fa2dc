/*
 * Enum-like set of three subscription kinds with wire values 1 to 3; convert maps a value or a
 * name to the shared instance held in the registry array.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class SubscriptionType implements Serializable {
    /**
     * Must stay declared above the constants, since each constructor stores itself here while
     * their initializers run.
     */
    private static SubscriptionType[] __values = new SubscriptionType[3];

    public static final int _Subscription_Cooling_Down = 2;
    /**
     * Slot order differs from declaration order: Rain takes slot 0, Cooling_Down slot 1 and Haze
     * slot 2.
     */
    public static final SubscriptionType Subscription_Cooling_Down = new SubscriptionType(1, 2, "Subscription_Cooling_Down");

    public static final int _Subscription_Haze = 3;
    public static final SubscriptionType Subscription_Haze = new SubscriptionType(2, 3, "Subscription_Haze");

    public static final int _Subscription_Rain = 1;
    public static final SubscriptionType Subscription_Rain = new SubscriptionType(0, 1, "Subscription_Rain");

    private int __value;
    private String __T = new String();

    public int value() {
        return this.__value;
    }

    public String toString() {
        return this.__T;
    }

    /**
     * convert(3) scans slots 0, 1 and 2 and returns Subscription_Haze; an unknown value returns
     * null, or throws AssertionError when assertions are enabled.
     */
    public static SubscriptionType convert(int i) {
        for (int j = 0; j < __values.length; j++) {
            if (__values[j].value() == i) {
                return __values[j];
            }
        }
        assert false;
        return null;
    }

    public static SubscriptionType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    private SubscriptionType(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }
}
