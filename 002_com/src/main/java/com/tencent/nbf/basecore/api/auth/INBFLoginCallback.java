/*
 * Callback that receives the NBFLoginResult of a sub-login request.
 */
package com.tencent.nbf.basecore.api.auth;

public interface INBFLoginCallback {
    void onResult(NBFLoginResult result);
}
