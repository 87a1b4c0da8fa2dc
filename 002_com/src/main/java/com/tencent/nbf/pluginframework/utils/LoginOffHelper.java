/*
 * Asks a remote service whether the signed-in user has been logged off, and asks it to mark the
 * current user as logged off. It also keeps a local comma-separated list of logged-off uids in
 * settings. Both remote methods build their request through createRequestCall, which signs it with
 * getSign and returns an OkHttp call that is enqueued asynchronously, so results arrive through
 * the two callback interfaces. The local list stays separate from the remote calls: isLoginOff
 * reads it, appendLoginOffUser and removeLoginOffUser rewrite it, and no response handler here
 * updates it.
 */
package com.tencent.nbf.pluginframework.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

import java.io.IOException;
import java.net.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注销本地plugin id工具类
 */
public class LoginOffHelper {

    public static final int LOGIN_OFF_ERROR_CODE = -101;
    private static final String TAG = "LoginOffHelper";
    /**
     * Settings key whose value is the comma-separated list of logged-off uids; an empty string
     * means none.
     */
    private static final String KEY_HAS_LOGIN_OFF_USER = "has_login_off_user";

    private static final String URL_LOGIN_OFF_GET = "https://blacklist-service.example/trpc.robot.robot_app_server.RobotBlacklist/GetBlacklist";
    private static final String URL_LOGIN_OFF_PUT = "https://blacklist-service.example/trpc.robot.robot_app_server.RobotBlacklist/PutBlacklist";

