package com.tencent.qimei.u;

/**
 * Stand-in for the QIMEI SDK's listener (not served by any registry; the name is the SDK's own).
 */
public interface a_2 {
    void onQimeiDispatch(c qimei);
}
