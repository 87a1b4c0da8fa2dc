/*
 * Login result returned to callers, adding profile, token and session fields to NggResult. The
 * constructors only forward codes and messages to the parent, so each added field keeps its
 * default until it is assigned.
 */
package com.tencent.ngg.api.auth;

import com.tencent.ngg.api.NggResult;

public class NggLoginResult extends NggResult {

    public int loginType;
    public String nickName;
    public String iconUrl;
    public int gender;
    public String wxCode;
    public long   createTime;

    public String pf;
    /** The QQ pfkey, kept for the sign-in key. */
    public String avatarUrl;
    public String openId;

    public String accessToken;

    public String payToken;

    public String expiresIn;

    public String unionId;

    public String refreshToken;

    public String appId;
    public String sessionKey;

    public NggLoginResult() {
    }

    /**
     * Forwards with an empty third-party message. AuthManager's uninitialized path builds a result
     * this way with 17 and -1.
     */
    public NggLoginResult(int nggRetCode, int thirdRetCode) {
        this(nggRetCode, thirdRetCode, "");
    }

    /**
     * Leaves nggRetMsg null, as the three-argument NggResult constructor does.
     */
    public NggLoginResult(final int nggRetCode, final int thirdRetCode, final String thirdRetMsg) {
        super(nggRetCode, thirdRetCode, thirdRetMsg);
    }

    public NggLoginResult(final int nggRetCode, final String nggRetMsg, final int thirdRetCode,
            final String thirdRetMsg) {
        super(nggRetCode, nggRetMsg, thirdRetCode, thirdRetMsg);
    }

    @Override
    public String toString() {
        // Appends a subset of the login fields after the base toString, so the codes and messages
        // come first in the output.
        return super.toString() + ", "
                + "NggLoginResult {"
                + "type = '" + loginType + '\''
                + ", nickName = '" + nickName + '\''
                + ", iconUrl = '" + iconUrl + '\''
                + ", wxCode = '" + wxCode + '\''
                + ", openId = '" + openId + '\''
                + ", gender = '" + gender + '\''
                + ", payToken = '" + payToken + '\''
                + ", pf = '" + pf + '\''
                + ", payToken = '" + payToken + '\''
                + ", expiresIn = '" + expiresIn + '\''
                + '}';
    }
}
