/*
 * Static entry point for sign-in, sign-out and sharing, routed through implementations that
 * ServiceLocator loads by a class name built from a channel or type string. init stores the
 * application context and the network parameters. selectAuth then resolves the shared
 * implementation used by login, signOut, logout, getLoginResult, setAuthOption and setConfig. The
 * ByType and share methods resolve their own implementation on each call and leave the shared one
 * untouched. All state sits in static fields, so calls must come in the order init, then
 * selectAuth, then the other methods.
 */
package com.tencent.ngg.api.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.api.NggResult;
import com.tencent.ngg.api.ResultCallback;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.base.login.NggAuthBase;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * auth模块入口类
 */
public class AuthManager {


    private static Context            appContext;
    private static NetWorkInitParam initParam;


    private static NggAuthBase authBase;


    /**
     * Returns whether selectAuth has stored an implementation. If it has not, this logs an error
     * and, when a callback is given, reports a NggLoginResult with codes 17 and -1.
     */
    private static boolean ensureInitialized(final ResultCallback callback) {
        if (authBase == null) {
            if (callback != null) {
                callback.onResult(new NggLoginResult(17, -1));
            }

            Logger2.logError("--------------------------------------------\n"
                    + "please initialize with \n"
                    + "NggAuthBase.init(xxx);\n"
                    + "first!--------------------------------------------\n");
        }
        return authBase != null;
    }


    /**
     * 初始化，需要先初始化才能进行操作
     */
    public static boolean init(@NonNull Context context,NetWorkInitParam initParam) {
        // Stores the application-level context. selectAuth and the per-type methods pass it to
        // ServiceLocator, so init must run first.
        appContext = context.getApplicationContext();
        AuthManager.initParam = initParam;
        return appContext != null;
    }

    /**
     * 选择需要的auth插件，app运行期间如果需要使用多种auth插件，需要进行切换
     */
    public static boolean selectAuth(@NonNull String channel) {
        // An empty or null channel leaves any earlier implementation in place, and the return
        // value still reports that implementation.
        if (!TextUtils.isEmpty(channel)) {
            // Channel Foo yields auth.foo.FooAuthImpl: the package part is lower-cased with
            // Locale.US, and the class part keeps the channel as given.
            final String implClass =
                    String.format("com.tencent.ngg.auth.%s.%sAuthImpl", channel.toLowerCase(Locale.US), channel);
            authBase = ServiceLocator.getInstance(appContext).getImpl(NggAuthBase.class, implClass);
            // A failed lookup replaces any earlier implementation with null. Only a found
            // implementation receives the init parameters.
            if (authBase != null) {
                authBase.setNetWorkInitParam(initParam);
            }
        }
        return authBase != null;
    }


    public static void login(final ResultCallback<NggLoginResult> callback) {
        loginWithPermissions(new ArrayList<String>(), callback);
    }


    /**
     * 登录，需要传递权限获取列表，如果没有权限传递，最传ArrayList空
     */
    public static void loginWithPermissions(
            @NonNull final List<String> type, final ResultCallback<NggLoginResult> callback) {
        if (ensureInitialized(callback)) {
            // Passes false and the permission list wrapped in an Object array, where
            // loginByTypeWithPermissions passes true.
            authBase.login(
                    false, callback,
                    new Object[]{type}
            );
        }
    }

    public static void signOut(final String openId) {
        if (ensureInitialized(null)) {
            authBase.setAccessToken(openId);
        }
    }

    /**
     * 除去保存在本地的登录态
     */
    public static void logout(final ResultCallback<NggResult> callback) {
        // With no selected implementation, this clears the stored login through the static
        // NggAuthBase.clearLogin and reports code 0 at once.
        if (ensureInitialized(null)) {
            authBase.logout(callback);
        } else {
            NggAuthBase.clearLogin();
            if (null != callback) {
                callback.onResult(new NggResult(0));
            }
        }
    }

    /**
     * 登录，需要传递类型字符串
     */
    public static void loginByType(
            @NonNull final String type, final ResultCallback<NggLoginResult> callback) {
        loginByTypeWithPermissions(type, new ArrayList<String>(), callback);
    }


    @SuppressWarnings("unchecked")
    public static void loginByTypeWithPermissions(
            @NonNull final String type, @NonNull final List<String> permissions,
            final ResultCallback<NggLoginResult> callback) {
        // Resolves an implementation from type on every call, the same way selectAuth does, but
        // does not store it. If none is found, the method returns without further action.
        final String implClass = String.format("com.tencent.ngg.auth.%s.%sAuthImpl", type.toLowerCase(Locale.US), type);
        NggAuthBase authBase = ServiceLocator.getInstance(appContext).getImpl(NggAuthBase.class, implClass);
        if (authBase != null) {
            authBase.login(
                    true, callback,
                    new Object[]{permissions}
            );
        }
    }


    /**
     * 获取登录态信息
     */
    public static NggLoginResult getLoginResult() {
        // When no implementation is selected, this falls back to the object saved at
        // NggAuthBase.loginInfoPath, read through FileUtil.
        if (ensureInitialized(null)) {
            return authBase.getLoginResult();
        } else {
            return (NggLoginResult) FileUtil.readObjFromFile(NggAuthBase.loginInfoPath);
        }
    }


    public static void share(
            @NonNull final String type, @NonNull NGGShareReqInfo req,
            final ResultCallback<NggResult> callback) {
        // Uses the same per-type resolution as loginByTypeWithPermissions; share and shareOther
        // differ only in calling share or shareWithResult.
        final String implClass = String.format("com.tencent.ngg.auth.%s.%sAuthImpl", type.toLowerCase(Locale.US), type);
        NggAuthBase authBase = ServiceLocator.getInstance(appContext).getImpl(NggAuthBase.class, implClass);
        if (authBase != null) {
            authBase.share(req, callback);
        }
    }

    /**
     * 第三方分享外链接口
     */
    public static void shareOther(
            @NonNull final String type, @NonNull NGGShareReqInfo req,
            final ResultCallback<NggResult> callback) {
        final String implClass = String.format("com.tencent.ngg.auth.%s.%sAuthImpl", type.toLowerCase(Locale.US), type);
        NggAuthBase authBase = ServiceLocator.getInstance(appContext).getImpl(NggAuthBase.class, implClass);
        if (authBase != null) {
            authBase.shareWithResult(req, callback);
        }
    }

    public static void setAuthOption(@NonNull final String option) {
        authBase.setAccount(option);
    }

    /**
     * 设置配置信息
     */
    public static void setConfig(@NonNull final HashMap<String, String> params) {
        authBase.setExtraParams(params);
    }

}
