/*
 * Bridges the app's NBF login to the TVS SDK's LoginProxy. A lazily created singleton initialises
 * LoginProxy with the app IDs and registers an AccountManager whose getAccessToken rebuilds an
 * AccountInfo from the current NBF login each time. loginTvs exchanges a login JSON for a TVS ID,
 * stores it under tvsID and reports to an optional callback. buildTvsAccount reads that stored ID
 * back, so an account built before the first successful exchange carries an empty ID.
 */
package com.tencent.nbf.aimda.smarthome;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.AccountInfo;
import com.tencent.ai.tvs.core.account.AccountManager;
import com.tencent.ai.tvs.core.account.LoginResult;
import com.tencent.ai.tvs.core.common.ResultCallback;
import com.tencent.ai.tvs.core.common.VoidCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;

import org.json.JSONObject;

public class SmartHomeManager {
    public static final String TAG = "SmartHomeManager";

    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed manager.
     */
    private static volatile SmartHomeManager instance;

    public enum IOTPlatform {
        WX,
        QQOpen
    }

    /**
     * Runs once, on the first getInstance call; LoginProxy is initialised before the account
     * listener is registered on it.
     */
    private SmartHomeManager() {
        NBFLog.d(TAG, "SmartHomeManager init start");
        LoginProxy.getInstance()
                .init(AppContextHolder.getApplication(), "YOUR_WX_APP_ID", "YOUR_QQ_APP_ID");
        initAccountCallback();
        NBFLog.d(TAG, "SmartHomeManager init end");
    }

    public static SmartHomeManager getInstance() {
        if (instance == null) {
            synchronized (SmartHomeManager.class) {
                if (instance == null) {
                    instance = new SmartHomeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only getAccessToken supplies data. getOpenId returns an empty LoginResult, and the login,
     * refresh and setter hooks do nothing.
     */
    public void initAccountCallback() {
        // hands the current NBF login to the TVS SDK as its account
        LoginProxy.getInstance().setAccountListener(new AccountManager() {
            @Override
            public AccountInfo getAccessToken() {
                return buildTvsAccount();
            }

            @Override
            public LoginResult getOpenId() {
                return new LoginResult();
            }

            @Override
            public void getPlatform() {

            }

            @Override
            public void loginWx(VoidCallback callback) {

            }

            @Override
            public void setAccessToken(String value) {

            }

            @Override
            public void loginQQ(VoidCallback callback) {

            }

            @Override
            public void refreshLogin(VoidCallback callback) {

            }
        });
    }

    /**
     * Any platform other than WX, null included, is sent as QQOpen. On success the TVS ID is saved
     * under tvsID before the callback runs, so code in the callback already sees it. callback may
     * be null, as it is from loginWithNbfAuth.
     */
    public void loginTvs(IOTPlatform platform, String acctRet, final SmartHomeManagerCallback callback) {
        ELoginPlatform qb = ELoginPlatform.QQOpen;
        if (platform == IOTPlatform.WX) {
            qb = ELoginPlatform.WX;
        }
        final ELoginPlatform finalPlatform = qb;
        NBFLog.d(TAG, "acctRet platform:" + finalPlatform);
        LoginProxy.getInstance().fetchAccessToken(finalPlatform, acctRet,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String tvsID) {
                        NBFLog.d(TAG, "tvsId:" + tvsID);
                        NBFSettings.set("tvsID", tvsID);
                        if (callback != null) {
                            callback.onSuccess(tvsID);
                        }
                    }

                    @Override
                    public void onFailure(int state_code) {
                        NBFLog.d(TAG, "onError:" + state_code);
                        if (callback != null) {
                            callback.onError(state_code);
                        }
                    }
                });
    }

    /**
     * Runs the activity's login path without a callback, using the same type-3 mapping, so its
     * only lasting effect is the stored tvsID on success. A missing login is only logged.
     */
    public void loginWithNbfAuth() {
        JSONObject userInfo = NBFAuth.getLoginResult();
        if (userInfo != null) {
            IOTPlatform platform =
                    userInfo.optInt("type") == 3 ? IOTPlatform.QQOpen : IOTPlatform.WX;
            getInstance().loginTvs(platform, userInfo.toString(), null);
        } else {
            NBFLog.d(TAG, "loginResult is null");
        }
    }

    /**
     * With no login, an empty AccountInfo is returned. Type 3 fills the QQOpen fields, with expiry
     * from expires_time. Type 2 fills the WX fields, with expiry from expires_in. Any other type
     * returns the info unfilled. Missing keys become empty strings or 0 through optString and
     * optLong.
     */
    private AccountInfo buildTvsAccount() {
        AccountInfo info = new AccountInfo();
        JSONObject loginInfo = NBFAuth.getLoginResult();
        if (loginInfo == null) {
            NBFLog.i(TAG, "getLoginResult is null!");
            return info;
        }
        if (loginInfo.optInt("type") == 3) {
            info.setPlatform(ELoginPlatform.QQOpen);
            info.setAppId("YOUR_QQ_APP_ID");
            info.setOpenId(loginInfo.optString("openid"));
            info.setAccessToken(loginInfo.optString("access_token"));
            info.setRefreshToken("refreshToken");
            info.setQbId(NBFSettings.getString("tvsID", ""));
            info.setExpireTime(loginInfo.optLong("expires_time"));
        } else if (loginInfo.optInt("type") == 2) {
            info.setPlatform(ELoginPlatform.WX);
            info.setAppId("YOUR_WX_APP_ID");
            info.setOpenId(loginInfo.optString("openid"));
            info.setAccessToken(loginInfo.optString("access_token"));
            info.setRefreshToken(loginInfo.optString("refresh_token"));
            info.setQbId(NBFSettings.getString("tvsID", ""));
            info.setExpireTime(loginInfo.optLong("expires_in"));
        }
        NBFLog.i(TAG, "tnsId:" + info.getQbId());
        return info;
    }

    /**
     * Fed from the SDK's ResultCallback in loginTvs; onError receives the SDK's state code
     * unchanged.
     */
    public interface SmartHomeManagerCallback {
        public void onSuccess(String tvsID);

        public void onError(int errorCode);
    }
}
