package com.mediatek.elian;

// Plain stand-in for MediaTek's Elian smart-connection library (a device's native library, not served): it
// loads nothing and sends nothing; the speaker is reached by the app's other channels.

public class ElianNative {

    /** False: there is no native library here. */
    public static boolean LoadLib() {
        return false;
    }

    public int initSmartConnectionFromNative(String target, String authString, int flag, int version, int mode) {
        return 0;
    }

    public int setSendIntervalFromNative(float oldInterval, float newInterval) {
        return 0;
    }

    public int startSmartConnectionFromNative(String ssid, String password, String custom) {
        return 0;
    }

    public int stopSmartConnectionFromNative() {
        return 0;
    }
}
