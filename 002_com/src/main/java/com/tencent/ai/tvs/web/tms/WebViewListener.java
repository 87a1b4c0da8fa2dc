package com.tencent.ai.tvs.web.tms;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Until a listener is set, TMSWebView parses no bridge strings at all. onReachBottom may arrive
 * repeatedly while the user scrolls near the end of a page, onReceivedTitle comes only with a
 * non-empty title, and onShowFileChooser gets just the first accept type or an empty string.
 */
public interface WebViewListener {
    /**
     * 到达底部
     */
    public void onReachBottom();

    /**
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    public boolean shouldOverrideUrl(WebView view, String url);

    /**
     * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    /**
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    public void onPageFinished(WebView view, String url);

    /**
     * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * HTML设置<title>时触发
     *
     * @see android.webkit.WebChromeClient#onReceivedTitle(android.webkit.WebView, java.lang.String)
     */
    public void onReceivedTitle(WebView view, String title);

    /**
     * 进度条发生变化时触发
     *
     * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
     */
    public void onProgressChanged(WebView view, int newProgress);

    /**
     * jsbridge://格式的JS调用
     */
    public boolean onJsCall(String method, JSONObject arg);

    /**
     * @see android.webkit.WebViewClient#shouldInterceptRequest(WebView view, String url)
     * @return 非null时使用该响应，null则走默认逻辑
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url);

    /**
     * @see android.webkit.WebChromeClient#onShowFileChooser(android.webkit.WebView, ValueCallback, android.webkit.WebChromeClient.FileChooserParams)
     */
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptTypes);
}
