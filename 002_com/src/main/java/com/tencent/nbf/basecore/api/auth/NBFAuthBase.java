/*
 * Abstract contract a plugin implements to back NBFAuth: reading and updating user info, login and
 * sub-login, logout, sharing and message sending, channel selection, sending requests as a string
 * or a map, saving tokens, and reporting login state. NBFAuth calls setChannel right before either
 * sendReq overload, so an implementation already has the channel set when sendReq runs.
 */
package com.tencent.nbf.basecore.api.auth;

import android.content.Context;

import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class NBFAuthBase {
    public abstract BizUserInfo getBizUserInfo();

    public abstract void updateBizUserInfo(BizUserInfo userInfo, INBFCallback callback);

    public abstract void loginSub(String type, INBFLoginCallback callback);

    public abstract void share(String type, NGGShareReqInfo shareReqInfo, INBFCallback callback);

    public abstract void sendMessage(String type, NGGShareReqInfo shareReqInfo, INBFCallback callback);

    public abstract void logout(INBFCallback callback);

    public abstract void setChannel(String channel);

    public abstract void login(Context context, INBGetUserCallback callback);

    public abstract void refreshBizUserInfo(INBGetUserCallback callback);

    public abstract JSONObject getLoginResult();

    public abstract void sendReq(String params);

    public abstract void sendReq(HashMap<String, String> params);

    public abstract void saveRefreshAccessToken(String params);

    public abstract boolean isLogin();
}
