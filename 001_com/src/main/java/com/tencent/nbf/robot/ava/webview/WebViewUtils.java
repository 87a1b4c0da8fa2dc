package com.tencent.nbf.robot.ava.webview;

import android.webkit.WebView;

/**
 * Helpers for the plug-in's web view.
 */
public class WebViewUtils {
    /** Drops the script bridges older system web views add on their own. */
    public static void configure(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
