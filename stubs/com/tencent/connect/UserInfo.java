// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served. Sign-in hands the
// request to the QQ app (package com.tencent.mobileqq) and reads its answer from the activity result.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** The profile lives on QQ's open-platform server, which this build cannot reach. */
    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-2, "QQ open-platform service unavailable",
                    token == null ? null : token.getOpenId()));
        }
    }
}
