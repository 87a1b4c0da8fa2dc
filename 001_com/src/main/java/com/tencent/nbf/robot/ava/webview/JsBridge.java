package com.tencent.nbf.robot.ava.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * Page-to-app calls of the plug-in's web container (jsb://method/...). The plug-in's pages define no
 * app method, so each call is logged and left to the container to answer (null).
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
        NBFLog.i(TAG, "page call " + Uri.parse(url).getHost() + (webView == null ? " after release" : ""));
        return null;
    }

    public void release() {
        webView = null;
        context = null;
    }
}
