/*
 * Receiver for network replies, given requestId, error code and body bytes.
 */
package com.tencent.nbf.pluginframework.bridge;

import com.tencent.nbf.pluginframework.bean.ByteDataWrapper;

public interface NetWorkUnityInterface {
    void onResponeAU(int requestId, int errCode, ByteDataWrapper data);
}
