/*
 * Holds the app's release stage: isOfficial compares the runtime-mutable sAppStatus, which starts
 * as OFFICIAL, with AppStatus.OFFICIAL, alongside fixed version and domain constants.
 */
package com.tencent.nbf.basecore;

public class Global {
    public enum AppStatus {
        DEV,
        GRAY,
        OFFICIAL,
    }

    public static AppStatus sAppStatus = AppStatus.OFFICIAL;

    public static boolean isOfficial() {
        return sAppStatus == AppStatus.OFFICIAL;
    }

    public final static int VER_3_00_00 = 21;

    public final static String DOMAIN_SHORT_DEV = "proxy-dev.example";
    public final static String DOMAIN_SHORT_MA = "proxy-ma.example";
    public final static String DOMAIN_SHORT_TEST = "proxy-test.example";
    public final static String DOMAIN_SHORT_OFFICIAL = "proxy.example";
}
