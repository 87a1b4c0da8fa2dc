/*
 * Connects a TMSWebView account page to native login, device binding and audio recording. The
 * constructor attaches a WebViewListener and a JS handler registered as DDApi. The listener
 * forwards page lifecycle events to a ControllerListener. The handler dispatches page calls by
 * function name. Handlers answer the page by building a javascript: script that calls the
 * page-supplied callback name with a JSON payload and an optional request id. Successful logins
 * and finished pages lead into requestBindingOp, which queries, binds or unbinds the device set
 * through setDevice and may show a mismatch dialog. Every loadUrl call first rewrites the cookies
 * that carry account and device fields.
 */
package com.tencent.ai.tvs.web;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.auth.ThirdPartyAuth;
import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.core.account.AccountInfo;
import com.tencent.ai.tvs.core.account.AccountManager;
import com.tencent.ai.tvs.core.account.LoginResult;
import com.tencent.ai.tvs.core.common.ResultCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.VoidCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;
import com.tencent.ai.tvs.ui.TVSDialog;
import com.tencent.ai.tvs.web.audio.AudioRecorder;
import com.tencent.ai.tvs.web.util.DeviceInfo;
import com.tencent.ai.tvs.web.tms.JsBridgeHandler;
import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.tencent.ai.tvs.web.tms.WebViewListener;
import com.tencent.sdk.web.res.R;
import com.tencent.util.codec.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns one TMSWebView for its whole life. The page talks to native code only through the DDApi
 * handler, and native code answers by evaluating scripts in the same view, so every reply depends
 * on the webView field.
 */
public class TVSWebController {

    /**
     * Receives page-level events. For a normal load the order is onPageStarted, then
     * onProgressChanged(0), then rising progress values, then onProgressChanged(100) followed by
     * onPageLoaded. Both load errors and SSL errors arrive as onLoadError with no detail.
     */
    public interface ControllerListener {

        void onPageStarted(String url);
        void onProgressChanged(int progress);
        void onPageLoaded(String url);
        void onTitleChanged(String title);
        void onLoadError();
        void onSettingsData(String data);
        /**
         * Returning true tells the WebView listener that the embedder has consumed the navigation.
         * With no listener set, every URL loads normally.
         */
        boolean shouldOverrideUrl(String url);
    }

    /**
     * Receives account and page-control results. onBindResult also carries token-refresh outcomes,
     * including a null platform with code -233000 when the page sends tvstokenrefresh. onFinish is
     * the request to close the hosting screen.
     */
    public interface ManageListener {

        void startFileChooser(Intent intent);
        void onLoginResult(ELoginPlatform platform, int code);
        void onBindResult(ELoginPlatform platform, int code);
        void onProxyData(JSONObject data);
        void onFinish();
    }

    /**
     * Chooses the branch in requestBindingOp. Query success leads to the conflict check, and query
     * failure leads to a bind.
     */
    public enum EManageType{
        BIND_TYPE,
        UNBIND_TYPE,
        QUERY_BIND_ACCOUNT_TYPE
    }

    private static final String TAG = "TVSWebController";

    // 设备属性
    private TVSDevice device;

    // 页面
    private final TMSWebView webView;
    /**
     * Written into the tvstoken cookie only when loadUrl is asked for it, and always copied into
     * the account JSON sent to the page.
     */
    private String tvsToken;

    // 账号
    private final AccountManager account;
    private String appKey;
    /**
     * Set only by jsReqCloudDDAppState. The other handlers pass their own local id instead of this
     * field.
     */
    private String requestId = "";

    // 监听
    private ControllerListener controllerListener;
    private ManageListener manageListener;

    /**
     * Once set to true it is never cleared, so the missing-permission dialog appears at most once
     * for each controller.
     */
    private boolean noPermissionDialogShown = false;

    /**
     * The field initializers for listener and jsBridgeListener run before this body, so both
     * objects already exist when they are handed to the view. The account manager is captured once
     * here and shared by every login, cookie and JSON path.
     */
    TVSWebController(TMSWebView webView) {
        this.webView = webView;
        this.webView.setListener(listener);
        this.webView.registerJsHandler("DDApi", jsBridgeListener);
        this.account = WebConfig.getAccount();
    }

