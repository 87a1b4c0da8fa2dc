package com.tencent.ngg.badge.util;

import android.os.Build;

/**
 * Tells whether the launcher of this device reads the badge count from a posted notification
 * instead of from a broadcast.
 */
public final class BadgeSupportChecker {

    private BadgeSupportChecker() {
    }

    public static boolean needsNotification() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
