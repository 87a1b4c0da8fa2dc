package com.tencent.ngg.api.listener;

/**
 * Receives the location data (cell and position) as raw bytes.
 */
public interface LbsDataListener {
    void onGetDataSucceed(byte[] rawData);
}
