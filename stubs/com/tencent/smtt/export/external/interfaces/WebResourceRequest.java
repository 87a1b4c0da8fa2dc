// Stand-in for the X5 web engine SDK (com.tencent.smtt), which is not served. It hands everything on to
// android.webkit: the X5 WebView is a FrameLayout around a platform WebView, and the X5 callbacks are fed from the
// platform ones.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) { this.request = request; }

    public Uri getUrl() { return request.getUrl(); }

    public String getMethod() { return request.getMethod(); }

    public boolean isForMainFrame() { return request.isForMainFrame(); }

    public boolean hasGesture() { return request.hasGesture(); }

    public Map<String, String> getRequestHeaders() { return request.getRequestHeaders(); }
}
