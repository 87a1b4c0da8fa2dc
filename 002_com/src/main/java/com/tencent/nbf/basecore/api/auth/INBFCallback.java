/*
 * Callback reporting a flag, an error code and a message.
 */
package com.tencent.nbf.basecore.api.auth;

public interface INBFCallback {
    void onResult(int flag, int errCode, String msg);
}
