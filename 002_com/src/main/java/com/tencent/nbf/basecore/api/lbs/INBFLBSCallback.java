/*
 * Interface with one method that receives a byte array and one that reports failure without
 * details.
 */
package com.tencent.nbf.basecore.api.lbs;

public interface INBFLBSCallback {
    void onGetDataSucceed(byte[] data);
    void onGetDataFailed();
}
