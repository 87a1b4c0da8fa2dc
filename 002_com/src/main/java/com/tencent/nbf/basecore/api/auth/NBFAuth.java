/*
 * Static facade for login, logout, sharing, messaging and user-info calls. Each call goes to an
 * NBFAuthBase implementation obtained once from NBFModules by its plugin stub class name. Every
 * method runs init first; with no implementation, void methods do nothing, getUserInfo and
 * getLoginResult return null, and isLogin returns false. Apart from those three query methods,
 * results reach callers only through the INBFCallback, INBFLoginCallback or INBGetUserCallback
 * they pass in. Both sendReq overloads set the channel to LOGIN_CHANNEL_WX before sending, so
 * every sendReq call changes the channel as a side effect.
 */
package com.tencent.nbf.basecore.api.auth;

import android.content.Context;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class NBFAuth {
    public static final String TAG = "NBFAuth";
    /**
     * Set lazily by init and null until a lookup succeeds; a failed lookup is retried on the next
     * call.
     */
    private static NBFAuthBase mNBFAuthImpl = null;

    /**
     * Channel names passed to setChannel; sendReq always forces LOGIN_CHANNEL_WX.
     */
    public static final String LOGIN_CHANNEL_WX = "WeChat";
    public static final String LOGIN_CHANNEL_QQ = "QQ";
    public static final int LOGIN_TYPE_WECHAT = 2;
    public static final int LOGIN_TYPE_QQ = 3;
    public static final String QQ_PKG_NAME = "com.tencent.mobileqq";
    public static final String WECHAT_PKG_NAME = "com.tencent.mm";

    /**
     * Returns true when an implementation is cached or can be obtained now; otherwise logs and
     * returns false.
     */
    public static boolean init() {
        if (mNBFAuthImpl == null) {
            final String pluginAuthStubCls = String.format("com.tencent.nbf.pluginframework.core.%sNBFAuthStub", "");
            mNBFAuthImpl = NBFModules.getInstance().getChannelInstance(NBFAuthBase.class, pluginAuthStubCls);
            if (mNBFAuthImpl == null) {
                NBFLog.e(TAG, "mNBFAuthImpl init fail...");
                return false;
            }
        }
        return true;
    }

    public static BizUserInfo getUserInfo() {
        if (init()) {
            return mNBFAuthImpl.getBizUserInfo();
        }
        return null;
    }

    public static void updateBizUserInfo(BizUserInfo bizUserInfo, INBFCallback callback) {
        if (init()) {
            mNBFAuthImpl.updateBizUserInfo(bizUserInfo, callback);
        }
    }

    public static void loginSub(String type, INBFLoginCallback callback) {
        if (init()) {
            mNBFAuthImpl.loginSub(type, callback);
        }
    }

    public static void share(String type, NGGShareReqInfo shareReqInfo, INBFCallback callback) {
        if (init()) {
            mNBFAuthImpl.share(type, shareReqInfo, callback);
        }
    }

    public static void sendMessage(String type, NGGShareReqInfo shareReqInfo, INBFCallback callback) {
        if (init()) {
            mNBFAuthImpl.sendMessage(type, shareReqInfo, callback);
        }
    }

    public static void logout(INBFCallback callback) {
        if (init()) {
            mNBFAuthImpl.logout(callback);
        }
    }

    public static void setChannel(String channel) {
        if (init()) {
            mNBFAuthImpl.setChannel(channel);
        }

    }

    public static void login(Context context, INBGetUserCallback callback) {
        if (init()) {
            mNBFAuthImpl.login(context, callback);
        }
    }

    public static void refreshBizUserInfo(INBGetUserCallback callback) {
        if (init()) {
            mNBFAuthImpl.refreshBizUserInfo(callback);
        }
    }

    public static JSONObject getLoginResult() {
        if (init()) {
            return mNBFAuthImpl.getLoginResult();
        }
        return null;
    }

    public static void sendReq(String params) {
        if (init()) {
            // Overwrites any channel chosen earlier through setChannel before the request is sent.
            mNBFAuthImpl.setChannel(LOGIN_CHANNEL_WX);
            mNBFAuthImpl.sendReq(params);
        }
    }

    public static void sendReq(HashMap<String, String> params) {
        if (init()) {
            mNBFAuthImpl.setChannel(LOGIN_CHANNEL_WX);
            mNBFAuthImpl.sendReq(params);
        }
    }

    public static void saveRefreshAccessToken(String params) {
        if (init()) {
            mNBFAuthImpl.saveRefreshAccessToken(params);
        }
    }

    public static boolean isLogin() {
        if (init()) {
            return mNBFAuthImpl.isLogin();
        }

        return false;
    }
}
