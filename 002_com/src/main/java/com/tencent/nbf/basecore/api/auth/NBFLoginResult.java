/*
 * Plain mutable holder for a login outcome delivered through INBFLoginCallback.
 */
package com.tencent.nbf.basecore.api.auth;

public class NBFLoginResult {
    public int errorCode;
    public String code;
    public int loginType;
    public String openId;
    public String accessToken;
    public long expiresIn;
    public String payToken;
}
