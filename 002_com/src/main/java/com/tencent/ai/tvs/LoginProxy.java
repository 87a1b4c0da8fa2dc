/*
 * Singleton that drives WeChat and QQ account login, keeping the logged-in account in
 * AccountInfoManager and profile data in UserInfoManager. init must run first, since it builds the
 * WeChat and QQ SDK handles that login, logout and isWxAppInstalled use. A WeChat login sends an
 * auth request; the reply arrives in onResp and its code is exchanged through the account login
 * service. A QQ login runs LoginListener, then UserInfoListener, then two account-service calls
 * before reporting. Both flows report through the one shared loginCallback field, while
 * refreshLogin, device binding and token exchange take their own callbacks.
 */
package com.tencent.ai.tvs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.AccountManager;
import com.tencent.ai.tvs.core.account.AccountInfo;
import com.tencent.ai.tvs.core.account.LoginManager;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.account.login.AccountLoginService;
import com.tencent.ai.tvs.core.account.login.AccountLoginServiceImpl;
import com.tencent.ai.tvs.core.common.LoginResult;
import com.tencent.ai.tvs.core.common.NullSafeCallback;
import com.tencent.ai.tvs.core.common.NullSafeResultCallback;
import com.tencent.ai.tvs.core.common.ResultCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.VoidCallback;
import com.tencent.ai.tvs.core.pushmap.PushMapCallback;
import com.tencent.ai.tvs.core.pushmap.PushMapManager;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.listener.StringListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import qrom.component.config.PackageNameHolder;

public class LoginProxy extends BaseProxy {

    /**
     * Created in init and null before it; logoutWx unregisters it.
     */
    private IWXAPI wxApi;
    /**
     * QQ SDK instance created in init; LoginListener also sets the openid and access token on it
     * so the profile request uses them.
     */
    private Tencent qqTencent;
    /**
     * The three-argument init supplies a new LoginManager here; setAccountListener can replace it
     * at any time.
     */
    private AccountManager accountListener;
    private Context appContext;
    /**
     * Set only at the end of init; a second init throws.
     */
    private boolean initialized;
    /**
     * Never reassigned in this class, so every login first logs out any current account.
     */
    private boolean logoutFirst = true;
    /**
     * Single result slot shared by both login flows and all their async steps; each login call
     * replaces it, so a reply from an earlier, still pending login reaches the newest callback.
     */
    private VoidCallback loginCallback;
    private AccountLoginService accountLoginService;
    private PushMapCallback deviceService;
    private LoginWupManager loginWupManager;
    private EnvManager envManager;
    /**
     * Replaced on each QQ login attempt and kept referenced by the proxy while the QQ SDK holds
     * it.
     */
    private LoginListener qqLoginListener;
    /**
     * Receives the extMsg of a WeChat mini-program launch reply in onResp; skipped when null.
     */
    private StringListener miniProgramCallback;

    /**
     * Lazy holder idiom: the instance is created when InstanceHolder is first loaded, on the first
     * call, and JVM class initialization makes that thread-safe.
     */
    public static LoginProxy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so only InstanceHolder builds the one instance; the two services are made here,
     * before and independent of init.
     */
    private LoginProxy() {
        accountLoginService = ServiceFactory.createAccountLoginService();
        deviceService = ServiceFactory.createDeviceService();
    }

    /**
     * Uses a new LoginManager as the account manager.
     */
    public void init(Context context, String wxAppId, String qqAppId) {
        init(context, wxAppId, qqAppId, new LoginManager());
    }

    /**
     * Stores the application context rather than the one passed in, so the singleton does not hold
     * an Activity; the flag is set only after every step completes, so an exception midway leaves
     * the proxy uninitialized.
     */
    public void init(Context appContext, String wxAppId, String qqAppId, AccountManager accountListener) {
        if (initialized) {
            throw new RuntimeException("DM Core SDK already initialized!");
        }
        this.appContext = appContext.getApplicationContext();
        PackageNameHolder.setPackageName(appContext.getPackageName());

        registerWxApi(this.appContext, wxAppId);
        createQqInstance(this.appContext, qqAppId);
        AccountInfoManager.getInstance().load(this.appContext, wxAppId, qqAppId);
        UserInfoManager.getInstance().init(this.appContext);
        loginWupManager = new LoginWupManager(this.appContext);
        envManager = EnvManager.getInstance();
        envManager.init(this.appContext);

        this.accountListener = accountListener;

        initialized = true;
    }

    public AccountManager getAccountListener() {
        return accountListener;
    }

