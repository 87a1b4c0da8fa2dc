package com.tencent.nbf.aimda.webview;

import android.content.Context;
import android.net.Uri;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * Page-to-app calls of the host browser (jsb://method/...). The host pages define no app method,
 * so each call is logged and left to the container to answer (null).
 */
public class JsBridge {
    private static final String TAG = "JsBridge";

    private WebView webView;
    private Context context;

    public JsBridge(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public WebResourceResponse handleUrl(String url) {
        if (url == null || !url.startsWith("jsb://")) {
            return null;
        }
        NBFLog.i(TAG, "page call " + Uri.parse(url).getHost() + (webView == null ? " after unregister" : ""));
        return null;
    }

    public void unregister() {
        webView = null;
        context = null;
    }
}
