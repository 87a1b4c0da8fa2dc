package com.tencent.ngg.base;

/**
 * Build numbers of the running app: buildNumber is the one its reports carry, currentBuildNo the
 * one the network layer was started with.
 */
public class AppInfo {
    public static String buildNumber = "";
    public static String currentBuildNo = "";
}
