/*
 * Frame layout that builds a TMSWebView filling its whole area and a TVSWebController wrapping it;
 * every constructor chains to the three-argument one, so both are created exactly once per view.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.ai.tvs.web.tms.TMSWebView;

/**
 * 自定义View，用以显示H5页面。
 */
public class TVSWebView extends FrameLayout {

    private final TMSWebView webView;
    private final TVSWebController controller;

    public TVSWebView(@NonNull Context context) {
        this(context, null);
    }

    public TVSWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVSWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new TMSWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new TVSWebController(webView);
    }

    /**
     * Returns the one controller built in the constructor, bound to the embedded web view.
     */
    public TVSWebController getController() {
        return controller;
    }
}
