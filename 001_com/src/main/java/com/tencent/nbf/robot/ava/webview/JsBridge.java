package com.tencent.nbf.robot.ava.webview;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Page-to-app calls of the plug-in's web container (jsb://method/...): the host browser's bridge
 * answers them, in the platform WebView's types.
 */
public class JsBridge {
    private final com.tencent.nbf.aimda.webview.JsBridge bridge;

    public JsBridge(WebView webView, Context context) {
        bridge = new com.tencent.nbf.aimda.webview.JsBridge(webView, context);
    }

    public WebResourceResponse handleUrl(String url) {
        com.tencent.smtt.export.external.interfaces.WebResourceResponse answer = bridge.handleUrl(url);
        return answer == null ? null : answer.toPlatform();
    }

    public void release() {
        bridge.unregister();
    }
}
