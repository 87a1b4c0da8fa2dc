/*
 * Holds one feature switch whose isEnabled check always returns false.
 */
package com.tencent.nbf.robot.ava;

public class FeatureFlags {
    private static long startTime = 0;
    private static long endTime = 0;
    public static boolean isEnabled() {
        return false;
    }
}
