/*
 * Implements login, logout and sharing through the SDK client held in the tencent field, which is
 * created per instance with the app id from the NGG_QQ_APP_ID metadata. Each login or share
 * registers a lifecycle callback with NggProxyActivity. When the proxy activity is created, the
 * SDK call starts from it. onActivityResult passes the SDK's request codes to a listener, which
 * reports to the caller's callback and finishes the proxy activity. The listener fields are
 * replaced on every call, so forwarded results always reach the most recently created listener.
 */
package com.tencent.ngg.auth.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ngg.api.NggResult;
import com.tencent.ngg.api.ResultCallback;
import com.tencent.ngg.api.auth.NggLoginResult;
import com.tencent.ngg.base.LoginResultCallback;
import com.tencent.ngg.base.NggProxyActivity;
import com.tencent.ngg.base.login.NggAuthBase;
import com.tencent.ngg.utils.AppMetaReader;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * QQ授权登录实现类
 */

public class QQAuthImpl extends NggAuthBase {

    /**
     * Reassigned to the caller's list when login receives one, so the default permission that
     * login adds to an empty list goes into the caller's own list.
     */
    private List<String> permissions = new ArrayList<>();

    private Tencent tencent = null;

    //监听器
    private LoginListener loginListener = null;
    /**
     * Set by shareBundle when the proxy activity is created, and read by that callback's
     * onActivityResult.
     */
    private ShareListener shareListener = null;

    public QQAuthImpl(Context context) {
        super(context);

        // The field initializer has just set tencent to null, so this branch runs for every new
        // instance; the SDK receives the application context, not the context passed in.
        if (tencent == null) {
            tencent = Tencent.createInstance(AppMetaReader.readApplicationMetaData(context, "NGG_QQ_APP_ID", ""), context.getApplicationContext());
        }
    }


