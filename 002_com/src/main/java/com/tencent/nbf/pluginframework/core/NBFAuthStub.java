/*
 * Maps the NBF auth API onto AuthManager and keeps the signed-in business profile (BizUserInfo)
 * both in memory and in a file. login runs the third-party login, then sends a
 * GetBizUserInfoRequest built from that result plus optional LBS data. The returned profile is
 * checked by LoginOffHelper before it is saved and handed back. refreshBizUserInfo follows the
 * same path with the cached profile, and updateBizUserInfo saves on success. mBizUserInfo is
 * shared by the background file load, the network callbacks and the readers, so it can still be
 * null just after the singleton is created.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.INBFLoginCallback;
import com.tencent.nbf.basecore.api.auth.INBGetUserCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuthBase;
import com.tencent.nbf.basecore.api.auth.NBFLoginResult;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.GetBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.GetBizUserInfoResponse;
import com.tencent.nbf.basecore.jce.UpdateBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.UpdateBizUserInfoResponse;
import com.tencent.nbf.pluginframework.utils.LoginOffHelper;
import com.tencent.ngg.api.NggResult;
import com.tencent.ngg.api.ResultCallback;
import com.tencent.ngg.api.auth.AuthManager;
import com.tencent.ngg.api.auth.NggLoginResult;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NBFAuthStub extends NBFAuthBase {
    private static final String TAG = "NBFAuthStub";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile NBFAuthStub instance = null;
    public static final String QQ_PKG_NAME = "com.tencent.mobileqq";
    public static final String WECHAT_PKG_NAME = "com.tencent.mm";
    /**
     * The serialized BizUserInfo lives in this file. It is read by the constructor, rewritten by
     * saveBizUserInfo and deleted by clearBizUserInfo.
     */
    private final String userInfoFile = FileUtil.getFilesDir() + "userInfo.obj";

    private NBFAuthStub() {
        Logger2.logDebug("NGGLoginStub init invoked");
        // The cached profile is loaded on a pool thread, so construction does not wait on disk.
        // Until the task runs, getBizUserInfo returns null and isLogin returns false.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mBizUserInfo = (BizUserInfo)FileUtil.readObjFromFile(userInfoFile);
                String idStr = mBizUserInfo != null ? mBizUserInfo.uid : "NULL";
                Logger2.logDebug("init read finish, mBizUserInfo.uid = " + idStr);
            }
        });
    }

    /**
     * The first call builds the instance, which also starts the background load of the saved
     * profile.
     */
    public static NBFAuthStub getInstance() {
        if (instance == null) {
            synchronized (NBFAuthStub.class) {
                if (instance == null) {
                    instance = new NBFAuthStub();
                }
            }
        }
        return instance;
    }

    /**
     * AuthManager must be set up here before setChannel can select a channel.
     */
    public void init(Context context, NetWorkInitParam initParam) {
        AuthManager.init(context, initParam);
        Logger2.logDebug("init start, get lbs data");
    }

    @Override
    public void setChannel(String channel) {
        // A false result from selectAuth is only logged, and no exception reaches the caller.
        if (!AuthManager.selectAuth(channel)) {
            Logger2.logError("error happen, please call init first");
        }
    }

    /**
     * Field initializers run before the constructor body, so this null is set before the load task
     * is queued and cannot wipe out a loaded profile.
     */
    private BizUserInfo mBizUserInfo = null;
    @Override
    public void login(Context context, final INBGetUserCallback callback) {
        AuthManager.login(new ResultCallback<NggLoginResult>() {
            @Override
            public void onResult(NggLoginResult nggLoginResult) {
                Logger2.logDebug("on qq-wechat login");
                if (callback != null) {
                    // The caller gets two callbacks: onLoginFinish with the raw login code first,
                    // then onGetUserInfo once the profile step ends, on every branch below.
                    callback.onLoginFinish(nggLoginResult.nggRetCode);
                }

                // LBS data is read synchronously before the result check. When it is null, the
                // request is sent without it.
                final byte[] lbsData = NBFLBSStub.getInstance().getSyncLBSData();
                // 0 means the third-party login succeeded. Any other code skips the server request
                // and goes straight to onGetUserInfo with that code.
                if (nggLoginResult.nggRetCode == 0) {
                    GetBizUserInfoRequest getBizUserInfoRequest = new GetBizUserInfoRequest();
                    // 获取基本账号信息
                    BizUserInfo bizUserInfo = new BizUserInfo();
                    // The request is seeded with the identity from the login result. The server's
                    // reply supplies the full profile that gets saved.
                    bizUserInfo.uid = nggLoginResult.openId;
                    bizUserInfo.name = nggLoginResult.nickName;
                    bizUserInfo.url = nggLoginResult.iconUrl;
                    bizUserInfo.gender = nggLoginResult.gender;
                    getBizUserInfoRequest.userInfo = bizUserInfo;
                    Logger2.logDebug("uid = " + getBizUserInfoRequest.userInfo.uid);
                    if (lbsData != null) {
                        NBFLog.d(TAG, "get lbs data");
                        getBizUserInfoRequest.lbsData = lbsData;
                    }
                    NBFNetworkStub.getInstance().sendAsyncRequest(getBizUserInfoRequest, new INBFNetworkCallback() {
                        @Override
                        public void onRequestSuccess(int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                            // The response is expected as the second element of the first pair. An
                            // empty list would throw here.
                            GetBizUserInfoResponse getBizUserInfoResponse = (GetBizUserInfoResponse) list.get(0).second;
                            Logger2.logDebug("getBizUserInfoResponse.ret = " + getBizUserInfoResponse.ret);
                            // The profile is used only when ret is 0. Any other ret goes back to
                            // the caller with a null profile.
                            if (getBizUserInfoResponse.ret == 0) {
                                final BizUserInfo bizUserInfo = getBizUserInfoResponse.info;
                                String msg = "bizUserInfo: uid = " + bizUserInfo.uid + ", phone = " + bizUserInfo.phone +
                                        ", name = " + bizUserInfo.name + ", userType = " + bizUserInfo.userType +
                                        ", url = " + bizUserInfo.url + ", gender = " + bizUserInfo.gender +
                                        ", birthday = " + bizUserInfo.birthday + ", career = " + bizUserInfo.career;
                                NBFLog.d(TAG, "getBizUserInfoResponse success, msg = " + msg);

                                // The validity check decides whether the profile is stored. If it
                                // fails, the uid goes on the login-off list and the caller gets
                                // -101 with null.
                                LoginOffHelper.checkUserValid(bizUserInfo, new LoginOffHelper.OnCheckUserValidCallback() {
                                    @Override
                                    public void onFinish(boolean isUserValid) {
                                        if (isUserValid) {
                                            // A user who passes the check is taken off the
                                            // login-off list, so an earlier invalid result does
                                            // not stick.
                                            LoginOffHelper.removeLoginOffUser(bizUserInfo.uid);

                                            // The in-memory copy is set synchronously inside
                                            // saveBizUserInfo, so getBizUserInfo already returns
                                            // the new profile during the callback below.
                                            saveBizUserInfo(bizUserInfo);
                                            if (callback != null) {
                                                callback.onGetUserInfo(0, bizUserInfo);
                                            }
                                        } else {
                                            LoginOffHelper.appendLoginOffUser(bizUserInfo.uid);
                                            if (callback != null) {
                                                callback.onGetUserInfo(-101, null);
                                            }
                                        }
                                    }
                                });
                            } else {
                                NBFStatLog.DyeLog.e(TAG, "error response, getBizUserInfoResponse.ret = " + getBizUserInfoResponse.ret);
                                if (callback != null) {
                                    callback.onGetUserInfo(getBizUserInfoResponse.ret, null);
                                }
                            }
                        }

                        @Override
                        public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                            NBFStatLog.DyeLog.e(TAG, "GetBizUserInfoRequest return error = " + errorCode);
                            if (callback != null) {
                                // A transport failure passes its errorCode through as the
                                // onGetUserInfo code.
                                callback.onGetUserInfo(errorCode, null);
                            }
                        }
                    });
                } else {
                    NBFStatLog.DyeLog.e(TAG, "NggAuth.login return error = " + nggLoginResult.nggRetCode + ", thirdRetCode = " + nggLoginResult.thirdRetCode);
                    if (callback != null) {
                        callback.onGetUserInfo(nggLoginResult.nggRetCode, null);
                    }
                }
            }
        });
    }

    @Override
    public void refreshBizUserInfo(final INBGetUserCallback callback) {
        // Refreshing needs a cached profile. With none, the method returns without calling the
        // callback at all.
        final BizUserInfo bizUserInfo = getBizUserInfo();
        if (bizUserInfo == null) {
            return;
        }
        GetBizUserInfoRequest getBizUserInfoRequest = new GetBizUserInfoRequest();
        // The cached profile is sent as the request's user info, and no LBS data is attached.
        getBizUserInfoRequest.userInfo = bizUserInfo;
        NBFLog.d(TAG, "[dev] refreshBizUserInfo id = "+ getBizUserInfoRequest.userInfo.uid);
        NBFNetwork.sendAsyncRequest(getBizUserInfoRequest, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                // The same single-pair response layout as in login is assumed here.
                GetBizUserInfoResponse getBizUserInfoResponse = (GetBizUserInfoResponse) list.get(0).second;
                Logger2.logDebug("refreshBizUserInfo getBizUserInfoResponse.ret = " + getBizUserInfoResponse.ret);
                if (getBizUserInfoResponse.ret == 0) {
                    final BizUserInfo bizUserInfo = getBizUserInfoResponse.info;
                    String msg = "bizUserInfo: uid = " + bizUserInfo.uid + ", phone = " + bizUserInfo.phone +
                            ", name = " + bizUserInfo.name + ", userType = " + bizUserInfo.userType +
                            ", url = " + bizUserInfo.url + ", gender = " + bizUserInfo.gender +
                            ", birthday = " + bizUserInfo.birthday + ", career = " + bizUserInfo.career;
                    NBFLog.d(TAG, "refreshBizUserInfo getBizUserInfoResponse success, msg = " + msg);

                    // Validity handling matches login: valid profiles are saved and returned with
                    // 0, and invalid ones are recorded and reported as -101.
                    LoginOffHelper.checkUserValid(bizUserInfo, new LoginOffHelper.OnCheckUserValidCallback() {
                        @Override
                        public void onFinish(boolean isUserValid) {
                            if (isUserValid) {
                                LoginOffHelper.removeLoginOffUser(bizUserInfo.uid);

                                saveBizUserInfo(bizUserInfo);
                                if (callback != null) {
                                    callback.onGetUserInfo(0, bizUserInfo);
                                }
                            } else {
                                LoginOffHelper.appendLoginOffUser(bizUserInfo.uid);
                                if (callback != null) {
                                    callback.onGetUserInfo(-101, null);
                                }
                            }
                        }
                    });
                } else {
                    NBFStatLog.DyeLog.e(TAG, "refreshBizUserInfo error response, getBizUserInfoResponse.ret = " + getBizUserInfoResponse.ret);
                    if (callback != null) {
                        callback.onGetUserInfo(getBizUserInfoResponse.ret, null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                NBFStatLog.DyeLog.e(TAG, "refreshBizUserInfo GetBizUserInfoRequest return error = " + errorCode);
                if (callback != null) {
                    callback.onGetUserInfo(errorCode, null);
                }
            }
        });
    }

    @Override
    public void sendReq(String option) {
        AuthManager.setAuthOption(option);
    }

    @Override
    public void sendReq(HashMap<String, String> config) {
        AuthManager.setConfig(config);
    }

    @Override
    public BizUserInfo getBizUserInfo() {
        // This returns null before the background load finishes, after logout, or when no profile
        // was ever saved.
        String idStr = mBizUserInfo != null ? mBizUserInfo.uid : "NULL";
        Logger2.logDebug("mBizUserInfo.uid = " + idStr);
        return mBizUserInfo;
    }

    @Override
    public JSONObject getLoginResult() {
        BizUserInfo bizUserInfo = getBizUserInfo();
        if (bizUserInfo != null) {
            // Reading the login result also reselects the auth channel. userType 3 picks one
            // channel string, and any other value picks the other.
            setChannel(bizUserInfo.userType == 3 ? "QQ" : "WeChat");
        }
        JSONObject loginKey = null;
        // When AuthManager has no login result, the method returns null instead of an empty
        // object.
        NggLoginResult loginResult = AuthManager.getLoginResult();
        if (loginResult != null) {
            try {
                loginKey = new JSONObject();
                // loginType 3 produces the wider key set: camel-case refreshToken, pfKey filled
                // from avatarUrl and msg from sessionKey. Any other type gets refresh_token and a
                // fixed expires_in of 7200.
                if (loginResult.loginType == 3) {
                    loginKey.put("type", loginResult.loginType);
                    loginKey.put("openid", loginResult.openId);
                    loginKey.put("access_token", loginResult.accessToken);
                    loginKey.put("refreshToken", loginResult.refreshToken);
                    loginKey.put("expires_in", loginResult.expiresIn);
                    loginKey.put("expires_time", loginResult.createTime);
                    loginKey.put("pay_token", loginResult.payToken);
                    loginKey.put("pf", loginResult.pf);
                    loginKey.put("pfKey", loginResult.avatarUrl);
                    loginKey.put("msg", loginResult.sessionKey);
                    loginKey.put("ret", 0);
                } else {
                    loginKey.put("type", loginResult.loginType);
                    loginKey.put("openid", loginResult.openId);
                    loginKey.put("access_token", loginResult.accessToken);
                    loginKey.put("refresh_token", loginResult.refreshToken);
                    loginKey.put("expires_in", 7200);
                    loginKey.put("ret", 0);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            NBFLog.d("SmartHomeManager", "getLoginResult is null");
        }
        return loginKey;
    }

    @Override
    public void saveRefreshAccessToken(String token) {
        // The token goes only to AuthManager.signOut; nothing is stored locally.
        AuthManager.signOut(token);
    }

    @Override
    public void updateBizUserInfo(final BizUserInfo userInfo, final INBFCallback callback) {
        UpdateBizUserInfoRequest updateBizUserInfoRequest = new UpdateBizUserInfoRequest();
        updateBizUserInfoRequest.userInfo = userInfo;
        // userInfo is dereferenced here, so passing null throws before any request is sent.
        String msg = "bizUserInfo: uid = " + userInfo.uid + ", phone = " + userInfo.phone +
                ", name = " + userInfo.name + ", userType = " + userInfo.userType +
                ", url = " + userInfo.url + ", gender = " + userInfo.gender +
                ", birthday = " + userInfo.birthday + ", career = " + userInfo.career;
        NBFLog.d(TAG, msg);
        NBFNetworkStub.getInstance().sendAsyncRequest(updateBizUserInfoRequest, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                UpdateBizUserInfoResponse updateBizUserInfoResponse = (UpdateBizUserInfoResponse) list.get(0).second;
                Logger2.logDebug("updateBizUserInfoResponse.ret = " + updateBizUserInfoResponse.ret);
                if (updateBizUserInfoResponse.ret == 0) {
                    // On ret 0 the caller's own object is cached, not anything from the response.
                    saveBizUserInfo(userInfo);
                }
                if (callback != null) {
                    // The server's ret and msg are reported, with the fixed 9999 as the second
                    // code.
                    callback.onResult(updateBizUserInfoResponse.ret, 9999, updateBizUserInfoResponse.msg);
                }
            }

            @Override
            public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                if (callback != null) {
                    // A transport failure is reported as 1, with the network errorCode as the
                    // second code.
                    callback.onResult(1, errorCode, "onRequestFailed invoked");
                }
            }
        });
    }

    /**
     * Memory is cleared at once and the file is removed later on a pool thread. The NeedSetVolume
     * setting is also set to true here.
     */
    private void clearBizUserInfo() {
        mBizUserInfo = null;
        NBFSettings.set("NeedSetVolume", true);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.logWarn("clear uid token");
                // The path is deleted through FileUtil and then again through File if it still
                // exists.
                FileUtil.deleteFileOrDir(userInfoFile);
                File file = new File(userInfoFile);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    private void saveBizUserInfo(final BizUserInfo userInfo) {
        NBFLog.d(TAG, "save userInfo");
        // Memory is updated before the asynchronous write, so readers see the new profile even
        // while the file still holds the old one.
        mBizUserInfo = userInfo;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.writeObj2File(userInfo, userInfoFile);
            }
        });
    }

    @Override
    public boolean isLogin() {
        // Login state depends only on a non-empty uid. The ticket check below is computed only for
        // the log line.
        boolean isUidOk = mBizUserInfo != null && !TextUtils.isEmpty(mBizUserInfo.uid);
        boolean isTicketOk = false;
        Ticket ticket = NggNetwork.getTicket();
        if (ticket != null && ticket.type != 0) {
            isTicketOk = true;
        }
        NBFLog.d(TAG, "isUidOk = " + isUidOk + ", isTicketOk = " + isTicketOk);
        return isUidOk;
    }

    public boolean isChannelAppInstalled(Context context, String pkg) {
        // An empty package name or a null context returns false without asking PackageManager.
        if (TextUtils.isEmpty(pkg) || context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            // A package that is not installed throws NameNotFoundException, which is logged and
            // turned into false.
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            NBFLog.e(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    public void logout(final INBFCallback callback) {
        // The local profile is cleared before the remote logout, whatever result AuthManager later
        // reports.
        clearBizUserInfo();
        AuthManager.logout(new ResultCallback<NggResult>() {
            @Override
            public void onResult(NggResult nggResult) {
                if (callback != null) {
                    callback.onResult(nggResult.nggRetCode, nggResult.thirdRetCode, nggResult.retExtraJson);
                }
            }
        });
    }

    @Override
    public void loginSub(String channel, final INBFLoginCallback callback) {
        AuthManager.loginByType(channel, new ResultCallback<NggLoginResult>() {
            @Override
            public void onResult(NggLoginResult nggResult) {
                NBFLoginResult result = new NBFLoginResult();
                result.errorCode = nggResult.nggRetCode;
                result.accessToken = nggResult.accessToken;
                result.openId = nggResult.openId;
                result.payToken = nggResult.payToken;
                try {
                    // expiresIn arrives as a string, for example "7200" becomes 7200L. If it is
                    // null or not numeric, the exception is logged and the field keeps its
                    // default.
                    result.expiresIn = Long.parseLong(nggResult.expiresIn);
                } catch (Exception e) {
                    NBFLog.e(TAG, e.getMessage());
                }
                // The login's wxCode is passed on as the result's code.
                result.code = nggResult.wxCode;
                result.loginType = nggResult.loginType;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void share(String subChannel, NGGShareReqInfo reqInfo, final INBFCallback callback) {
        // Sharing and sendMessage report results the same way and differ only in calling share or
        // shareOther.
        AuthManager.share(subChannel, reqInfo, new ResultCallback<NggResult>() {
            @Override
            public void onResult(NggResult nggResult) {
                if (callback != null) {
                    callback.onResult(nggResult.nggRetCode, nggResult.thirdRetCode, nggResult.retExtraJson);
                }
            }
        });
    }

    @Override
    public void sendMessage(String name, NGGShareReqInfo reqInfo, final INBFCallback callback) {
        AuthManager.shareOther(name, reqInfo, new ResultCallback<NggResult>() {
            @Override
            public void onResult(NggResult nggResult) {
                if (callback != null) {
                    callback.onResult(nggResult.nggRetCode, nggResult.thirdRetCode, nggResult.retExtraJson);
                }
            }
        });
    }
}
