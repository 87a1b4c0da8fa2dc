// Stand-in for the X5 web engine (com.tencent.smtt), not served by any registry: hands on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse response;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.response = new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }

    public android.webkit.WebResourceResponse unwrap() {
        return response;
    }
}
