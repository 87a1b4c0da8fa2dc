package com.tencent.ngg.log.utils;

/**
 * Whether the device had a connected network at the last connectivity broadcast.
 */
public class NetworkUtils {
    public static volatile boolean networkAvailable;
}
