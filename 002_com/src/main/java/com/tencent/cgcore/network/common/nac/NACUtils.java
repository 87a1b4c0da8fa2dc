/*
 * Supplies a fixed key string and the current wall-clock time in milliseconds.
 */
package com.tencent.cgcore.network.common.nac;

public class NACUtils {
    public static String getNacKey() {
        return "na";
    }

    public static long getNacCurrentTime() {
        return System.currentTimeMillis();
    }
}
