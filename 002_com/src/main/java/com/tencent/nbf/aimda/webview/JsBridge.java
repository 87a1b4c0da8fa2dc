package com.tencent.nbf.aimda.webview;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Page-to-app calls of the host browser (jsb://method/...), also answering the plug-in's web container
 * through robot.ava.webview.JsBridge. The pages define no app method, so each call is logged and left to
 * the container to answer (null).
 */
public class JsBridge {
    private static final String TAG = "JsBridge";

    private View webView;
    private Context context;

    public JsBridge(View webView, Context context) {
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
