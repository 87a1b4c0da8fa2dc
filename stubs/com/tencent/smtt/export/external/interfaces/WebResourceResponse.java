// Stand-in for the X5 web engine SDK (com.tencent.smtt), which is not served. It hands everything on to
// android.webkit: the X5 WebView is a FrameLayout around a platform WebView, and the X5 callbacks are fed from the
// platform ones.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() { return mimeType; }

    public String getEncoding() { return encoding; }

    public InputStream getData() { return data; }

    public android.webkit.WebResourceResponse toPlatform() {
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }
}
