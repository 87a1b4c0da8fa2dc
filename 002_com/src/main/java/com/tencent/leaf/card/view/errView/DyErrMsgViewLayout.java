/*
 * Adds nothing to DyTextViewLayout: its only constructor passes the context straight to the
 * superclass, so all behaviour is inherited.
 */
package com.tencent.leaf.card.view.errView;

import android.content.Context;

import com.tencent.leaf.card.view.textView.DyTextViewLayout;

/**
 * 显示错误信息的支持类
 */
public class DyErrMsgViewLayout extends DyTextViewLayout {

    public DyErrMsgViewLayout(Context context) {
        super(context);
    }
}