    /**
     * 业务层可以自己实现账号管理
     */
    public void setAccountListener(AccountManager accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * 是否已登录
     *
     * @return 有任一账号登录则返回true
     */
    public boolean isLoggedIn() {
        // Only one platform is stored at a time, so at most one of these two checks can be true.
        return isLoggedInWith(ELoginPlatform.WX) || isLoggedInWith(ELoginPlatform.QQOpen);
    }

    /**
     * 是否用对应账号登录了
     *
     * @param loginPlatform 需要判断的登录平台
     * @return 如果已使用指定账号登录了那么返回true
     */
    public boolean isLoggedInWith(ELoginPlatform loginPlatform) {
        AccountInfoManager accountInfo = AccountInfoManager.getInstance();

        // A platform counts as logged in when it matches the stored one and either the access or
        // the refresh token differs from the empty string; a null platform never does.
        return loginPlatform != null && accountInfo.getLoginPlatform() == loginPlatform && (!"".equals(accountInfo.getAccessToken())
                || !"".equals(accountInfo.getRefreshToken()));
    }

    /**
     * 登录。登录前会先退出已登录的账号。
     *
     * @param loginPlatform 登录平台
     * @param activity      手Q登录需要传入Activity
     * @param callback      回调，需要监听登录的结果
     */
    public void login(ELoginPlatform loginPlatform, Activity activity, VoidCallback callback) {
        // QQ login passes the Activity to the QQ SDK, WeChat does not need one; bad input is
        // reported and fails at once without touching loginCallback.
        if (loginPlatform == null || (loginPlatform == ELoginPlatform.QQOpen && activity == null)) {
            Logger2.newError("LoginProxy")
                    .setErrCode(-233006,
                            "tvsLogin: platform = " + loginPlatform + ", activity = " + activity)
                    .report();

            callback.onFailure(-233006);
            return;
        }

        // Stored before the flow starts because every later async step, including onResp, reports
        // through this field; a platform other than WX or QQOpen stores it but starts nothing.
        this.loginCallback = callback;
        if (ELoginPlatform.WX == loginPlatform) {
            loginWx();
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            loginQq(activity);
        }
    }

    /**
     * 用来获取微信是否安装了
     * @return 微信是否安装
     */
    public boolean isWxAppInstalled(){
        // Before init wxApi is null, so this reports false rather than throwing.
        if(wxApi != null){
            return wxApi.isWXAppInstalled();
        }

        return false;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * 刷新当前登录态，如果是微信会静默刷新token，如果是手Q则会把userInfo更新一次。
     *
     * @param loginCallback 回调，需要监听登录结果
     */
    public void refreshLogin(VoidCallback loginCallback) {
        // WeChat goes through loginSilently, which writes fresh tokens; QQ goes through
        // refreshAccountInfo, which keeps the stored QQ tokens and only updates the tvsId; with no
        // account the callback fails at once with -233004.
        if (isLoggedInWith(ELoginPlatform.WX)) {
            loginSilently(loginCallback);
        } else if (isLoggedInWith(ELoginPlatform.QQOpen)) {
            refreshAccountInfo(loginCallback);
        } else {
            loginCallback.onFailure(-233004);
        }
    }

    /**
     * 使用此接口完成token到qbid的交换。
     *
     * @param loginPlatform 登录平台
     * @param token         token
     * @param callback      回调
     */
    public void fetchAccessToken(ELoginPlatform loginPlatform, String token,
                                 ResultCallback<String> callback) {
        // Only delegates the exchange; unlike the login flows, nothing is written to
        // AccountInfoManager here.
        accountLoginService.fetchQBId(loginPlatform, token, new NullSafeResultCallback<String>(callback));
    }

    /**
     * 退出当前的帐号
     */
    public void logout() {
        // Both checks read the single stored platform, so at most one branch runs; with no
        // logged-in account nothing happens, not even unregistering WeChat.
        if (isLoggedInWith(ELoginPlatform.WX)) {
            logoutWx();
        }
        if (isLoggedInWith(ELoginPlatform.QQOpen)) {
            logoutQq(appContext);
        }
    }


    /**
     * 绑定设备，把设备与当前用户账号绑定。
     *
     * @param device   设备
     * @param callback 回调
     */
    public void bindDevice(TVSDevice device, VoidCallback callback) {
        // Delegated to the PushMapManager made in the constructor; no account state is read here.
        deviceService.setPushMapInfo(device, new NullSafeCallback(callback));
    }

    /**
     * 解绑设备，把设备与当前用户账号解绑定。
     * @param device   设备
     * @param callback 回调
     */
    public void unbindDevice(TVSDevice device, VoidCallback callback) {
        // Same delegation as bindDevice, through the same device service.
        deviceService.deletePushMapInfo(device, new NullSafeCallback(callback));
    }

    /**
     * 根据当前登录的身份和传入的设备信息，查询设备绑定的所有用户
     */
    public void queryDeviceAccount(TVSDevice device, ResultCallback<AccountInfo> callback) {
        // The result comes back only through the callback; nothing is stored locally.
        deviceService.getBoundAcctByPushInfo(device, new NullSafeResultCallback<>(callback));
    }

    /**
     * 获取当前接口调用的环境，详见 ELoginEnv
     *
     * @return 环境
     */
    public ELoginEnv getLoginEnv() {
        // envManager is assigned in init, so calling this earlier throws NullPointerException.
        return envManager.getEnv();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the host Activity's result on to the QQ SDK with no extra listener; for QQ login
        // the host forwards its onActivityResult here, and the boolean is the SDK's answer.
        return Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * WeChat requests sent to this app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps WeChat reply codes: comm, send, unsupported and denied errors give -233001, user
        // cancel gives -233003, ERR_OK continues by reply type, and any other code is dropped, so
        // loginCallback gets no result.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (loginCallback != null) {
                    loginCallback.onFailure(-233001);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
                    // fetchWxToken exchanges this auth code for the account tokens and profile.
                    String code = ((SendAuth.Resp) resp).code;
                    fetchWxToken(code);
                } else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                    String extMsg = launchMiniProgramResp.extMsg;
                    if(miniProgramCallback != null){
                        miniProgramCallback.handle(extMsg);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (loginCallback != null) {
                    loginCallback.onFailure(-233003);
                }
                break;
            default:
                break;
        }
    }

    private void registerWxApi(Context appContext, String wxAppId) {
        // The false argument turns off the WeChat SDK's signature check for this app.
        wxApi = WXAPIFactory.createWXAPI(appContext, wxAppId, false);
        wxApi.registerApp(wxAppId);
    }



    private void createQqInstance(Context appContext, String qqAppId) {
        qqTencent = Tencent.createInstance(qqAppId, appContext);
    }

    private void loginWx() {
        // Clears any existing account, WX or QQ, before the new auth request.
        if (logoutFirst) {
            logout();
        }

        // Links wxApi with this proxy through BaseProxy before sending; the reply is handled in
        // onResp.
        bindWxApi(wxApi, this);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for authorization covering the user's profile, which
        // fetchWxToken later stores.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    private void loginQq(Activity activity) {
        if (logoutFirst) {
            logout();
        }

        // Replaces any listener from an earlier attempt; its onComplete starts the QQ token and
        // profile chain.
        qqLoginListener = new LoginListener();
        if (!qqTencent.checkSessionValid(AccountInfoManager.getInstance().getAppIdFor(ELoginPlatform.QQOpen))) {
            qqTencent.login(activity, "all", qqLoginListener);
        } else {
            qqTencent.login(activity, "all", qqLoginListener);
        }
    }

    private void logoutWx() {
        // Account and profile stores are cleared only if WX is still the stored platform, so a QQ
        // account is left alone.
        wxApi.unregisterApp();

        if (AccountInfoManager.getInstance().getLoginPlatform() == ELoginPlatform.WX) {
            AccountInfoManager.getInstance().clear();
            UserInfoManager.getInstance().clear();
        }
    }

    private void logoutQq(Context appContext) {
        // Besides ending the QQ SDK session, the token_info_file preferences are wiped before the
        // shared stores.
        qqTencent.logout(appContext);
        clearTokenInfo(appContext);

        if (AccountInfoManager.getInstance().getLoginPlatform() == ELoginPlatform.QQOpen) {
            AccountInfoManager.getInstance().clear();
            UserInfoManager.getInstance().clear();
        }
    }

    /**
     * Keeps the concrete service classes in one place; each method returns a new instance and only
     * the constructor calls them.
     */
    private static class ServiceFactory {
        private static AccountLoginService createAccountLoginService() {
            return new AccountLoginServiceImpl();
        }

        private static PushMapCallback createDeviceService() {
            return new PushMapManager();
        }
    }

    private void clearTokenInfo(Context context) {
        SharedPreferences tokenInfo = context.getSharedPreferences("token_info_file", Context.MODE_PRIVATE);

        if (tokenInfo != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so this returns without waiting.
            tokenInfo.edit().clear().apply();
        }
    }

    /**
     * Carries one QQ login across its async steps: LoginListener fills openId, accessToken and
     * expiresIn, UserInfoListener adds nickname, avatarUrl and gender, and refreshQqToken stores
     * them.
     */
    private static class LoginInfo {
        public String accessToken;
        public String openId;
        public long expiresIn;
        public String nickname;
        public String avatarUrl;
        public int gender;
    }

    private void fetchWxToken(String code) {
        // Only the WeChat code is sent; the openId and access token arguments, which the QQ flow
        // fills, are null.
        accountLoginService.login(ELoginPlatform.WX, code, null, null, new ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Persists tokens and profile before reporting success, so callers can read them
                // from the stores inside onSuccess.
                AccountInfoManager.getInstance().writeWxInfo(result.tvsId, result.openId,
                        result.accessToken, result.refreshToken, result.expireTime, result.unionId);
                UserInfoManager.getInstance().writeInfo(result.headImgUrl, result.nickName, result.sex, result.tvsId);

                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code) {
                if (loginCallback != null) {
                    loginCallback.onFailure(code);
                }
            }
        });
    }

    private void loginSilently(final VoidCallback callback) {
        // Uses the passed callback rather than loginCallback, so a refresh does not overwrite a
        // pending login's result slot.
        accountLoginService.refreshAccount(new ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccountInfoManager.getInstance().writeWxInfo(result.tvsId, result.openId,
                        result.accessToken, result.refreshToken, result.expireTime, result.unionId);
                UserInfoManager.getInstance().writeInfo(result.headImgUrl, result.nickName, result.sex, result.tvsId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code) {
                if (callback != null) {
                    callback.onFailure(code);
                }
            }
        });
    }

    /**
     * First server-side step of QQ login: uploads nickname and avatar with account type 1, keyed
     * by openId, and only on success moves on to refreshQqToken; failure goes straight to
     * loginCallback.
     */
    private void loginQqWithInfo(final LoginInfo info) {
        // Fully qualified because the imported LoginResult is a different class from
        // com.tencent.ai.tvs.core.common.
        com.tencent.ai.tvs.core.account.LoginResult userInfo = new com.tencent.ai.tvs.core.account.LoginResult();
        userInfo.setAccountType(1);
        userInfo.setNickname(info.nickname);
        userInfo.setHeadImgUrl(info.avatarUrl);
        sendLoginRequest(info.openId, userInfo, new VoidCallback() {
            @Override
            public void onSuccess() {
                refreshQqToken(info);
            }

            @Override
            public void onFailure(int code) {
                if (loginCallback != null) {
                    loginCallback.onFailure(code);
                }
            }
        });
    }

    private void sendLoginRequest(String openId, com.tencent.ai.tvs.core.account.LoginResult userInfo, VoidCallback callback) {
        accountLoginService.updateUserInfo(openId, userInfo, new NullSafeCallback(callback));
    }

    private void refreshQqToken(final LoginInfo info) {
        // Exchanges the QQ openId and access token for a tvsId; the WeChat code argument is null
        // here.
        accountLoginService.login(ELoginPlatform.QQOpen, null, info.openId, info.accessToken, new ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The tvsId comes from the server, while openId, token and expiry are the values
                // parsed in LoginListener.
                AccountInfoManager.getInstance().writeQQOpenInfo(result.tvsId, info.openId,
                        info.accessToken, "refreshToken", info.expiresIn);
                UserInfoManager.getInstance().writeInfo(info.avatarUrl, info.nickname, info.gender, result.tvsId);
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code) {
                if (loginCallback != null) {
                    loginCallback.onFailure(code);
                }
            }
        });
    }

    private void refreshAccountInfo(final VoidCallback callback) {
        // The server returns a new tvsId, and every other stored QQ and profile value is read back
        // and rewritten unchanged around it.
        accountLoginService.refreshAccount(new ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccountInfoManager accountInfoManager = AccountInfoManager.getInstance();
                accountInfoManager.writeQQOpenInfo(result.tvsId, accountInfoManager.getOpenId(),
                        accountInfoManager.getAccessToken(), accountInfoManager.getRefreshToken(),
                        accountInfoManager.getExpireTime());
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                userInfoManager.writeInfo(userInfoManager.getHeadImgUrl(), userInfoManager.getNickname(),
                        userInfoManager.getLevel(), result.tvsId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code) {
                if (callback != null) {
                    callback.onFailure(code);
                }
            }
        });
    }

    /**
     * The lint suppression covers the Context the singleton holds; init stores only the
     * application context there.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static LoginProxy instance = new LoginProxy();
    }

    /**
     * Second QQ step: receives the profile fetched with the token set in LoginListener and fills
     * the shared LoginInfo.
     */
    private class UserInfoListener implements IUiListener {
        private final LoginInfo info;

        UserInfoListener(LoginInfo info) {
            this.info = info;
        }

        @Override
        public void onComplete(Object o) {
            Logger2.info("LoginProxy", "QQ SDK UserInfo onComplete: o = " + o);

            // A missing nickname, figureurl_qq_2 or gender key throws JSONException and ends the
            // login with -233001.
            JSONObject json = (JSONObject) o;
            String nickname;
            String avatarUrl;
            try {
                nickname = json.getString("nickname");
                avatarUrl = json.getString("figureurl_qq_2");
                // Only the exact value 女 maps to 1; any other gender string maps to 0.
                int gender = "女".equals(json.getString("gender")) ? 1 : 0;
                info.nickname = nickname;
                info.avatarUrl = avatarUrl;
                info.gender = gender;
            } catch (JSONException e) {
                Logger2.info("LoginProxy", "QQ SDK UserInfo onComplete: fail to parse json: " + json.toString());
                if (loginCallback != null) {
                    loginCallback.onFailure(-233001);
                }
                return;
            }

            // Reached only when all three fields parsed and were written into info.
            loginQqWithInfo(info);
        }

        @Override
        public void onError(UiError uiError) {
            Logger2.info("LoginProxy", "QQ SDK UserInfo onError: code = " + uiError.errorCode +
                    ", msg = " + uiError.errorMessage + ", detail = " + uiError.errorDetail);

            if (loginCallback != null) {
                loginCallback.onFailure(-233001);
            }
        }

        @Override
        public void onCancel() {
            // loginCallback receives nothing on this path, so a login cancelled at the profile
            // step reports no result.
            Logger2.info("LoginProxy", "QQ SDK UserInfo onCancel");
            // 这个暂时啥也不用干
        }
    }

    /**
     * First QQ step: validates the login result, sets the session on qqTencent and requests the
     * profile.
     */
    private class LoginListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Logger2.info("LoginProxy", "QQ SDK Login onComplete");
            JSONObject json = (JSONObject) o;
            String accessToken;
            String openId;
            String expiresStr;
            long expiresIn;
            try {
                openId = json.getString("openid");
                accessToken = json.getString("access_token");
                expiresStr = json.getString("expires_in");
                // expires_in arrives as a string, e.g. "3600" becomes 3600L, while "abc" throws
                // NumberFormatException and fails like a missing key; "0" parses but is rejected
                // by the empty check below.
                expiresIn = Long.valueOf(expiresStr);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                // token解析不正确
                if (loginCallback != null) {
                    loginCallback.onFailure(-233001);
                }
                return;
            }

            // Token的判空
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expiresStr) || TextUtils.isEmpty(openId) || expiresIn == 0) {
                if (loginCallback != null) {
                    loginCallback.onFailure(-233001);
                }
                return;
            }

            // Set on qqTencent first because UserInfo below is built from qqTencent.getQQToken(),
            // which must carry this openid and token for the profile request.
            qqTencent.setOpenId(openId);
            qqTencent.setAccessToken(accessToken, expiresStr);

            // Profile fields stay unset until UserInfoListener fills them.
            LoginInfo info = new LoginInfo();
            info.openId = openId;
            info.accessToken = accessToken;
            info.expiresIn = expiresIn;


            UserInfo userInfo = new UserInfo(appContext, qqTencent.getQQToken());
            // 获取用户信息
            userInfo.getUserInfo(new UserInfoListener(info));
        }

        @Override
        public void onError(UiError uiError) {
            Logger2.info("LoginProxy", "QQ SDK Login onError: code = " + uiError.errorCode +
                    ", msg = " + uiError.errorMessage + ", detail = " + uiError.errorDetail);

            // Every QQ SDK error becomes -233001; the detail is only logged.
            if (loginCallback != null) {
                loginCallback.onFailure(-233001);
            }
        }

        @Override
        public void onCancel() {
            Logger2.info("LoginProxy", "QQ SDK Login onCancel");
            // Unlike the profile step's onCancel, a cancelled QQ login reports -233003, the same
            // code as a cancelled WeChat auth.
            if (loginCallback != null) {
                loginCallback.onFailure(-233003);
            }
        }
    }
}
