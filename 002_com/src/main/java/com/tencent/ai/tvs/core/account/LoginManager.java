/*
 * Implements AccountManager by delegating to the LoginProxy singleton and by reading
 * AccountInfoManager and UserInfoManager. QQ login needs an Activity, so loginQQ registers a
 * callback in a static map under a random request id and starts QQLoginActivity with that id. The
 * activity then calls dispatchActivity to run the login and dispatchActivityResult to hand back
 * its result. getPlatform logs out, and setAccessToken stores its argument as the user qbId.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.VoidCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class LoginManager implements AccountManager {
    interface ActivityCallback {
        void onActivityCreated(Activity activity);
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Static so that QQLoginActivity can reach it through the static dispatch methods; a duplicate
     * request id replaces the earlier callback.
     */
    private static final Map<Integer, ActivityCallback> callbacks = new TreeMap<>();

    private final LoginProxy tvs = LoginProxy.getInstance();

    private static void registerCallback(int reqId, ActivityCallback callback) {
        callbacks.put(reqId, callback);
    }

    /**
     * Both dispatch methods ignore a reqId that has no registered callback.
     */
    public static void dispatchActivity(int reqId, Activity activity) {
        ActivityCallback callback = callbacks.get(reqId);
        if (callback != null) {
            callback.onActivityCreated(activity);
        }
    }

    public static void dispatchActivityResult(int reqId, int requestCode, int resultCode, Intent intent) {
        ActivityCallback callback = callbacks.get(reqId);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Weixin login
     * @param callback callback
     */
    @Override
    public void loginWx(VoidCallback callback) {
        tvs.login(ELoginPlatform.WX, null, callback);
    }

    /**
     * Refresh login
     * @param callback callback
     */
    @Override
    public void refreshLogin(VoidCallback callback) {
        tvs.refreshLogin(callback);
    }

    /**
     * Get account info
     * @return AccountInfo
     */
    @Override
    public AccountInfo getAccessToken() {
        return AccountInfoManager.getInstance().toAccountInfo();
    }

    /**
     * Get info
     * @return LoginResult
     */
    @Override
    public LoginResult getOpenId() {
        UserInfoManager mgr = UserInfoManager.getInstance();
        LoginResult result = new LoginResult();
        result.setNickname(mgr.getNickname());
        result.setHeadImgUrl(mgr.getHeadImgUrl());
        // 0 for WX and 1 for anything else, including no login at all.
        result.setAccountType(AccountInfoManager.getInstance().getLoginPlatform() == ELoginPlatform.WX ? 0 : 1);
        result.setQbId(mgr.getQbId());
        // The error code field carries UserInfoManager's level, which is -1 until writeInfo sets
        // it.
        result.setErrorCode(mgr.getLevel());
        return result;
    }

    /**
     * QQ Login
     * @param callback callback
     */
    @Override
    public void loginQQ(final VoidCallback callback) {
        // nextInt(Integer.MAX_VALUE) returns 0 up to Integer.MAX_VALUE - 1 and is never negative,
        // so QQLoginActivity's reqId < 0 guard accepts it.
        final int reqId = new Random().nextInt(Integer.MAX_VALUE);
        registerCallback(reqId, new ActivityCallback() {
            @Override
            public void onActivityCreated(Activity activity) {
                // Login starts only once the activity exists, and that activity is passed to
                // LoginProxy.
                tvs.login(ELoginPlatform.QQOpen, activity, callback);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                tvs.handleActivityResult(requestCode, resultCode, intent);
            }
        });
        Intent intent = new Intent(tvs.getAppContext(), QQLoginActivity.class);
        intent.putExtra(QQLoginActivity.EXTRA_REQ_ID, reqId);
        tvs.getAppContext().startActivity(intent);
    }

    @Override
    public void getPlatform() {
        tvs.logout();
    }

    @Override
    public void setAccessToken(String accessToken) {
        UserInfoManager.getInstance().setQbId(accessToken);
    }

}
