/*
 * Enum-style set of three subscription kinds. Each kind is an instance holding a wire value and a
 * name, and convert looks an instance up from either one.
 */
package com.tencent.nbf.aimda.jce;

import java.io.Serializable;

public final class SubscriptionType implements Serializable {
    public static final int _Subscription_Rain = 1;
    public static final int _Subscription_Cooling_Down = 2;
    public static final int _Subscription_Haze = 3;
    /**
     * Filled by the private constructor at the index each constant passes. It must be declared
     * before the constants, because static fields initialize in textual order and the constructors
     * write into this array.
     */
    private static SubscriptionType[] __values = new SubscriptionType[3];
    public static final SubscriptionType Subscription_Rain = new SubscriptionType(0, _Subscription_Rain, "Subscription_Rain");
    public static final SubscriptionType Subscription_Cooling_Down = new SubscriptionType(1, _Subscription_Cooling_Down, "Subscription_Cooling_Down");
    public static final SubscriptionType Subscription_Haze = new SubscriptionType(2, _Subscription_Haze, "Subscription_Haze");

    public int value() {
        return __value;
    }

    /**
     * Searches by wire value, not by array index. For example, convert(2) returns
     * Subscription_Cooling_Down, while convert(0) or any value outside 1 to 3 returns null.
     */
    public static SubscriptionType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive constant name that toString returns. An unknown name, or
     * null, gives null.
     */
    public static SubscriptionType convert(String name) {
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

    private SubscriptionType(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;

}
