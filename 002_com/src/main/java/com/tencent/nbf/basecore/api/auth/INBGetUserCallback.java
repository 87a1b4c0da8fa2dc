/*
 * Callbacks for login completion and for delivering the fetched BizUserInfo.
 */
package com.tencent.nbf.basecore.api.auth;

import com.tencent.nbf.basecore.jce.BizUserInfo;

public interface INBGetUserCallback {
    void onLoginFinish(int errCode);

    void onGetUserInfo(int flag, BizUserInfo bizUserInfo);
}
