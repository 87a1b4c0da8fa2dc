// Stand-in for the X5 web engine SDK (com.tencent.smtt), which is not served. It hands everything on to
// android.webkit: the X5 WebView is a FrameLayout around a platform WebView, and the X5 callbacks are fed from the
// platform ones.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams params;

        public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) { this.params = params; }

        public String[] getAcceptTypes() { return params == null ? null : params.getAcceptTypes(); }

        public int getMode() { return params == null ? 0 : params.getMode(); }
    }

    public void onReceivedTitle(WebView view, String title) { }

    public void onProgressChanged(WebView view, int newProgress) { }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) { return false; }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { return false; }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) { }

    public void onHideCustomView() { }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) { return false; }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
