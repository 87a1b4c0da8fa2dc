package com.tencent.nbf.aimda.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.basecore.utils.IntentUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.phone.trbt.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own scroll listener, whose callbacks do nothing, and as the DialogUtils cancel
 * listener, so cancelling the loading dialog finishes the outer activity.
 */
public class TxWebViewContainer extends RelativeLayout implements MyWebView.ScrollListener, DialogUtils.IDglCancelListener {
    public static final String TAG = "TxWebViewContainer___BrowserActivity";

    /**
     * Becomes true in onDestroy and is never reset here.
     */
    protected boolean destroyed = false;
    private Context context = null;
    private MyWebView webView;
    private JsBridge jsBridge;

    /**
     * Latches to true the first time WebClient lets an http or https navigation proceed inside the
     * web view; read through hasEnterNextPage and never cleared.
     */
    private boolean enteredNextPage = false;
    /**
     * Last URL passed to loadUrl or postUrl; getUrl falls back to it once onDetached has nulled
     * the web view.
     */
    private String url = "";
    private ChromeClient chromeClient;
    /**
     * Host activity from setOutActivity, used for the loading dialog, orientation changes, the
     * full-screen view and finishing on cancel; while it is null each of those steps is skipped.
     */
    private Activity activity = null;
    private PageFinishedListener pageFinishedListener;
    private FrameLayout container;

    private HeaderView headerView;

    /**
     * Suffix appended to the engine's default user agent; empty means the default is used
     * unchanged.
     */
    private String userAgent = "";

    /**
     * Default user agent, captured once before the first change so that repeated calls replace the
     * suffix rather than stacking it: with base B, setting x gives B/x, and a later y gives B/y,
     * not B/x/y.
     */
    private String baseUserAgent;

    /**
     * Weak reference to the constructor context, preferred by getCurActivity over the view's own
     * context.
     */
    private WeakReference<Context> contextRef;

    /**
     * Registers this container with DialogUtils, so a cancelled dialog calls onCancel and finishes
     * the activity given here.
     */
    public void setOutActivity(Activity activity){
        this.activity = activity;
        DialogUtils.setOnCancelListener(this);
    }

    public TxWebViewContainer(Context context) {

        this(context, null);
    }

    public void setTitleWidget(HeaderView headerView){
        this.headerView = headerView;
    }

    public void setBackGroundColor(int color){
        if(this.webView != null){
            webView.setBackgroundColor(color);
        }
    }

    /**
     * Ignored once the web view is gone; otherwise stores the suffix and applies it immediately on
     * top of the captured base agent.
     */
    public void setUserAgent(String userAgent) {
        if (this.webView != null) {
            this.userAgent = userAgent;
            applyUserAgent(webView.getSettings(), userAgent);
        }
    }

