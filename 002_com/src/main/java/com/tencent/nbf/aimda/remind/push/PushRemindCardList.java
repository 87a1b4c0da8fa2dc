/*
 * Inflates the card list layout into this LinearLayout and keeps the nested LinearLayout found in
 * it as the card container. Both constructors end in the two-argument one.
 */
package com.tencent.nbf.aimda.remind.push;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.phone.trbt.R;

/**
 * 后台推送卡片列表
 */
public class PushRemindCardList extends LinearLayout {

    private LinearLayout cardContainer;

    public PushRemindCardList(Context context) {
        this(context, null);
    }

    public PushRemindCardList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.c4, this);
        cardContainer = rootView.findViewById(R.id.fx);
    }

}