    /**
     * Reports false only for a null user, or for a successful response whose ret is 0 and whose
     * is_logout is 1. Network failures, non-2xx responses, missing keys, bad JSON and exceptions
     * while building the call all report true. The null-user and build-failure paths invoke the
     * callback on the calling thread; network outcomes are posted to the main handler.
     */
    public static void checkUserValid(BizUserInfo userInfo, final OnCheckUserValidCallback callback) {
        try {
            if (userInfo == null) {
                if (callback == null) return;
                callback.onFinish(false);
                return;
            }
            Call call = createRequestCall(URL_LOGIN_OFF_GET, userInfo);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFinish(true);
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    boolean result = true;
                    try {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            JSONObject jsonObject = new JSONObject(json);
                            // String.valueOf makes numeric and string JSON values compare alike,
                            // so ret 0 and ret "0" both match. A missing key makes get throw, and
                            // the catch below leaves the default true.
                            boolean isLoginOff = "0".equals(String.valueOf(jsonObject.get("ret"))) && TextUtils.equals(String.valueOf(jsonObject.get("is_logout")), "1");
                            if (isLoginOff) {
                                // 该账号已被注销
                                result = false;
                            }
                        }
                    } catch (Throwable e) {
                        NBFLog.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                    } finally {
                        // Closing in finally releases the response whether or not parsing
                        // succeeded.
                        response.close();
                    }
                    final boolean finalResult = result;
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFinish(finalResult);
                            }
                        }
                    });
                }
            });
        } catch (Throwable error) {
            if (callback != null) {
                callback.onFinish(true);
            }
        }
    }

    /**
     * Reports success only when the HTTP call succeeds and ret is 0. Without an active network it
     * shows a toast; without a signed-in user it sends nothing; both cases report failure with an
     * empty uid. Unlike checkUserValid, network outcomes invoke the callback on the OkHttp
     * callback thread without posting to the main handler, and the local list is left untouched.
     */
    public static void loginOffUser(final OnUserLoginOffCallback callback) {
        try {
            if (NetworkUtils.isNetworkActive()) {
                final BizUserInfo bizUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
                if (bizUserInfo == null) {
                    if (callback != null) {
                        callback.loginOff("", false);
                    }
                    return;
                }
                Call call = createRequestCall(URL_LOGIN_OFF_PUT, bizUserInfo);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            // Reports the uid of the user object the request was built from.
                            callback.loginOff(bizUserInfo.uid, false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        boolean result = false;
                        try {
                            if (response.isSuccessful()) {
                                String json = response.body().string();
                                JSONObject jsonObject = new JSONObject(json);
                                result = "0".equals(String.valueOf(jsonObject.get("ret")));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            response.close();
                        }
                        if (callback != null) {
                            callback.loginOff(bizUserInfo.uid, result);
                        }
                    }
                });
            } else {
                NBFToast.makeText(AppContextHolder.getAppContext(), "无网络连接", Toast.LENGTH_SHORT).showBottom();
                if (callback != null) {
                    callback.loginOff("", false);
                }
            }
        } catch (Throwable error) {
            // Any exception while building or enqueuing ends in a failure report with an empty
            // uid.
            error.printStackTrace();
            if (callback != null) {
                callback.loginOff("", false);
            }
        }
    }

    /**
     * Builds a GET request that carries uid, user_type, timestamp, random and sign as query
     * parameters, for both endpoints. It runs on a new client with 20-second connect, read and
     * write timeouts that bypasses any system proxy. A null bizUserInfo would throw; both callers
     * rule it out first.
     */
    private static Call createRequestCall(String url, BizUserInfo bizUserInfo) {
        // random is the clock in whole seconds and ts the clock in milliseconds, e.g. ts 5123
        // gives random 5; both are sent and both feed the signature.
        long random = System.currentTimeMillis() / 1000L;
        long ts = System.currentTimeMillis();
        long sign = getSign(random, ts, bizUserInfo.uid, bizUserInfo.userType);

        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        builder.addQueryParameter("uid", bizUserInfo.uid);
        builder.addQueryParameter("user_type", String.valueOf(bizUserInfo.userType));
        builder.addQueryParameter("timestamp", String.valueOf(ts));
        builder.addQueryParameter("random", String.valueOf(random));
        builder.addQueryParameter("sign", String.valueOf(sign));

        Request request = new Request.Builder()
                .url(builder.build())
                .get()
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        return okHttpClient.newCall(request);
    }

    /**
     * Concatenates random, ts, uid and userType as decimal text; a null uid becomes "null". Each
     * char is folded in with hash += (hash << 5) + c, which is hash * 33 + c, and long overflow
     * wraps. The mask keeps the low 31 bits, so the result always lies in 0..2147483647. For
     * example, random 1, ts 2, uid "a" and userType 3 hash the string "12a3".
     */
    public static long getSign(long random, long ts, String uid, int userType) {
        String buf = String.valueOf(random) + String.valueOf(ts) + uid + String.valueOf(userType);
        long hash = 531234234534681L;

        for (int i = 0; i < buf.length(); i++) {
            hash += (hash << 5) + buf.charAt(i);
        }
        long v = hash & 0x7FFFFFFF;
        return v;
    }

    /**
     * Returns true when no user is signed in. Otherwise it returns whether the current uid exactly
     * equals one stored entry; an empty list gives false.
     */
    public static boolean isLoginOff() {
        boolean bLoginOff = false;
        BizUserInfo bizUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
        if (bizUserInfo == null) {
            return true;
        }
        String offLoginUser = NBFSettings.getString(KEY_HAS_LOGIN_OFF_USER, "");
        String[] arr = TextUtils.isEmpty(offLoginUser) ? null : offLoginUser.split(",");
        if (arr != null && arr.length > 0) {
            for (String offUid : arr) {
                if (TextUtils.equals(offUid, bizUserInfo.uid)) {
                    bLoginOff = true;
                    break;
                }
            }
        }
        return bLoginOff;
    }

    /**
     * Ignores null or empty uids. With no stored list, the uid is saved alone. Otherwise the
     * entries pass through a HashSet, so a uid already present is not duplicated and the saved
     * order may change, e.g. "a,b" plus "c" may become "b,c,a". Settings errors are printed and
     * swallowed.
     */
    public static void appendLoginOffUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        try {
            String offLoginUser = NBFSettings.getString(KEY_HAS_LOGIN_OFF_USER, "");
            String[] arr = TextUtils.isEmpty(offLoginUser) ? null : offLoginUser.split(",");
            if (arr != null && arr.length > 0) {
                Set<String> offUserList = new HashSet<>(Arrays.asList(arr));
                offUserList.add(uid);
                uid = TextUtils.join(",", offUserList);
            }
            NBFSettings.set(KEY_HAS_LOGIN_OFF_USER, uid);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Rewrites the list even when uid was absent. Removing the last entry saves an empty string,
     * which isLoginOff reads as no logged-off users. An already empty list is left unwritten.
     */
    public static void removeLoginOffUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        try {
            String offLoginUser = NBFSettings.getString(KEY_HAS_LOGIN_OFF_USER, "");
            String[] arr = TextUtils.isEmpty(offLoginUser) ? null : offLoginUser.split(",");
            if (arr != null && arr.length > 0) {
                Set<String> offUserList = new HashSet<>(Arrays.asList(arr));
                offUserList.remove(uid);
                NBFSettings.set(KEY_HAS_LOGIN_OFF_USER, TextUtils.join(",", offUserList));
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * uid is empty when no request was sent.
     */
    public interface OnUserLoginOffCallback {
        void loginOff(String uid, boolean success);
    }

    /**
     * valid is false only for a missing user or a confirmed logoff.
     */
    public interface OnCheckUserValidCallback {
        void onFinish(boolean valid);
    }
}
