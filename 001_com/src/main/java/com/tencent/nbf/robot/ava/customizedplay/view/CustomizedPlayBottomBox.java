/*
 * Bottom panel holding a single centred text button, built in code rather than inflated. All three
 * constructors run the same setup, and the public setters restyle that one button.
 */
package com.tencent.nbf.robot.ava.customizedplay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

public class CustomizedPlayBottomBox extends RelativeLayout {
    private TextView actionButton;
    public CustomizedPlayBottomBox(Context context) {
        super(context);
        initView(context);
    }

    public CustomizedPlayBottomBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomizedPlayBottomBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * The button is 296dp by 48dp and centred horizontally, 19dp below the panel's top.
     * setTextSize(16) is in sp, the TextView default unit.
     */
    private void initView(Context context){
        setBackgroundResource(R.drawable.bg_layout_customized_play);
        actionButton = new TextView(context);
        actionButton.setBackgroundResource(R.drawable.bg_button_customized_play);
        LayoutParams actionButtonLayoutParams = new LayoutParams(ViewUtils.dp2px(getContext(), 296),ViewUtils.dp2px(getContext(), 48));
        actionButtonLayoutParams.addRule(CENTER_HORIZONTAL);
        actionButtonLayoutParams.topMargin = ViewUtils.dp2px(getContext(), 19);
        actionButton.setLayoutParams(actionButtonLayoutParams);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.BLACK);
        actionButton.setTextSize(16);
        addView(actionButton);
    }

    public void setText(String text){
        actionButton.setText(text);
    }
    public void setTextColor(int color){
        actionButton.setTextColor(color);
    }
    public void setSpannableText(SpannableString ss){
        actionButton.setText(ss);
    }
    public void setTextBg(int bg){
        actionButton.setBackgroundResource(bg);
    }

    /**
     * Disabling dims the button background to alpha 127 of 255, about half, and enabling restores
     * 255. mutate() gives the button its own drawable state, so the alpha change does not spread
     * to other views that share the same background resource.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled){
            actionButton.getBackground().mutate().setAlpha(255);
        } else {
            actionButton.getBackground().mutate().setAlpha(127);
        }
        actionButton.setEnabled(enabled);
    }
}
