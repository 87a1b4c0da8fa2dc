package com.tencent.ngg.permission.specialpermission.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ngg.permission.specialpermission.FloatingWindowManager;

/**
 * The floating guide shown over a settings page: one line per guide step, and the step pictures
 * that are given, at the bottom of the screen.
 */
public class GuideFloatView extends LinearLayout implements FloatViewDelegate {

    public GuideFloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xE6000000);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    /** Shows the guide's step texts, then its step pictures. */
    public void setData(int template, String[] guideText, String[] guideImage) {
        removeAllViews();
        if (guideText != null) {
            for (String text : guideText) {
                TextView step = new TextView(getContext());
                step.setTextColor(Color.WHITE);
                step.setText(text);
                addView(step);
            }
        }
        if (guideImage != null) {
            for (String url : guideImage) {
                if (!TextUtils.isEmpty(url)) {
                    TXImageView image = new TXImageView(getContext());
                    image.loadImage(url, -1);
                    addView(image);
                }
            }
        }
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(FloatingWindowManager.Scene scene) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = FloatingWindowManager.getWindowType();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams params, FloatingWindowManager.Scene scene) {
        setLayoutParams(params);
    }

    @Override
    public void onDismiss() {
        removeAllViews();
    }
}
