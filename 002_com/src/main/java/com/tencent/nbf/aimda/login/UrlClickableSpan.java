/*
 * ClickableSpan that passes each click to the OnSpanClickListener given at construction; a null
 * listener makes clicks do nothing, and the span itself never reads the stored url.
 */
package com.tencent.nbf.aimda.login;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的url Span
 */
public class UrlClickableSpan extends ClickableSpan {

    private String url;
    private OnSpanClickListener listener;

    public UrlClickableSpan(String url, OnSpanClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick(widget);
        }
    }

    /**
     * 点击事件监听
     */
    public interface OnSpanClickListener {
        void onSpanClick(View widget);
    }
}