    /**
     * setupWebView is protected and runs from this constructor, so an override in a subclass runs
     * before that subclass's own field initializers.
     */
    public TxWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contextRef = new WeakReference<>(this.context);
        initView(this.context);
    }
    public TxWebViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        contextRef = new WeakReference<>(this.context);
        initView(this.context);
    }

    /**
     * Order matters: the layout must be inflated before the container can be found, setupWebView
     * adds the web view to that container, and JsBridge needs the web view that setupWebView
     * creates.
     */
    public void initView(Context ctx) {
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(R.layout.c7, this);

        container = (FrameLayout) findViewById(R.id.o0);

        setupWebView(ctx);

        jsBridge = new JsBridge(webView, ctx);
        NBFLog.i(TAG, "[dev] processName: " + ctx.getApplicationInfo().processName);

    }

    protected void setupWebView(Context ctx) {
        webView = new MyWebView(ctx);
        WebViewUtils.removeJsBridge(webView);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the container, so the web view takes whatever size the container's layout params
        // give it; onShowCustomView and onHideCustomView change those params.
        container.addView(webView, layoutParams);

        webView.setWebViewClient(new WebClient());

        chromeClient = new ChromeClient(jsBridge, getContext());
        webView.setWebChromeClient(chromeClient);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        configureSettings();

    }

    /**
     * Both guards make this a no-op when the web view or its settings object is missing.
     */
    private void configureSettings() {
        if (webView == null) {
            return;
        }
        final WebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);

        // On the first call this captures the default agent into baseUserAgent; during
        // construction userAgent is still empty, so the default is kept as is.
        applyUserAgent(settings, userAgent);
        NBFLog.d(TAG, "getUserAgentString"+settings.getUserAgentString());

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // compatibility mode for mixed http/https content
        settings.setMixedContentMode(2);
    }

    /**
     * A null settings object changes nothing, including the base agent. An empty ua restores the
     * base agent, and anything else appends it after a slash.
     */
    private void applyUserAgent(WebSettings settings, String ua) {
        if (settings != null) {
            if (baseUserAgent == null) {
                baseUserAgent = settings.getUserAgentString();
            }
            settings.setUserAgent(TextUtils.isEmpty(ua) ? baseUserAgent : baseUserAgent + "/" + ua);
            NBFLog.i(TAG, "[dev] change UA: " + settings.getUserAgentString());
        }
    }

    /**
     * Only unregisters the bridge; the web view itself is torn down in onDetached.
     */
    public void onDestroy() {
        destroyed = true;
        jsBridge.unregister();
    }

    /**
     * Only acts while the web view exists; any exception is logged instead of thrown.
     */
    public void onAttached() {
        try {
            if (webView != null) {
                NBFLog.d(TAG, "onAttached >>> resumeTimers");
                webView.resumeTimers();
            }
        } catch (Exception e) {
            NBFLog.e(TAG, ""+e);
        }

    }

    /**
     * Clients are cleared before the blank load so that no page callbacks reach this container
     * during teardown, and the view leaves the container before destroy. Nulling the field
     * afterwards makes the null-checked methods no-ops and makes getUrl return the stored url.
     */
    public void onDetached() {
        try {
            if (webView != null) {
                webView.clearCache(true);
                container.removeAllViews();
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webView.pauseTimers();
                webView.destroy();
                webView = null;
            }
        }catch (Exception e){
            NBFLog.e(TAG, ""+e);
        }

    }

    public void onPause() {
    }

    public void onResume() {

    }

    /**
     * Needs a live web view: after onDetached this and the next four methods throw
     * NullPointerException.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /** 是否可以前进 */
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    /** 后退一次 */
    public void goBack() {
        webView.goBack();
    }

    /** 前进一次 */
    public void goForward() {
        webView.goForward();
    }

    /** 刷新当前页面 */
    public void reload() {
        webView.reload();
    }

    /**
     * Returns the engine's current URL, which can differ from the one last requested after
     * redirects or in-page navigation.
     */
    public String getUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("file:")) {
                return;
            }
            // Cookies are written before the load so that the first request already carries them.
            syncCookies(context, url);
            this.url = url;
            webView.loadUrl(this.url);

        }catch (Exception e){
            NBFLog.e(TAG, ""+e);
        }
    }
    /**
     * With a login result present, reads type, openid and access_token first and only then writes
     * four cookies. Type 3 gives acctype qc and the first app id, and any other type gives wx and
     * the second. A missing key raises JSONException before any cookie is written, so none of the
     * four is set. Flush and sync run in every case.
     */
    private void syncCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        final CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        JSONObject result = NBFAuth.getLoginResult();
        if (result != null) {
            try {
                int type = result.getInt("type");
                String openid = result.getString("openid");
                String access_token = result.getString("access_token");

                String appid = "YOUR_QQ_APP_ID";
                if (type != 3) {
                    appid = "YOUR_WECHAT_APP_ID";
                }

                setCookieValue(instance, "acctype", type == 3 ? "qc" : "wx", url);
                setCookieValue(instance, "openid", openid, url);
                setCookieValue(instance, "access_token", access_token, url);
                setCookieValue(instance, "appid", appid, url);

                NBFLog.i(TAG, "[dev] syncCookie, type: " + type + ", openid: " + openid);

            } catch (JSONException e) {
                NBFLog.e(TAG, "[dev] syncCookie error: " + e.getMessage());
            }
        }

        instance.flush();
        CookieSyncManager.getInstance().sync();

        NBFLog.i(TAG, "[dev] saved cookie");

    }
    /**
     * Builds key=value;domain=<fixed domain>;path=/, so for key acctype and value wx the cookie is
     * acctype=wx followed by the domain and path parts. The domain is fixed, and url only names
     * where the cookie is stored. A null value is formatted as the text null.
     */
    private void setCookieValue(CookieManager cookieManager, String key, String value, String url) {
        String itemCookieValue = String.format("%s=%s", key, value);
        String domainCookie = String.format(";domain=%s", ".qq.com");
        domainCookie += String.format(";path=%s", "/");
        itemCookieValue += domainCookie;
        cookieManager.setCookie(url, itemCookieValue);
    }
    /**
     * Same file: guard and error handling as loadUrl, but no cookies are synced before posting.
     */
    public void postUrl(String url, byte[] params) {
        try {
            if (!TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("file:")) {
                return;
            }

            this.url = url;
            webView.postUrl(this.url, params);
        }catch (Exception e){
            NBFLog.e(TAG, ""+e);
        }
    }

    /**
     * Only the false case does anything, and it calls showWebView, which is empty here; both
     * methods are public and can be overridden.
     */
    public void showErrorPage(boolean show) {
        if (!show) {
            showWebView(true);
        }
    }

    /**
     * Called through DialogUtils after setOutActivity has registered this container; stops the
     * loading dialog and closes the host activity if one is set.
     */
    @Override
    public void onCancel() {
        DialogUtils.stopLoadingDialog();
        if (activity != null) {
            activity.finish();
        }
    }

    public void showWebView(boolean flag) {

    }

    /**
     * Keeps at most one pending upload callback of each kind, one for single-Uri requests and one
     * for Uri-array requests, plus the state of the current full-screen custom view.
     */
    final class ChromeClient extends WebChromeClient {
        private JsBridge jsBridge = null;
        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;
        /**
         * Pending single-Uri callback from openFileChooser; answered and cleared in
         * onActivityResult.
         */
        private ValueCallback<Uri> uploadMessage;
        /**
         * Pending Uri-array callback from onShowFileChooser; cleared after every result with
         * request code 1001.
         */
        private ValueCallback<Uri[]> uploadMessageLollipop;
        private Context context;

        public  ChromeClient(JsBridge jsBridge, Context context){
            this.jsBridge = jsBridge;
            this.context = context;
        }

        /**
         * Mirrors each page title into the header, when one is set.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if(headerView != null){
                headerView.setTitle(title);
            }

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            NBFLog.d(TAG, "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            Context curContext = getCurActivity();
            if (curContext instanceof Activity) {
                ((Activity) curContext).startActivityForResult(Intent.createChooser(i, "File Chooser"),
                        1001);
            }
        }

        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (uploadMessageLollipop != null) {
                uploadMessageLollipop.onReceiveValue(null);
            }
            if (fileChooserParams != null) {
                NBFLog.i(TAG, "file chooser params："+fileChooserParams.toString());
            }

            uploadMessageLollipop = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                i.setType("*/*");
            }

            Context curContext = getCurActivity();
            if (curContext instanceof Activity) {
                ((Activity) curContext).startActivityForResult(Intent.createChooser(i, "File Chooser"), 1001);
            }

            return true;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            if (requestCode == 1001 && uploadMessageLollipop != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageLollipop == null) {
                        NBFLog.e(TAG, "mUploadMessage is null ");
                        return;
                    }
                    Uri originalUri = null;
                    if (data != null && resultCode == android.app.Activity.RESULT_OK) {
                        originalUri = data.getData();
                    }
                    if (originalUri == null) {
                        uploadMessageLollipop.onReceiveValue(null);
                        uploadMessageLollipop = null;
                    } else {
                        NBFLog.i(TAG, "onActivityResult"+originalUri.toString());

                        //get the path
                        String originalPath = FilePathUtils.getFilePath(context, originalUri);

                        // An unresolvable path is reported as no file rather than passing the
                        // content Uri through.
                        if (TextUtils.isEmpty(originalPath)) {
                            uploadMessageLollipop.onReceiveValue(null);
                            uploadMessageLollipop = null;
                        } else {

                            Uri afterParseUri = Uri.fromFile(new File(originalPath));
                            NBFLog.i(TAG, "onActivityResult after parser uri:" + afterParseUri.toString());
                            uploadMessageLollipop.onReceiveValue(new Uri[]{afterParseUri});
                        }
                    }
                }
                // Clears the array callback after every 1001 result, including below API 21, where
                // the inner branch is skipped.
                uploadMessageLollipop = null;
            } else {
                // Any forwarded result other than the array case lands here, so it answers
                // whichever single-Uri callback is pending.
                if (uploadMessage == null) {
                    NBFLog.e(TAG, "mUploadMessage is null ");
                    return;
                }

                Uri originalUri = null;
                if (data != null && resultCode == android.app.Activity.RESULT_OK) {
                    originalUri = data.getData();
                }
                if (originalUri == null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                    return;
                }

                NBFLog.i(TAG, "onActivityResult" + originalUri.toString());
                //get the path
                String originalPath = FilePathUtils.getFilePath(context, originalUri);

                if (TextUtils.isEmpty(originalPath)) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else {

                    Uri afterParseUri = Uri.fromFile(new File(originalPath));
                    NBFLog.i(TAG, "onActivityResult after parser uri:" + afterParseUri.toString());
                    uploadMessage.onReceiveValue(afterParseUri);
                    uploadMessage = null;
                }
            }

        }

        /**
         * The dialog cannot be cancelled, so OK is the only way out, and its confirm call releases
         * the script that is blocked on the alert.
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, String message,
                                 final JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getCurActivity());
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create().show();

            return true;
        }

        /**
         * At 89 percent or more the loading dialog is dismissed early; onPageFinished stops it
         * again, so both calls together are harmless.
         */
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);

            NBFLog.i(TAG,"onProgressChanged: "+newProgress);
            if (newProgress>=89){
                DialogUtils.stopLoadingDialog();
            }

        }

        /**
         * Adds nothing; prompts get the engine's default handling.
         */
        @Override
        public boolean onJsPrompt(WebView webView, String url, String message,
                                  String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

    /**
     * Only one custom view at a time: a second request is rejected at once through its callback.
     * The activity is forced to landscape and the view is sized with swapped screen dimensions, so
     * a 1080 by 1920 portrait screen gives width 1920 and height 1080. The params object is the
     * container's own, so the container's size changes too until onHideCustomView resets it.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback
            callback) {
        super.onShowCustomView(view, callback);

        NBFLog.i(TAG, "[dev] on show custom view.");

        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        this.customView = view;

        if(TxWebViewContainer.this.activity != null){
            TxWebViewContainer.this.activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();

        params.height = ViewUtils.getScreenWidth();
        params.width = ViewUtils.getScreenHeight();
        customView.setLayoutParams(params);

        if(TxWebViewContainer.this.activity != null){

            View decor = TxWebViewContainer.this.activity.getWindow().getDecorView();
            FrameLayout decor2 = (FrameLayout)decor.findViewById(android.R.id.content);
            // Adds the view over the activity's content frame. Without an activity it is stored
            // but never shown.
            decor2.addView(customView);

        }

        this.customViewCallback = callback;
        customView.setBackgroundColor(getResources().getColor(android.R.color.black));
    }

        /**
         * Forces portrait rather than restoring an earlier orientation, and resets the container
         * to MATCH_PARENT even when no custom view is showing. Clearing customView at the end lets
         * the next onShowCustomView succeed.
         */
        @Override
        public void onHideCustomView() {

            NBFLog.i(TAG, "[dev] on hide custom view.");
            if(TxWebViewContainer.this.activity != null){
                TxWebViewContainer.this.activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(params);

            if (customView == null) {
                return;
            }

            customView.setVisibility(View.GONE);

            if(TxWebViewContainer.this.activity != null) {
                View decor = TxWebViewContainer.this.activity.getWindow().getDecorView();
                FrameLayout decor2 = (FrameLayout) decor.findViewById(android.R.id.content);
                decor2.removeView(customView);
            }

            customViewCallback.onCustomViewHidden();
            customView = null;
            super.onHideCustomView();
        }

        /**
         * Logs in the form [LEVEL] message(source:line), for example [ERROR] x is
         * undefined(app.js:12), then lets the default handling decide the return value.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            String logMsg = "[" + consoleMessage.messageLevel() + "] "
                    + consoleMessage.message() + "(" + consoleMessage.sourceId()
                    + ":" + consoleMessage.lineNumber() + ")";
            NBFLog.i(TAG, "[dev] onConsoleMessage, msg: " + logMsg);
            return super.onConsoleMessage(consoleMessage);
        }

    }

    /**
     * The host activity has to forward its onActivityResult here; otherwise a pending upload
     * callback is never answered.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent intent) {

        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Returns the constructor context while it is still referenced, else the view's own context.
     * This may not be an Activity, so callers that start activities for results check instanceof
     * first.
     */
    public Context getCurActivity() {
        Context context = contextRef.get();
        if (context != null) {
            return context;
        }
        return this.getContext();
    }
    public JsBridge getJSBridge() {
        return jsBridge;
    }

    /**
     * Replaces the web view's scroll listener; needs a live web view.
     */
    public void setScrollListener(MyWebView.ScrollListener scrollListener) {
        webView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onPageScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    /**
     * Called from WebClient.onPageFinished for every finished page, before the header title is
     * updated and the loading dialog stopped.
     */
    public interface PageFinishedListener {
        public void onPageFinished2(WebView view, String url);
    }

    private class WebClient extends WebViewClient {

        /**
         * Passes true to showErrorPage, which does nothing in this class, then falls back to the
         * default handling.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorPage(true);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            NBFLog.i(TAG, "shouldOverrideUrlLoading --- url = " + url);
            if (TextUtils.isEmpty(url))
                return false;
            if(url.startsWith("https://open.weixin.qq.com/sns/explorer_broker?appid=")){
                openInOtherBrowser();
                return true;
            }

            // Checking for http alone already matches https; returning false keeps the navigation
            // in this web view.
            if (url.startsWith("http") || url.startsWith("https")) {
                enteredNextPage = true;
                return false;
            } else if (url.startsWith("jsb://")) {
                if(jsBridge != null){
                    jsBridge.handleUrl(url);
                }

                return true;
            }
            if (url.equals("about:blank;") || url.equals("about:blank")) {
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is set because the context used may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                final Context act = getCurActivity();
                act.startActivity(intent);
            } catch (Exception e) {
                NBFLog.e(TAG, ""+e);
            }
            return true;
        }

        // Android 5.0以上会调用这个函数
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            NBFLog.d(TAG, "request: " + request.getMethod() + ", " + request.getUrl().toString());

            return super.shouldInterceptRequest(view, request);

        }

        /**
         * Returning null through super lets the engine load the URL itself, while a non-null
         * response replaces the network load.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            NBFLog.d(TAG, "当前线程：" + Thread.currentThread().getName() + ", " + Thread.currentThread().getId());
            NBFLog.i(TAG, "shouldInterceptRequest --- url = " + url);

            //get rid of NPE
            if (TextUtils.isEmpty(url)) {
                NBFLog.i(TAG, "Interface url is empty");
                return super.shouldInterceptRequest(view, url);
            }

            //use jsb instead of "http://*qq.com/JsBridge/"
            Pattern pattern = Pattern.compile("^http://([\\w-]+\\.)*qq\\.com/JsBridge/");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                url = matcher.replaceAll("jsb://");
                NBFLog.i(TAG, "[After] shouldInterceptRequest --- url = " + url);
            } else {
                NBFLog.i(TAG, "no matcher");
            }

            //whether this is a javascript call
            if (url.startsWith("javascript:void(0)")) {
                NBFLog.i(TAG, "*** intercept ***");
                return super.shouldInterceptRequest(view, url);
            }


            // Remaining http and https URLs, including https bridge-style ones, load from the
            // network normally.
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldInterceptRequest(view, url);
            }

            // Uses the bridge's response when it gives one; otherwise a short fixed text body
            // answers the request, so it never reaches the network.
            if (url.startsWith("jsb://")) {
                WebResourceResponse ret = jsBridge.handleUrl(url);
                if (ret != null) {
                    return ret;
                }

                InputStream ivStream = new ByteArrayInputStream("hello caro".getBytes());
                return new WebResourceResponse("*/*", "UTF-8", ivStream);

            }

            // Below API 11 an empty body is returned; newer versions load about:blank normally.
            if (url.equals("about:blank;") || url.equals("about:blank")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    InputStream ivStream3 = new ByteArrayInputStream("".getBytes());
                    return new WebResourceResponse("*/*", "UTF-8", ivStream3);
                }
                return super.shouldInterceptRequest(view, url);
            }
            // For other schemes, when IntentUtils.hasAbility reports true for an ACTION_VIEW
            // intent, an empty body is returned and no activity is started here; otherwise the
            // default load proceeds.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            if (!IntentUtils.hasAbility(view.getContext(), intent)) {
                return super.shouldInterceptRequest(view, url);
            }

            intent.getScheme();

            InputStream iStream2 = new ByteArrayInputStream("".getBytes());
            return new WebResourceResponse("*/*", "UTF-8", iStream2);

        }

        /**
         * Shows the loading dialog on every page start when a host activity is set;
         * onProgressChanged or onPageFinished dismisses it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity != null){
                DialogUtils.showLoadingDialog(activity, "加载中...");
            }

        }

        /**
         * Notifies the listener first, then copies a non-empty page title into the header and
         * stops the loading dialog.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageFinishedListener != null) {
                pageFinishedListener.onPageFinished2(view, url);
            }

            if(headerView != null && !TextUtils.isEmpty(view.getTitle())){
                headerView.setTitle(view.getTitle());
            }

            DialogUtils.stopLoadingDialog();

        }


    }

    /**
     * Opens the page currently shown in the web view, not the intercepted URL. It tries two fixed
     * browser packages in order, then any ACTION_VIEW handler. NEW_TASK is needed because
     * getContext may not be an Activity.
     */
    private void openInOtherBrowser() {
        if (ApkUtils.isAppInstalled("com.tencent.mtt")) {
            openInPackage("com.tencent.mtt");
        } else {
            if (ApkUtils.isAppInstalled("com.UCMobile")) {
                openInPackage("com.UCMobile");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webView.getUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Restricting the intent to one package means only that app may handle it.
     */
    private void openInPackage(String pck) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(pck);
        intent.setData(Uri.parse(webView.getUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * True once any http or https navigation has been allowed inside the web view.
     */
    public boolean hasEnterNextPage() {
        return enteredNextPage;
    }

    /**
     * Always false in this class.
     */
    public boolean canDoBack() {
        return false;
    }
}
