package com.tencent.cgcore.network.common.kapalaiadapter;

/**
 * Device quirks of the dual-SIM readers. No device here needs the special reader.
 */
public class MobileIssueSettings {
    public static boolean isSupportDualSimIMEI = false;
}
