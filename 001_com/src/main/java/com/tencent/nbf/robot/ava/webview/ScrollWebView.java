package com.tencent.nbf.robot.ava.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A web view that tells its listener where it scrolled and in which direction.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollListener {
        void onScrollPositionChanged(int l, int t, int oldl, int oldt);

        void onScrollUp(int l, int t, int oldl, int oldt);

        void onScrollDown(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener listener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        listener.onScrollPositionChanged(l, t, oldl, oldt);
        if (t < oldt) {
            listener.onScrollUp(l, t, oldl, oldt);
        } else if (t > oldt) {
            listener.onScrollDown(l, t, oldl, oldt);
        }
    }
}
