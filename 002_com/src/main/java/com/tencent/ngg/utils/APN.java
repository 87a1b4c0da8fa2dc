package com.tencent.ngg.utils;

/**
 * Network state of ApnInfo2: not yet detected, or no network.
 */
public enum APN {
    UN_DETECT,
    NO_NETWORK
}
