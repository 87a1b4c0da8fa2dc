// Stand-in for the X5 web engine SDK (com.tencent.smtt), which is not served. It hands everything on to
// android.webkit: the X5 WebView is a FrameLayout around a platform WebView, and the X5 callbacks are fed from the
// platform ones.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() { return INSTANCE; }

    public void setAcceptCookie(boolean accept) { android.webkit.CookieManager.getInstance().setAcceptCookie(accept); }

    public void setCookie(String url, String value) { android.webkit.CookieManager.getInstance().setCookie(url, value); }

    public String getCookie(String url) { return android.webkit.CookieManager.getInstance().getCookie(url); }

    public void removeAllCookie() { android.webkit.CookieManager.getInstance().removeAllCookies(null); }

    public void flush() { android.webkit.CookieManager.getInstance().flush(); }
}
