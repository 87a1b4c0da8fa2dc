package com.tencent.nbf.aimda.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * Helpers for the host browser's web view.
 */
public class WebViewUtils {
    /** Drops the script bridges older system web views add on their own. */
    public static void removeJsBridge(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