    @Override
    public void loginWithCallback(final LoginResultCallback<NggLoginResult> callback, final Object... args) {
        Logger2.logDebug("QQ login start");

        // tencent.login needs an Activity, so the login waits until the proxy activity is created
        // and calls onActivityCreate.
        NggProxyActivity.registerLifeCycle(context, new NggProxyActivity.LifeCycleCallback() {
            @Override
            protected void onActivityCreate(Bundle savedInstanceState, Activity curActivity) {
                loginListener = new LoginListener(curActivity, callback);
                String permission = "";
                StringBuilder permissionSb = new StringBuilder();
                try {

                    // Only a List in the first vararg is used. Anything else leaves the builder
                    // empty, and the default permission then applies. An empty args array throws
                    // on args[0], and so does a failed add on the list; the catch below turns
                    // either into a warning.
                    if (args != null && args[0] != null && args[0] instanceof List) {
                        permissions = (List) args[0];
                        // When the list is empty the default permission is added to it, so the
                        // joined string is never empty in this branch.
                        if (permissions.size() == 0) {
                            permissions.add("get_simple_userinfo");
                        }
                        // Joins the permissions with commas and no trailing separator; for
                        // example, the list [a, b] becomes a,b.
                        for (int i = 0; i < permissions.size(); i++) {
                            permissionSb.append(permissions.get(i));
                            if (i < permissions.size() - 1) {
                                permissionSb.append(",");
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.logWarn("parse permission error occur, " + e.getMessage());
                }

                // An empty builder means no usable list was passed or parsing failed, so the
                // single default permission is used.
                if (permissionSb.length() != 0) {
                    permission = permissionSb.toString();
                } else
                    permission = "get_simple_userinfo";

                Logger2.logDebug("QQ permissions : " + permission);
                // The SDK's result comes back through onActivityResult below, which hands it to
                // loginListener.
                tencent.login(curActivity, permission, loginListener);
            }

            @Override
            protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                Logger2.logDebug("onActivityResult, requestCode=" + requestCode + " resultCode=" + resultCode);
                // Only request code 11101 is passed to the login listener. Other codes are
                // dropped, yet true is still returned for every code.
                if (requestCode == 11101) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
                }

                return true;
            }

            @Override
            protected void onActivityDestroy() {
                super.onActivityDestroy();
                Logger2.logDebug("onActivityDestroy");
            }
        });

    }

    @Override
    public void logout(ResultCallback<NggResult> callback) {
        // The SDK session is cleared first, and then the base class logout runs with the callback.
        tencent.logout(context);

        Logger2.logDebug("logout success");

        super.logout(callback);
    }

    @Override
    public void share(NGGShareReqInfo shareReqInfo, ResultCallback<NggResult> callback) {
        Logger2.logDebug("QQ share invoked");
        // A request of type 2 is answered at once with NggResult(7), and no SDK call is made.
        if (shareReqInfo.type == 2) {
            callback.onResult(new NggResult(7));
            return;
        }
        // share passes true, which makes shareBundle call shareToQzone; shareWithResult passes
        // false, which makes it call shareToQQ.
        shareInfo(true, shareReqInfo, callback);
    }

    @Override
    public void shareWithResult(NGGShareReqInfo shareReqInfo, ResultCallback<NggResult> callback) {
        Logger2.logDebug("QQ sendMessage invoked");
        if (shareReqInfo.type == 2) {
            callback.onResult(new NggResult(7));
            return;
        }
        shareInfo(false, shareReqInfo, callback);
    }

    @Override
    public void setAccount(String account) {

    }

    /**
     * Builds the SDK Bundle from the request. Both paths set title, summary, req_type 1 and
     * targetUrl. imageUrl is a single string for the shareToQQ path. For the shareToQzone path it
     * is a list, which is empty when the request has no image.
     */
    private void shareInfo(boolean isTimeline, NGGShareReqInfo req, ResultCallback<NggResult> callback) {
        Bundle params = new Bundle();
        params.putString("title", req.title);
        params.putString("summary", req.content);
        if (!isTimeline) {
            params.putInt("req_type", 1);
            params.putString("targetUrl", req.jumpUrl);
            params.putString("imageUrl", req.imageUrl);

        }
        else {
            params.putInt("req_type", 1);
            params.putString("targetUrl", req.jumpUrl);
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (!TextUtils.isEmpty(req.imageUrl)) {
                imageUrls.add(req.imageUrl);
            }
            params.putStringArrayList("imageUrl", imageUrls);
        }
        shareBundle(isTimeline, params, callback);
    }

    /**
     * Waits to start the share until the proxy activity is created, as login does, and releases
     * SDK resources when that activity is destroyed.
     */
    private void shareBundle(final boolean isTimeline, final Bundle paras, final ResultCallback<NggResult> callback) {
        Logger2.logDebug("isTimeline = " + isTimeline + ", paras = " + paras.toString());

        NggProxyActivity.registerLifeCycle(context, new NggProxyActivity.LifeCycleCallback() {
            @Override
            protected void onActivityCreate(Bundle savedInstanceState, Activity curActivity) {
                shareListener = new ShareListener(callback, curActivity);
                if (isTimeline) {
                    tencent.shareToQzone(curActivity, paras, shareListener);
                } else {
                    tencent.shareToQQ(curActivity, paras, shareListener);
                }

            }

            @Override
            protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                Logger2.logDebug("onActivityResult, requestCode=" + requestCode + " resultCode=" + resultCode);
                //分享回调的请求码
                if (requestCode == 10103 || requestCode == 10104) {
                    // Only request codes 10103 and 10104 are passed to the share listener; true is
                    // returned for every code.
                    Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
                }

                return true;
            }


            @Override
            protected void onActivityDestroy() {
                super.onActivityDestroy();
                Logger2.logDebug("onActivityDestroy");
                // The share flow's destroy hook releases SDK resources; the login flow's destroy
                // hook does not.
                if (tencent != null) {
                    tencent.releaseResource();
                }
            }
        });

    }

    @Override
    public void setExtraParams(HashMap<String, String> extraParams) {
    }

    /**
     * In each of its three callbacks it reports the share outcome to the callback and then
     * finishes the proxy activity. It keeps a strong reference to the activity, unlike
     * LoginListener's WeakReference.
     */
    class ShareListener implements IUiListener {

        ResultCallback<NggResult> callback;
        Activity activity;

