/*
 * WebView subclass from the com.tencent.smtt SDK. Each constructor removes the
 * searchBoxJavaBridge_ JavaScript interface, and every scroll change is reported to an optional
 * ScrollListener as reaching the bottom, being at the top, or a plain scroll.
 */
package com.tencent.nbf.aimda.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class MyWebView extends WebView {

    /**
     * Each callback receives the new and old horizontal and vertical offsets exactly as
     * onScrollChanged passed them.
     */
    public interface ScrollListener {

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onPageScrollChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    public MyWebView(Context context) {
        super(context);
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        // Content height is multiplied by the scale so it can be compared with view height plus
        // scroll offset; e.g. content 1000 at scale 2.0 gives 2000, and an 800 px view scrolled to
        // 1200 also gives 2000, within the 1 px slop, so onPageEnd fires.
        float contentHeight = getContentHeight();
        float scale = getScale();
        float webViewContent = contentHeight * scale;
        float webViewCurrent = this.getHeight() + this.getScrollY();

        int slop = 1;
        // The bottom is tested before the top, so a page exactly one view tall at offset 0 reports
        // end rather than top.
        if ((Math.abs(webViewContent - webViewCurrent) < slop)) {
            scrollListener.onPageEnd(l, t, oldl, oldt);
        } else if (this.getScrollY() == 0) {
            scrollListener.onPageTop(l, t, oldl, oldt);
        } else
            scrollListener.onPageScrollChanged(l, t, oldl, oldt);

    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
