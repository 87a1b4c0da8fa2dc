package com.tencent.ngg.log;

/**
 * The network access point the log layer sees.
 */
public enum APN {
    UN_DETECT, WIFI, CMWAP, CMNET, UNIWAP, UNINET, CTWAP, CTNET, WAP3G, NET3G, WAP4G, NET4G,
    UNKNOW_WAP, UNKNOWN, NO_NETWORK
}
