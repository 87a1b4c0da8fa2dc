// Stand-in for the X5 web engine SDK (com.tencent.smtt), which is not served. It hands everything on to
// android.webkit: the X5 WebView is a FrameLayout around a platform WebView, and the X5 callbacks are fed from the
// platform ones.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) { this.settings = settings; }

    public void setJavaScriptEnabled(boolean flag) { settings.setJavaScriptEnabled(flag); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { settings.setJavaScriptCanOpenWindowsAutomatically(flag); }

    public void setCacheMode(int mode) { settings.setCacheMode(mode); }

    /** The platform WebView of this SDK level has no application cache. */
    public void setAppCacheEnabled(boolean flag) { }

    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }

    public String getUserAgentString() { return settings.getUserAgentString(); }

    public void setUserAgentString(String ua) { settings.setUserAgentString(ua); }

    public void setUserAgent(String ua) { settings.setUserAgentString(ua); }

    public void setDomStorageEnabled(boolean flag) { settings.setDomStorageEnabled(flag); }

    public void setDatabaseEnabled(boolean flag) { settings.setDatabaseEnabled(flag); }

    public void setGeolocationEnabled(boolean flag) { settings.setGeolocationEnabled(flag); }

    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }

    public void setLoadWithOverviewMode(boolean overview) { settings.setLoadWithOverviewMode(overview); }

    public void setSupportZoom(boolean support) { settings.setSupportZoom(support); }

    public void setBuiltInZoomControls(boolean enabled) { settings.setBuiltInZoomControls(enabled); }

    /** Render priority is not a setting of the platform WebView any more. */
    public void setRenderPriority(RenderPriority priority) { }

    public void setMixedContentMode(int mode) { settings.setMixedContentMode(mode); }
}