        public ShareListener(ResultCallback<NggResult> callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            Logger2.logDebug("onComplete, response = " + response.toString());
            if (callback != null) {
                // A successful share carries the string form of the SDK response in its result.
                callback.onResult(new NggResult(0, 0, response.toString()));
            }
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onError(UiError e) {
            Logger2.logError("onError, code=" + e.errorCode + ", msg=" + e.errorMessage + ", detail=" + e.errorDetail);
            if (callback != null) {
                // Wraps the SDK error code and message in an NggResult with code 9999 and a fixed
                // description.
                callback.onResult(new NggResult(9999, "QQ Share error occur", e.errorCode, e.errorMessage));
            }
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onCancel() {
            Logger2.logWarn("onCancel");
            if (callback != null) {
                // Cancel reports NggResult(2) and carries no SDK detail.
                callback.onResult(new NggResult(2));
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Turns the SDK's login response into an NggLoginResult for the callback. In each callback it
     * then finishes the proxy activity, if the weak reference still holds it.
     */
    class LoginListener implements IUiListener {

        LoginResultCallback<NggLoginResult> callback;
        WeakReference<Activity> activityRef;

        LoginListener(Activity activity, LoginResultCallback<NggLoginResult> callback) {
            this.callback = callback;
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onComplete(Object response) {
            Logger2.logDebug("onComplete");

            // Only a JSONObject response is parsed. Any other non-null response sends nothing to
            // the callback, though the activity is still finished below.
            if (response != null) {
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    try {
                        // ret is compared as a string; getString turns a numeric 0 into "0", so
                        // either JSON form counts as success.
                        if ("0".equals(json.getString("ret"))) {
                            NggLoginResult result = new NggLoginResult();
                            result.loginType = 3;
                            // getString and getLong throw JSONException when a key is missing.
                            // That skips the success path, and the catch below reports the
                            // exception message instead. Values are mapped as written, for example
                            // pfkey to iconUrl and msg to sessionKey.
                            result.payToken = json.getString("pay_token");
                            result.pf = json.getString("pf");
                            result.expiresIn = json.getString("expires_in");
                            result.createTime = json.getLong("expires_time");
                            result.openId = json.getString("openid");
                            result.iconUrl = json.getString("pfkey");
                            result.sessionKey = json.getString("msg");
                            result.accessToken = json.getString("access_token");


                            // The SDK gets the token and openid only when the token, expiry and
                            // openid are all non-empty; the success callback is sent either way.
                            if (!TextUtils.isEmpty(result.accessToken) && !TextUtils.isEmpty(result.expiresIn) && !TextUtils.isEmpty(result.openId)) {
                                tencent.setAccessToken(result.accessToken, result.expiresIn);
                                tencent.setOpenId(result.openId);
                            }
                            Logger2.logDebug("QQ login success, openId = " + result.openId + ", pf = " + result.pf);
                            if (callback != null) {
                                // nggRetCode is set to 0 right before onSuccess, after the SDK
                                // session has been updated.
                                result.nggRetCode = 0;
                                callback.onSuccess(result);
                            }
                        } else if (callback != null) {
                            // A ret other than "0" becomes an error result with code 9999 and a
                            // message carrying the ret value.
                            callback.onResult(new NggLoginResult(9999,
                                    "QQ login error occur", -1,
                                    "ret=" + json.optString("ret")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onResult(new NggLoginResult(9999,
                                    "QQ login error occur", -1,
                                    e.getMessage()));
                        }
                    }
                }
            } else {
                if (callback != null) {
                    // A null response uses a different NggLoginResult constructor, which takes 11
                    // as its second code.
                    callback.onResult(new NggLoginResult(9999, 11, "QQ login return response null in onComplete"));
                }
            }

            // The proxy activity is finished after every kind of onComplete outcome, as long as it
            // has not been garbage-collected.
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }

        @Override
        public void onError(UiError e) {
            Logger2.logError("onError, code=" + e.errorCode + ", msg=" + e.errorMessage + ", detail=" + e.errorDetail);
            if (callback != null) {
                // An SDK error maps to code 9999 with the SDK message; -1 is passed in place of
                // the SDK error code.
                callback.onResult(new NggLoginResult(9999,
                            "QQ login error occur", -1,
                            e.errorMessage));
            }
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }

        @Override
        public void onCancel() {
            Logger2.logWarn("onCancel");
            if (callback != null) {
                // Cancel maps to NggLoginResult(2, -1) and reports it through onResult.
                callback.onResult(new NggLoginResult(2,
                        -1));
            }
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }
}
