/*
 * Debounces clicks with one shared timestamp; a call within 500 ms of the last accepted call
 * counts as a double click.
 */
package com.tencent.nbf.basecore.utils;

public class DoubleClickUtils {

    private static long sLastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (timeD < 500) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
