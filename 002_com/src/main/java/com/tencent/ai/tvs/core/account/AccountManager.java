/*
 * Account operations implemented by LoginManager: WX and QQ login, login refresh, logout, and
 * reading account and user snapshots.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.core.common.VoidCallback;

public interface AccountManager {
    void loginWx(VoidCallback callback);
    void loginQQ(VoidCallback callback);
    void refreshLogin(VoidCallback callback);
    void getPlatform();
    void setAccessToken(String accessToken);
    AccountInfo getAccessToken();
    LoginResult getOpenId();
}
