// Stand-in for the X5 web engine SDK (com.tencent.smtt), which is not served. It hands everything on to
// android.webkit: the X5 WebView is a FrameLayout around a platform WebView, and the X5 callbacks are fed from the
// platform ones.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
