package com.tencent.ngg.log.utils;

/**
 * The clock log items are stamped with.
 */
public class TimeUtils {
    /** Wall-clock milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