    public void setDevice(TVSDevice device) {
        this.device = device;
    }

    /**
     * 显示指定页面
     *
     * @param url 页面地址
     */
    public void loadPage(String url) {
        // Loads without the tvstoken cookie, although the other account and device cookies are
        // still set.
        loadUrl(url, false);
    }

    /**
     * 显示指定页面
     *
     * @param url 页面地址
     * @param withTVSToken 是否需要设置tvstoken到cookie
     */
    public void loadUrl(String url, boolean withTVSToken) {
        Logger2.verbose(TAG, "loadURL: url = " + url + ", withTVSToken = " + withTVSToken);

        // Cookies are rewritten before the load starts so that the very first request of the page
        // already carries them. A null token skips only the tvstoken cookie.
        syncCookies(withTVSToken ? tvsToken : null, this.device);
        webView.loadUrl(url);
    }

    /**
     * Returns true when the view consumed a back step, so the host can handle the back key itself
     * only when this returns false.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    public void setManageListener(ManageListener listener) {
        this.manageListener = listener;
    }


    /**
     * Holds the pending file-chooser callback from the page until the host delivers a result. A
     * newer chooser request replaces it.
     */
    private ValueCallback<Uri[]> fileChooserCallback = null;

    /**
     * Adapts raw WebView events to ControllerListener calls, adding the binding query on finish
     * and the title override.
     */
    WebViewListener listener = new WebViewListener() {
        @Override
        public boolean shouldOverrideUrl(WebView view, String url) {
            return controllerListener != null && controllerListener.shouldOverrideUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // request device binding operation after page finished and logged in
            if (LoginProxy.getInstance().isLoggedIn()) {
                requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
            }

            // notify web view loaded
            if (controllerListener != null) {
                // Progress is forced to 100 here, which closes the progress sequence even if the
                // last progress event was lower.
                controllerListener.onProgressChanged(100);
                controllerListener.onPageLoaded(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // notify the web view start to load
            if (controllerListener != null) {
                controllerListener.onPageStarted(url);
                controllerListener.onProgressChanged(0);
            }
        }

        // 处理页面加载出错信号
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (controllerListener != null) {
                controllerListener.onLoadError();
            }
        }

        // 处理页面加载SSL错误信号
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (controllerListener != null) {
                controllerListener.onLoadError();
            }
        }

        // 处理页面WebView进度信号
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (controllerListener != null) {
                controllerListener.onProgressChanged(newProgress);
            }
        }

        // 处理页面WebView回到页面底部信号
        @Override
        public void onReachBottom() {
            // ignored
        }

        // Returning null lets the WebView fetch every resource itself.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        // 处理页面WebView JS调用信号
        @Override
        public boolean onJsCall(String funcName, JSONObject param) {
            return false;
        }

