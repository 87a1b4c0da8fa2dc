package com.tencent.qmsp.sdk.base;

/**
 * Stand-in for the OAID SDK's result listener (not served by any registry; the name is the SDK's
 * own).
 */
public interface a_2 {
    void onResult(boolean isEnable, String aaid, String oaid);
}
