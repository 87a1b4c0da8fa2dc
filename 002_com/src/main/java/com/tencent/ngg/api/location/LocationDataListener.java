/*
 * Data listener variant that receives raw location bytes on success.
 */
package com.tencent.ngg.api.location;

public interface LocationDataListener extends com.tencent.ngg.api.listener.LbsDataListener {
    void onGetDataSucceed(byte[] rawData);
}
