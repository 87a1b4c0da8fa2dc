package com.tencent.nbf.robot.ava.comment;

import android.os.SystemClock;

/**
 * Marks when the main frame first started in this process; later calls keep the first mark.
 */
public class AppStartup {

    private static long startTime;

    public static synchronized void init() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }
}
