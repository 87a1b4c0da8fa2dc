/*
 * Declares the asynchronous account operations: logging in with a platform code or token,
 * refreshing the stored account, looking up a QB id and updating profile data, each reporting
 * through a callback.
 */
package com.tencent.ai.tvs.core.account.login;

import android.support.annotation.NonNull;

import com.tencent.ai.tvs.core.common.LoginResult;
import com.tencent.ai.tvs.core.common.ResultCallback;
import com.tencent.ai.tvs.core.common.VoidCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

public interface AccountLoginService {
  void login(ELoginPlatform platform, String code, String strAcctId,
      String strAccessToken, @NonNull ResultCallback<LoginResult> callback);

  void refreshAccount(@NonNull ResultCallback<LoginResult> callback);

  /**
   * acctRet is a JSON string whose openid and access_token keys the implementation reads.
   */
  void fetchQBId(ELoginPlatform platform, String acctRet,
      @NonNull ResultCallback<String> callback);

  /**
   * The implementation sends the first argument to the server as the account id.
   */
  void updateUserInfo(String qbId, com.tencent.ai.tvs.core.account.LoginResult result, @NonNull VoidCallback callback);
}
