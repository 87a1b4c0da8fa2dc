package com.tencent.ai.tvs.web.tms;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.ui.TVSDialog;
import com.tencent.ai.tvs.ui.WeakHandler;
import com.tencent.qrcode.res.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TMS定制的WebView，支持JS通过桥接调用本地功能
 */
public class TMSWebView extends WebView {
    private static final String TAG = "com.tencent.ai.tvs.web.tms.TMSWebView";

    /**
     * Points back at this instance once initSettings runs; until then it is null, which is why the
     * runnables and isTrustedUrl check it.
     */
    private TMSWebView webView = null;
    /**
     * Last address given to openUrl or checkNetworkThenLoad; reloadUrl loads it again.
     */
    private String url = null;
    private String currentUrl = null;
    private WebViewListener listener = null;
    /**
     * Bridge handlers keyed by the part before the dot in a tmsjsbridge method name, e.g.
     * invokeWebjs; registering the same name again replaces the earlier handler.
     */
    private Map<String, JsBridgeHandler> jsHandlers = null;
    /**
     * Looked up by CallbackBridge with the callbackId taken from the page's JSON.
     */
    private Map<Long, ResultCallback> callbacks = null;
    private ArrayList<String> trustedHosts = null;
    /**
     * Carries work back to the main looper, because the OkHttp callbacks run on other threads and
     * WebView calls belong on the UI thread.
     */
    private WeakHandler mainHandler;
    private boolean autoClearCache = false;
    private boolean addImgScript = false;
    /**
     * Chooses TVSDialog when true, or an AlertDialog when false (the default), for JavaScript
     * alerts.
     */
    private boolean isCustomDialog;
    /**
     * 使用默认缓存策略，重新加载
     */
    Runnable noCacheReload = new Runnable() {

        @Override
        public void run() {
            // Posted when the probe got HTTP 200: switch to normal cache mode, then reload the
            // stored url.
            if (webView != null) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                reloadUrl();
            }
        }
    };
    /**
     * 优先使用缓存，重新加载
     */
    Runnable cachedReload = new Runnable() {

        @Override
        public void run() {
            // Posted when the probe failed or got any status other than 200: serve cached content
            // when it is present, falling back to the network.
            if (webView != null) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                reloadUrl();
            }
        }
    };
    /**
     * 直接加载当前链接
     */
    Runnable loadCurrentUrl = new Runnable() {

        @Override
        public void run() {
            if (webView != null) {
                // Loads currentUrl without changing the cache mode, and does nothing while it is
                // empty.
                if (!TextUtils.isEmpty(currentUrl)) {
                    webView.loadUrl(currentUrl);
                }
            }
        }
    };

    /**
     * Used for toasts, dialogs, starting activities and the cache directory path;
     * WebViewCacheCleaner reads it as well.
     */
    Context context;

    /**
     * Each page-loading event is forwarded to the listener when one is set, and navigations also
     * pass through the bridge parser.
     */
    private class ViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A null from the listener means it declined the request, so the default loading
            // applies.
            WebResourceResponse wrr = null;
            if (listener != null) {
                wrr = listener.shouldInterceptRequest(view, url);
            }
            if (wrr != null) {
                return wrr;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment links are handed to an external app through ACTION_VIEW instead of loading
            // in the page; NEW_TASK lets a non-activity context start it.
            if (url.startsWith("weixin://wap/pay?")) {//支持微信支付
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // When the app is missing or unsupported, a toast is shown and the view steps back
                // in history; returning true still keeps the link out of the page.
                if (!(LoginProxy.getInstance().isWxAppInstalled())) {
                    Toast.makeText(context, context.getApplicationContext().getString(ResourceIds.StringRes.tvs_wx_error0), Toast.LENGTH_SHORT).show();
                    goBack();
                    return true;
                }

                if (!(LoginProxy.getInstance().isSupported())) {
                    Toast.makeText(context, context.getApplicationContext().getString(ResourceIds.StringRes.tvs_wx_error1), Toast.LENGTH_SHORT).show();
                    goBack();
                    return true;
                }


                if (intent != null) {
                    context.startActivity(intent);
                }
                return true;
            }
            // The listener and the bridge parser both see the URL, and both always run; if either
            // returns true, the WebView does not load it.
            boolean result = false;
            boolean jsBridgeResult = false;
            if (listener != null) {
                result = listener.shouldOverrideUrl(view, url);
                jsBridgeResult = handleJsBridgeUrl("overrideurl", url);
            }

            if (result || jsBridgeResult) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            if (listener != null) {
                listener.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Always resends the form data without asking the user.
            resend.sendToTarget();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Network images are held back while the page loads and are released in
            // onPageFinished, so text shows before images.
            webView.getSettings().setBlockNetworkImage(true);
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.getSettings().setBlockNetworkImage(false);
            if (listener != null) {
                listener.onPageFinished(view, url);
            }

            // The image script is injected after every finished page while addImgScript is true.
            if (addImgScript) {
                injectImageScript();//注入JS脚本
            }
        }
    }


    /**
     * Handles script dialogs, console output, progress, titles and file choosing; prompt and
     * console text are also checked for bridge calls.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listener != null) {
                listener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            boolean promptResult = false;
            if (listener != null) {
                // The bridge string travels in prompt()'s default value; when it is handled,
                // confirm() returns to the script at once and no prompt dialog appears.
                promptResult = handleJsBridgeUrl("prompt", defaultValue);
            }
            if (promptResult) {
                result.confirm();
                return true;
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Because this method returns true, the WebView shows no alert of its own, and the
            // script stays paused until result.confirm() runs from the chosen dialog's button.
            if (isCustomDialog) {
                final TVSDialog dialog = new TVSDialog(context);
                dialog.setTipsText(message);
                dialog.setListener(new TVSDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        result.confirm();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getResources().getString(ResourceIds.StringRes.tvs_customdialog_title));
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                });
                // Not cancelable, so the dialog cannot close without the result being confirmed.
                builder.setCancelable(false);
                builder.create().show();
            }
            return true;
        }



        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (!TextUtils.isEmpty(title) && listener != null) {
                listener.onReceivedTitle(view, title);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Supplies an empty full-size frame as the view shown while a video loads.
            FrameLayout loadingView = new FrameLayout(context);
            loadingView
                    .setLayoutParams(new AbsoluteLayout.LayoutParams(
                            AbsoluteLayout.LayoutParams.MATCH_PARENT,
                            AbsoluteLayout.LayoutParams.MATCH_PARENT,
                            -1, -1));
            return loadingView;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            boolean result = false;
            String error = consoleMessage.message();
            if (listener != null) {
                result = handleJsBridgeUrl("console", error);
            }
            if (result) {
                return true;
            } else {
                return super.onConsoleMessage(consoleMessage);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            boolean result = false;
            if (listener != null){
                String acceptType = "";
                // Only the first accept type is passed on, or "" when the page gives none; if the
                // listener returns true, it owns filePathCallback and must eventually answer it.
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length>0){
                    acceptType =  fileChooserParams.getAcceptTypes()[0];
                }
                result = listener.onShowFileChooser(filePathCallback, acceptType);
            }
            if (result) {
                return true;
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }
    }

    /**
     * Downloads are not handled in place: the URL goes to whichever app can view it, and any
     * failure, such as no matching app, ends in a toast.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "无法找到相应的APP", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    public TMSWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TMSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Created before the try so it exists even if later setup throws; a throw there leaves the
        // rest only partly set up, which the null checks elsewhere allow for.
        mainHandler = new WeakHandler(Looper.getMainLooper());
        try {
            jsHandlers = new HashMap<>();
            callbacks = new HashMap<>();
            initTrustedHosts();
            // Registration writes into jsHandlers, so the maps must be created first.
            registerBridges();
            System.nanoTime();
            initSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsCustomDialog(boolean isCustomDialog){
        this.isCustomDialog = isCustomDialog;
    }

    public TMSWebView getWebViewObj() {
        return webView;
    }

    /**
     * The load itself happens later on the main thread through noCacheReload or cachedReload,
     * after the probe answers.
     */
    public void checkNetworkThenLoad(String url) {
        this.url = url;
        checkNetwork();
    }

    public void setAutoClearCache(boolean autoClearCache) {
        this.autoClearCache = autoClearCache;
    }

    public void setAddImgScript(boolean addImgScript) {
        this.addImgScript = addImgScript;
    }

    private void initTrustedHosts() {
        // 可信的页面域名，以及可直接调用的内置JS对象
        trustedHosts = new ArrayList<>();
        // isTrustedUrl checks every entry both ways: against the page host as a domain, and for an
        // exact match with the called bridge name.
        trustedHosts.add("qq.com");
        trustedHosts.add("tos.cn");
        trustedHosts.add("commonShowimg");
        trustedHosts.add("commonDownload");
        trustedHosts.add("commonShare");
    }

    /**
     * Passes when the current page host equals any entry or is a subdomain of one, or when host,
     * the called bridge name, exactly equals an entry; fails whenever the page URL or the name is
     * empty.
     */
    private boolean isTrustedUrl(String host) {
        String url = null;
        boolean trusted = false;
        if (webView != null) {
            url = webView.getUrl();
        }
        if (trustedHosts != null && trustedHosts.size() > 0 && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(host)) {
            String pageHost = Uri.parse(url).getHost();
            for (int i = 0; i < trustedHosts.size(); i++) {
                String trustedHost = trustedHosts.get(i);
                if (isHostInDomain(pageHost, trustedHost) || trustedHost.equals(host)) {//若valid list中的调用者是当前页面的host或者当前页面的host是valid list中的某一域名或其子域名，则允许调用native功能
                    trusted = true;
                    break;
                }
            }
        }

        return trusted;
    }

    /**
     * Case-insensitive suffix match on a dot boundary: m.qq.com and qq.com both match qq.com,
     * while fooqq.com does not, because it lacks the dot before qq.com.
     */
    private static boolean isHostInDomain(String pageHost, String domain) {
        if (TextUtils.isEmpty(pageHost) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = pageHost.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // Must run before anything else reads webView, since the runnables and the trust check
        // depend on it.
        this.webView = this;
        this.webView.requestFocus();
        this.webView.getSettings().setJavaScriptEnabled(true);//支持js
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染优先级
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        // 缓存策略
        this.webView.getSettings().setAppCacheEnabled(true);
        // This folder must match the one WebViewCacheCleaner deletes; the size limit works out to
        // 8 MiB, or 8,388,608 bytes.
        this.webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath()+"/webviewCache");
        this.webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        // Replaces the whole user agent string rather than appending to the default.
        this.webView.getSettings().setUserAgentString("TVSAccountSDK-android");
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Drops any JavaScript interfaces registered under these three names.
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
        }

        ViewClient viewClient = new ViewClient();
        this.webView.setWebViewClient(viewClient);

        ChromeClient chromeClient = new ChromeClient();
        this.webView.setWebChromeClient(chromeClient);

        DownloadHandler handler = new DownloadHandler();
        this.webView.setDownloadListener(handler);
    }

    public void openUrl(String url) {
        this.url = url;

        // The check runs on the value just stored, so a rejected call also replaces the previously
        // stored url.
        if (this.url == null || this.url.isEmpty() || webView == null) {
            Toast.makeText(context, "url is null", Toast.LENGTH_SHORT).show();
            return;
        }

        loadInView(webView, this.url);
    }

    private void loadInView(WebView view, final String url) {
        view.loadUrl(url);
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void registerJsHandler(String method, JsBridgeHandler bridge) {
        // Null or empty names and null handlers are ignored without notice.
        if (jsHandlers != null && !TextUtils.isEmpty(method) && bridge != null) {
            jsHandlers.put(method, bridge);
        }
    }

    /**
     * Returns true only when a handler or the listener reports the call as handled; every other
     * outcome, including malformed JSON, gives false so the caller falls back to its default
     * behaviour.
     */
    private boolean handleJsBridgeUrl(String type, String urlString) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(urlString)) {
                return false;
            }
            if (urlString.startsWith("tmsjsbridge://")) {
                JSONArray array = new JSONArray(urlString.replaceFirst("tmsjsbridge://", ""));
                String[] methods = array.getString(0).split("\\.");
                if (methods.length < 2) {
                    return result;
                }
                String handlerName = methods[0];
                String handlerMethod = methods[1];
                JSONObject arg = array.getJSONObject(1);

                // The trust check receives the handler name, so a name listed in trustedHosts
                // passes whatever the page host is.
                if (!isTrustedUrl(handlerName)) {
                    //不受信任的网页不能使用native的功能
                    return result;
                }

                if (jsHandlers != null) {
                    JsBridgeHandler handler = jsHandlers.get(handlerName);
                    if (handler == null) {
                        result = false;
                    } else {
                        result = handler.handle(handlerMethod, arg);
                    }
                }
            } else if (urlString.startsWith("jsbridge://")) {
                // A plain jsbridge call carries the whole method name as its first element and
                // goes to the listener rather than a registered handler, after the same trust
                // check on that name.
                JSONArray array = new JSONArray(urlString.replaceFirst("jsbridge://", ""));
                String method = array.getString(0);
                JSONObject arg = array.getJSONObject(1);

                if (!isTrustedUrl(method)) {
                    return result;
                }

                if (listener != null) {
                    result = listener.onJsCall(method, arg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Fires when fewer than 10 pixels of scaled content remain below the viewport: content
        // 1000 at scale 2 gives 2000, and height 800 with scrollY 1195 leaves 5, so onReachBottom
        // is called, and it is called again on each scroll within that band.
        if (getContentHeight() * getScale() - (getHeight() + getScrollY()) < 10) {
            if (listener != null) {
                listener.onReachBottom();
            }
        }
    }

    /**
     * Runs a javascript: URL that gathers the sources of images not inside a link, skipping empty
     * ones and one placeholder address, and makes each clickable; a click prompts
     * commonShowimg.openWebViewImage with the gathered list and the clicked source. It goes
     * through openUrl, which also stores this script as url.
     */
    private void injectImageScript() {
        //显示WEB页面图片JS脚本

        webView.openUrl(
                "javascript:(function(){var myurl='';var flag=\"0\";var a=\"A\";var imgUrl='';var filterUrl=\"http://mat1.gtimg.com/www/mobi/image/blank.png\";var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {imgUrl=objs[i].src;if(imgUrl!=null&&imgUrl!=''&&imgUrl!=filterUrl){for (var j=0,n=objs[i]; n=n.parentNode; j++){if(n==objs[i]){break;}if(n.nodeName==a){flag=\"1\";break;}if(n==document.documentElement){break;}}if(flag==\"0\"){myurl = myurl+'tms_#'+objs[i].src;      objs[i].onclick=function()      {  var opt = { arg : myurl+'tms_&'+this.src}; var url = 'tmsjsbridge://[commonShowimg.openWebViewImage,' + JSON.stringify(opt) + ']'; prompt('my function',url);     }  }}}})()");
    }

    private void checkNetwork() {
        probeNetwork();
    }

    private void reloadUrl() {
        // Does nothing until a url has been stored.
        if (!TextUtils.isEmpty(this.url)) {
            webView.loadUrl(url);
        }
    }

    private void probeNetwork() {
        // The thread only enqueues the request; OkHttp delivers the result on its own threads, so
        // each outcome is posted to mainHandler before the WebView is touched.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request req = new Request.Builder()
                        .get().url("http://m.baidu.com").build();
                Call call = client.newCall(req);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call okhttp3Call, IOException e) {
                        postRunnable(cachedReload);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Only status 200 counts as online; any other code, redirects
                            // included, picks the cached reload.
                            if (response.code() == 200) {
                                postRunnable(noCacheReload);
                            } else {
                                postRunnable(cachedReload);
                            }
                        } catch (Exception e) {
                            postRunnable(cachedReload);
                            e.printStackTrace();
                        } finally {
                            // Closed in finally so the response is released whichever branch ran.
                            response.close();
                        }
                    }
                });
            }
        });

        t.start();
    }

    private void postRunnable(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void registerBridges() {
        // invokeWebjs lets the page report results back by callbackId.
        registerJsHandler("invokeWebjs", new CallbackBridge());
    }

    private class CallbackBridge implements JsBridgeHandler {

        @Override
        public boolean handle(String method, JSONObject arg) {
            // Acts only on method callback with an argument object; callbackId and iCode must both
            // be present, otherwise the JSONException is logged.
            if (!TextUtils.isEmpty(method) && arg != null) {
                if (method.equals("callback")) {
                    try {
                        Long callbackId = arg.getLong("callbackId");
                        int iCode = arg.getInt("iCode");
                        if (callbacks != null && callbacks.size() > 0) {
                            ResultCallback resCallback = callbacks.get(callbackId);
                            resCallback.onResult(iCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Returns false in every case, so the bridge call counts as unhandled and the caller
            // carries on with its default handling.
            return false;
        }
    }
}
