/*
 * Intent key and action code constants for the middle service.
 */
package com.tencent.nbf.basecore;

public class MiddleServiceConfig {
    public static final String MS_INTENT_KEY = "MiddleService";
    public static final int ACTION_GET_BATTLEVIDEO_LIST = 0;
}
