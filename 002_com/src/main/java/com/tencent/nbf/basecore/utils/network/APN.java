package com.tencent.nbf.basecore.utils.network;

/**
 * The kind of network the device is on.
 */
public enum APN {
    UN_DETECT,
    WIFI,
    MOBILE,
    NO_NETWORK
}
