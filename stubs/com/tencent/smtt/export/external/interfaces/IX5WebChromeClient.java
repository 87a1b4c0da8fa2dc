// Stand-in for the X5 web engine (com.tencent.smtt), not served by any registry: hands on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
