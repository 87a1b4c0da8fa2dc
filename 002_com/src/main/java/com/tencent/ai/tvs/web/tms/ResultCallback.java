package com.tencent.ai.tvs.web.tms;

/**
 * Gets the code a web page returns for a call it was asked to make.
 */
public interface ResultCallback {
    void onResult(int code);
}