        // 处理页面WebView 切换标题信号
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (controllerListener != null) {
                // When flag A is set, the page's own title is replaced by the default title
                // string. Otherwise the page title passes through unchanged.
                String displayTitle = WebConfig.getFlags().isFlagA() ?
                        webView.getContext().getString(R.string.tvs_usercenter_defaulttitle) : title;

                controllerListener.onTitleChanged(displayTitle);
            }
        }

        // 设置上传文件回调
        @Override
        public boolean onShowFileChooser(ValueCallback<Uri[]> callback, String type) {
            // Answers any earlier pending request with null before storing the new one, so that
            // request does not stay open.
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = callback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (!type.isEmpty()) {
                i.setType(type);
            } else {
                // 没有指定type,默认允许使用图片
                i.setType("image/*");
            }

            // Without a ManageListener no chooser is started, yet true is still returned, so the
            // stored callback waits until a later request replaces it.
            if (manageListener != null) {
                manageListener.startFileChooser(Intent.createChooser(i, "File Chooser"));
            }

            return true;
        }
    };

    // 在TMSWebView中以DDApi注册，处理页面的JS调用
    JsBridgeHandler jsBridgeListener = new JsBridgeHandler() {
        // 处理页面WebView JS调用信号
        @Override
        public boolean handle(String funcName, JSONObject param) {
            Logger2.verbose(TAG, "onJsCallNativeFunc funcName = " + funcName + ", funcParam = " + param);

            if ("wxlogin".equals(funcName)) {
                jsWxLogin(param);
                return true;
            } else if ("wxrefresh".equals(funcName)) {
                jsWxRefresh(param);
                return true;
            } else if ("qqlogin".equals(funcName)) {
                jsQqLogin(param);
                return true;
            } else if ("unbind".equals(funcName)) {
                jsUnbind();
                return true;
            } else if ("getAccountInfo".equals(funcName)) {
                jsGetAccountInfo(param);
                return true;
            } else if ("setPhone".equals(funcName)) {
                jsSetPhone(param);
                return true;
            } else if ("setHomeLoc".equals(funcName)) {
                // setHomeLoc and setCompanyLoc are acknowledged as handled but perform no action.
                return true;
            } else if ("setCompanyLoc".equals(funcName)) {
                return true;
            } else if ("proxydata".equals(funcName)) {
                jsProxyData(param);
                return true;
            } else if ("finishactivity".equals(funcName)) {
                if (manageListener != null) {
                    manageListener.onFinish();
                }
                return true;
            } else if ("startRecordAudio".equals(funcName)) {
                jsStartRecordAudio(param);
                return true;
            } else if ("stopRecordAudio".equals(funcName)) {
                jsStopRecordAudio(param);
                return true;
            } else if ("settings".equals(funcName)) {
                notifySettings(param);
                return true;
            } else if ("tvstokenrefresh".equals(funcName)){
                if (manageListener != null){
                    // A token refresh request from the page is reported as a bind result with a
                    // null platform, so a listener that switches on the platform must allow null.
                    manageListener.onBindResult(null, -233000);
                }
                return true;
            } else if ("reqCloudDDAuth".equals(funcName)) {
                jsReqCloudDDAuth();
                return true;
            } else if ("reqCloudDDAppState".equals(funcName)) {
                // JS请求Dobby的关联云端小度的状态
                jsReqCloudDDAppState(param);
                return true;
            }

            return false;
        }

        private void jsWxLogin(JSONObject param) {
            String jsCallback = param.optString("callback");
            String requestId = param.optString("id");
            loginWithPlatform(ELoginPlatform.WX, jsCallback, requestId);
        }

        private void jsWxRefresh(JSONObject param) {
            String jsCallback = param.optString("callback");
            String requestId = param.optString("id");
            refreshWxLogin(jsCallback, requestId);
        }

        private void jsQqLogin(JSONObject param) {
            String jsCallback = param.optString("callback");
            String requestId = param.optString("id");
            loginWithPlatform(ELoginPlatform.QQOpen, jsCallback, requestId);
        }


        private void jsGetAccountInfo(JSONObject param) {
            String jsCallback = param.optString("callback");
            String requestId = param.optString("id");
            // Replies synchronously with the same JSON that login success sends.
            execCallbackFunction(jsCallback, buildAccountInfo().toString(), requestId);
        }

        private void jsSetPhone(JSONObject param) {
            // Passes the page's "data" string straight to the account manager, without any
            // parsing.
            account.setAccessToken(param.optString("data"));
        }

        private void jsUnbind() {
            // When flag B is clear, the page is finished at once and the unbind request that
            // follows returns without action, because requestBindingOp only acts when flag B is
            // set. With flag B set, the page closes only after a successful unbind.
            if (!WebConfig.getFlags().isFlagB()) {
                account.getPlatform();
                if (manageListener != null) {
                    manageListener.onFinish();
                }
            }

            requestBindingOp(EManageType.UNBIND_TYPE);
        }

        private void jsProxyData(JSONObject param) {
            if (manageListener != null) {
                try {
                    // Forwards only the nested "data" object. A missing or non-object "data" is
                    // logged and nothing is delivered.
                    manageListener.onProxyData(param.getJSONObject("data"));
                } catch (JSONException e) {
                    Logger2.info(TAG, "Fail to parse proxy data: " + param.toString());
                }
            }
        }


        private void jsStartRecordAudio(JSONObject param) {
            try {
                String callback = param.optString("callback");

                int code = 0;
                String msg;
                // Codes sent back are 0 when recording started, -2 when the recorder's start
                // returned false, and -1 when the permission is missing. For example, a denied
                // permission sends {"code":-1,"msg":"no record audio permission"} and also tries
                // to show the one-time dialog.
                if (ContextCompat.checkSelfPermission(webView.getContext(), android.Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (AudioRecorder.getInstance().start()) {
                        msg = "ok";
                    } else {
                        code = -2;
                        msg = "inter error";
                    }
                } else {
                    code = -1;
                    msg = "no record audio permission";
                    showNoRecordPermissionDialog();
                }

                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("msg", msg);

                execCallbackFunction(callback, json.toString(), param.optString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.printInfo(TAG, "Fail to parse json from jsStartRecordAudio: " + param.toString());
            }
        }


        private void jsStopRecordAudio(JSONObject param) {
            try {
                String callback = param.optString("callback");

                String audioString = "";
                if (ContextCompat.checkSelfPermission(webView.getContext(), android.Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Returns the recorded bytes, which are Base64-encoded so they can travel
                    // inside the JSON string.
                    byte[] result = AudioRecorder.getInstance().stop();

                    if (result != null) {
                        audioString = new String(Base64Util.encode(result));
                    }
                }

                JSONObject json = new JSONObject();
                // With no permission or a null result, the page still gets a reply, but audioData
                // is an empty string.
                json.put("audioData", audioString);

                execCallbackFunction(callback, json.toString(), param.optString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.printInfo(TAG, "Fail to parse json from jsStopRecordAudio: " + param.toString());
            }
        }

        private void jsReqCloudDDAuth() {
            if (device != null) {
                // The application context is passed, along with the class name of the foreground
                // activity and appKey. An empty name comes back when the running-task lookup
                // fails.
                ThirdPartyAuth.launchAuth(LoginProxy.getInstance().getAppContext().getApplicationContext(),
                        device, getTopActivityName(), appKey);
            }
        }

        // JS请求Dobby的关联云端小度的状态
        private void jsReqCloudDDAppState(JSONObject param) {
            try {
                String callback = param.optString("callback");
                requestId = param.optString("id");

                boolean dobbyInstalled = isDobbyInstalled();

                JSONObject json = new JSONObject();
                // The reply uses the V2 form with return code 0. For example, callback "cb" and id
                // "5" produce javascript:cb(0, {"cloudappstate":true}, '5').
                json.put("cloudappstate", dobbyInstalled);
                String data = json.toString();

                execCallbackFunctionV2(callback, 0, data, requestId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /*********************************************************************/
        // 内部函数
        /*********************************************************************/
        private boolean isDobbyInstalled() {
            try {
                Context context = LoginProxy.getInstance().getAppContext().getApplicationContext();
                // getPackageInfo throws when the package is not installed. The catch below turns
                // that, and any other failure, into false.
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        "com.tencent.ai.dobby", PackageManager.GET_SIGNATURES);
                if (info != null) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        private String getTopActivityName() {
            try {
                Context context = LoginProxy.getInstance().getAppContext();
                ActivityManager manager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                // Reads the first entry of the running-task list. An empty list or a null manager
                // throws, and the catch returns an empty name.
                ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);

                ComponentName topComponentName = runningTaskInfo.topActivity;

                return topComponentName.getClassName();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }
    };

    /**
     * 发起账号登陆
     */
    private void loginWithPlatform(final ELoginPlatform platform, final String callback, final String id) {
        // One callback serves both platforms and branches on the captured platform. The only
        // difference on success is whether the toast or the page callback comes first.
        VoidCallback listener = new VoidCallback() {

            @Override
            public void onSuccess() {
                if (platform == ELoginPlatform.WX) {
                    // UI change
                    Toast.makeText(webView.getContext(), R.string.tvs_login_success, Toast.LENGTH_SHORT).show();

                    execCallbackFunction(callback, buildAccountInfo().toString(), id);

                    // The follow-up bind-state query runs only when a ManageListener is set, so
                    // the page alone never triggers it from a login.
                    if (manageListener != null) {
                        manageListener.onLoginResult(platform, 0);
                        requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                } else if (platform == ELoginPlatform.QQOpen) {
                    execCallbackFunction(callback, buildAccountInfo().toString(), id);

                    Toast.makeText(webView.getContext(), R.string.tvs_login_success, Toast.LENGTH_SHORT).show();

                    if (manageListener != null) {
                        manageListener.onLoginResult(platform, 0);
                        requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                    // Code -233003 is handled before the platform checks. It only resets the
                    // page's login state: no toast is shown and the listener is not told.
                    if (code == -233003) {
                        Logger2.info(TAG, "Login fail: code = " + code);
                        // resetloginState
                        resetLoginState();
                        return;
                    }
                // A WX failure also resets the page login state, while a QQOpen failure only shows
                // the toast and notifies the listener.
                if (platform == ELoginPlatform.WX) {
                    // UI change
                    Toast.makeText(webView.getContext(), R.string.tvs_login_error, Toast.LENGTH_SHORT).show();
                    // resetloginState
                    resetLoginState();
                    if (manageListener != null) {
                        manageListener.onLoginResult(platform, code);
                    }
                } else if (platform == ELoginPlatform.QQOpen) {
                    Toast.makeText(webView.getContext(), R.string.tvs_login_error, Toast.LENGTH_SHORT).show();

                    if (manageListener != null) {
                        manageListener.onLoginResult(platform, code);
                    }
                }
            }
        };

        // Any other platform value starts no login, so the callback never fires.
        if (platform == ELoginPlatform.WX) {
            account.loginWx(listener);
        } else if (platform == ELoginPlatform.QQOpen) {
            account.loginQQ(listener);
        }
    }

    /**
     * wx token refresh
     * @param callback js回调函数名
     * @param id 请求ID
     */
    private void refreshWxLogin(final String callback, final String id) {
        // Results go to onBindResult, not onLoginResult, and the page receives the bare word
        // success or error as its callback argument.
        account.refreshLogin(new VoidCallback() {

            @Override
            public void onSuccess() {
                execCallbackFunction(callback, "success", id);

                if (manageListener != null){
                    manageListener.onBindResult(ELoginPlatform.WX, 0);
                }
            }

            @Override
            public void onFailure(final int code) {
                execCallbackFunction(callback, "error", id);

                if (manageListener != null){
                    manageListener.onBindResult(ELoginPlatform.WX, code);
                    // Flag C adds a request to close the page after a failed refresh.
                    if (WebConfig.getFlags().isFlagC()){
                        manageListener.onFinish();
                    }
                }
            }
        });
    }

    /**
     * 请求设备绑定操作
     *
     * @param type 绑定操作类型
     */
    private void requestBindingOp(final EManageType type) {
        Logger2.verbose(TAG, "requestBindingOp: type = " + type);

        // A null platform means no signed-in account, and then nothing is requested. The same
        // happens without a device or when flag B is clear.
        AccountInfo accountInfo = account.getAccessToken();
        if (accountInfo.getPlatform() == null) {
            return;
        }

        if (device == null) {
            return;
        }


        if (WebConfig.getFlags().isFlagB()) {
            if (EManageType.BIND_TYPE == type) {
                // Bind results are not reported to either listener; both callbacks are empty.
                LoginProxy.getInstance().bindDevice(device, new VoidCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int errCode) {
                    }
                });
            } else if (EManageType.UNBIND_TYPE == type) {
                LoginProxy.getInstance().unbindDevice(device, new VoidCallback() {

                    @Override
                    public void onSuccess() {
                        // clear local data
                        account.getPlatform();
                        // UI change: finish page
                        if (manageListener != null) {
                            manageListener.onFinish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode) {
                    }
                });
            } else if (EManageType.QUERY_BIND_ACCOUNT_TYPE == type) {
                LoginProxy.getInstance().queryDeviceAccount(device, new ResultCallback() {

                    @Override
                    public void onSuccess(Object res) {
                        checkAccountConflict((AccountInfo) res);
                    }

                    @Override
                    public void onFailure(int errCode) {
                        // Any query failure is treated as the device having no account and leads
                        // to a bind. The bind branch itself never recurses, so this goes only one
                        // level deep.
                        requestBindingOp(EManageType.BIND_TYPE);
                    }

                    /**
                     * 确认设备账号是否一致
                     *
                     * @param accountInfo 设备绑定的三方账号
                     */
                    private void checkAccountConflict(AccountInfo accountInfo) {
                        String overallOpenId = accountInfo.getOpenId();
                        String weixinOpenId = account.getAccessToken().getOpenId();
                        // A conflict exists only when the device reports a non-null openid that
                        // differs from the local one. A null openid from the device counts as no
                        // conflict, and no dialog is shown.
                        if (overallOpenId != null && !overallOpenId.equals(weixinOpenId)) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(webView.getContext());
                            alertDialog.setTitle(R.string.tvs_alertdialog_title);
                            alertDialog.setMessage(R.string.tvs_alertdialog_msg);
                            // Keeping the existing binding closes the page. Replacing it calls
                            // requestBindingOp with BIND_TYPE, which again checks the platform,
                            // device and flag B.
                            alertDialog.setPositiveButton(R.string.tvs_alertdialog_btn_keep, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    if (manageListener != null) {
                                        manageListener.onFinish();
                                    }
                                }
                            });
                            alertDialog.setNegativeButton(R.string.tvs_alertdialog_btn_replace, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // do bind operation
                                    requestBindingOp(EManageType.BIND_TYPE);
                                }
                            });
                            // Back-key and outside-touch dismissal are both disabled, so the user
                            // must choose one of the two buttons.
                            alertDialog.setCancelable(false);
                            AlertDialog dialog = alertDialog.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                });
            }
        }
    }


    private void showNoRecordPermissionDialog() {
        // Guards against stacking dialogs when the page asks to record repeatedly without the
        // permission.
        if (noPermissionDialogShown) {
            return;
        }

        noPermissionDialogShown = true;

        // show a permission dialog
        Context context = webView.getContext();
        TVSDialog dialog = new TVSDialog(context);
        dialog.setTitle(context.getString(R.string.no_record_permission_title));
        dialog.setTipsText(context.getString(R.string.no_record_permission_text));
        dialog.setButtonText(context.getString(R.string.no_record_permission_btn));
        dialog.setCanceledOnTouchOutside(false);
        // The button only dismisses the dialog and does not request the permission.
        dialog.setListener(new TVSDialog.ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /*************************
     * 账号相关JS交互实现
     ************************/

    /**
     * 构造Account信息
     * @return 账号信息
     */
    private JSONObject buildAccountInfo() {
        // Uses both the access-token record and the open-id result. The credential fields and
        // fromModelType are included only for WX (value "0") or QQOpen (value "1"); other
        // platforms send just the profile and device fields.
        AccountInfo info = account.getAccessToken();
        LoginResult result = account.getOpenId();

        JSONObject accountJson = new JSONObject();
        try {
            if (ELoginPlatform.WX == info.getPlatform()) {
                accountJson.put("fromModelType", String.valueOf(0));
                accountJson.put("openid", info.getOpenId());
                accountJson.put("accesstoken", info.getAccessToken());
                accountJson.put("appid", info.getAppId());
                accountJson.put("qbid", info.getQbId());
            } else if (ELoginPlatform.QQOpen == info.getPlatform()) {
                accountJson.put("fromModelType", String.valueOf(1));
                accountJson.put("openid", info.getOpenId());
                accountJson.put("accesstoken", info.getAccessToken());
                accountJson.put("appid", info.getAppId());
                accountJson.put("qbid", info.getQbId());
            }

            accountJson.put("avatarUrl", result.getHeadImgUrl());
            accountJson.put("nickname", result.getNickname());
            // Without a device, each device field is an empty string here, whereas syncCookies
            // writes fixed placeholder values instead.
            accountJson.put("productid", device != null ? device.productId : "");
            accountJson.put("devid", device != null ? device.deviceId : "");
            accountJson.put("devoem", device != null ? device.deviceOem : "");
            accountJson.put("devtype", device != null ? device.deviceType : "");
            accountJson.put("tvstoken", this.tvsToken);
            // "from" is "dingdang" when the host package is one of the three names listed, and
            // "dm" for every other package. syncCookies applies the same rule.
            accountJson.put("from", !"com.tencent.dingdang.speakermgr".equals(webView.getContext().getPackageName()) &&
                    !"com.tencent.ai.dobbydemo".equals(webView.getContext().getPackageName()) &&
                    !"com.tencent.ai.dobby".equals(webView.getContext().getPackageName()) ? "dm" : "dingdang");
            accountJson.put("packageName", webView.getContext().getPackageName());
            accountJson.put("appversion", DeviceInfo.getAppVersion(webView.getContext()));
            accountJson.put("phonemodel", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
            accountJson.put("sysversion", DeviceInfo.getSystemVersion());
            accountJson.put("platform", DeviceInfo.getPlatform());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return accountJson;
    }


    /**
     * 通知上层设置变化
     */
    private void notifySettings(JSONObject param) {
        // A missing "data" key gives an empty string, which is still forwarded.
        String data = param.optString("data");
        if (this.controllerListener != null) {
            controllerListener.onSettingsData(data);
        }
    }


    /**
     * 调用页面函数
     *
     * @param name js函数名
     * @param param 参数
     */
    private void execCallbackFunction(String name, String param, String requestId) {
        Logger2.verbose(TAG, "execCallbackFunction funcName = " + name + ", funcParam = " + param);

        String script;
        // An empty id drops the second argument. The param text is inserted verbatim, so it must
        // already be a valid script expression, such as JSON text. For example, name "cb", param
        // {"a":1} and id "7" give javascript:cb({"a":1}, '7'). The id is wrapped in single quotes.
        if ("".equals(requestId)) {
            script = "javascript:" + name + "(" + param + ')';
        } else {
            script = "javascript:" + name + "(" + param + ", '" + requestId + "')";
        }

        Logger2.verbose(TAG, "execCallbackFunction: script = " + script);

        if (webView != null) {
            // From KITKAT on, evaluateJavascript runs the script in place without navigating.
            // Older versions fall back to loading the javascript: URL. The script's return value
            // is discarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        onScriptResult(s);
                    }

                    private void onScriptResult(String result) {
                        // ignored
                    }
                });
            } else {
                webView.loadUrl(script);
            }
        }
    }

    /**
     * 带错误码调用页面函数
     *
     * @param name js函数名
     * @param retCode 错误码
     * @param param 参数
     * @param requestId 请求ID
     */
    private void execCallbackFunctionV2(String name, int retCode, String param, String requestId) {
        Logger2.verbose(TAG, "execCallbackFunctionV2 funcName = " + name + ", retCode = " + retCode + ", funcParam = " + param);

        String script;
        // Same rules as execCallbackFunction, with retCode as the first argument. For example,
        // code -1, param {} and id "" give javascript:cb(-1, {}).
        if ("".equals(requestId)) {
            script = "javascript:" + name + "(" + retCode + ", " + param + ')';
        } else {
            script = "javascript:" + name + "(" + retCode + ", " + param + ", '" + requestId + "')";
        }

        Logger2.verbose(TAG, "execCallbackFunctionV2: script = " + script);

        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        onScriptResult(s);
                    }

                    private void onScriptResult(String result) {
                        // ignored
                    }
                });
            } else {
                webView.loadUrl(script);
            }
        }
    }

    /*************************
     * 账号相关JS交互实现end
     ************************/

    // 内部实现
    /**
     * 设置cookie
     *
     * @param tvsToken 设备认证token
     * @param device 设备标志
     */
    private void syncCookies(@Nullable String tvsToken, TVSDevice device) {
        // Reads the account state at call time, so cookies reflect whichever login is current when
        // the page loads.
        Context context = webView.getContext();
        AccountInfo accountInfo = account.getAccessToken();

        CookieManager cookieManager = CookieManager.getInstance();

        // 清除已有的session cookie
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
            android.webkit.CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }

        // Called with null, so in the EX environment the host is always the non-formal one,
        // because a null business type matches none of the listed types.
        String url = getBaseUrl(null);
        cookieManager.setAcceptCookie(true);
        // fromModelType here is the enum ordinal, or -1 when not signed in, while buildAccountInfo
        // writes fixed "0" or "1".
        cookieManager.setCookie(url, "fromModelType=" + (accountInfo.getPlatform() == null ? -1 : (accountInfo.getPlatform().ordinal())));
        cookieManager.setCookie(url, "openid=" + accountInfo.getOpenId());
        cookieManager.setCookie(url, "accesstoken=" + accountInfo.getAccessToken());
        cookieManager.setCookie(url, "appid=" + accountInfo.getAppId());
        cookieManager.setCookie(url, "qbid=" + accountInfo.getQbId());
        cookieManager.setCookie(url, "productid=" + (device == null ? "devid" : device.productId));
        cookieManager.setCookie(url, "devid=" + (device == null ? "dsn" : device.deviceId));
        cookieManager.setCookie(url, "devoem=" + (device == null ? "GGMM" : device.deviceOem));
        cookieManager.setCookie(url, "devtype=" + (device == null ? "SPEAKER" : device.deviceType));
        // Written only when loadUrl passed a token. With no device set, a fixed placeholder is
        // written instead of the token.
        if (tvsToken != null) {
            cookieManager.setCookie(url, "tvstoken=" + (device == null ? "tvstoken" : tvsToken));
        }
        // Skipped when the view has no context, which leaves the from and packageName cookies
        // unset.
        if (null != context) {
            cookieManager.setCookie(url, "from=" + (!"com.tencent.dingdang.speakermgr".equals(context.getPackageName()) &&
                    !"com.tencent.ai.dobbydemo".equals(context.getPackageName()) &&
                    !"com.tencent.ai.dobby".equals(context.getPackageName()) ? "dm" : "dingdang"));
            cookieManager.setCookie(url, "packageName=" + context.getPackageName());
        }
    }

    // get the base URL according the environment
    private static String getBaseUrl(@Nullable EUserAttrType businessType) {
        String url;
        // Maps the login environment to a host. FORMAL and any unlisted value share one host, TEST
        // and INNER_DEV share another, and EX depends on the business type.
        switch (LoginProxy.getInstance().getLoginEnv()) {
            case FORMAL:
                url = "https://ddsdk.html5.qq.com";
                break;
            case TEST:
            case INNER_DEV:
                url = "https://sdk.sparta.html5.qq.com";
                break;
            case EX:
                boolean forCloudDDKfAbout = (businessType == EUserAttrType.HOMEPAGE);
                boolean forCPOperationAbout = (businessType == EUserAttrType.CPOPERATION);
                boolean forInfoSetting = (businessType == EUserAttrType.INFOSETTING);

                // 是否是发布环境
                boolean formalEnv = forCloudDDKfAbout || forCPOperationAbout || forInfoSetting
                        || businessType == EUserAttrType.AGREEMENT
                        || businessType == EUserAttrType.AGREEMENT_V1
                        || businessType == EUserAttrType.PRIVACY
                        || businessType == EUserAttrType.FEEDBACK
                        || businessType == EUserAttrType.RECHARGE;

                if (formalEnv) {
                    url = "https://ddsdk.html5.qq.com";
                } else {
                    url = "https://ddsdkgray.html5.qq.com";
                }
                break;
            default:
                url = "https://ddsdk.html5.qq.com";
                break;
        }

        return url;
    }


    private void resetLoginState()
    {
        // Calls a page-side function with no arguments. Used on WX login failures and on code
        // -233003, so the page can return to its signed-out view.
        String script = "javascript:resetloginState()";
        if(webView != null)
        {
            // Same version split as the callback helpers: evaluateJavascript from KITKAT on,
            // otherwise loading the javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        onScriptResult(s);
                    }

                    private void onScriptResult(String result) {
                        // ignored
                    }
                });
            } else {
                webView.loadUrl(script);
            }
        }
    }

}
