/*
 * Inflates a spinner layout into a RelativeLayout and exposes its image, which can be rotated, and
 * its text label. Construction inflates the views at once. If inflation throws, inflated turns
 * false, both views stay null, and the image and text setters do nothing.
 */
package com.tencent.nbf.aimda.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

/**
 * 载入对话框实现
 */
public class LoadingDialogView extends RelativeLayout {

    private ImageView imageView;
    private TextView textView;
    public boolean inflated = true;
    private Animation rotateAnimation;
    private Context context;

    public LoadingDialogView(Context context) {
        this(context, null);
        this.context = context;
    }

    public LoadingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater must be assigned before inflateViews runs, because inflation goes through
        // this field.
        inflater = LayoutInflater.from(context);
        this.context = context;
        inflateViews();
    }

    public LayoutInflater inflater;

    public void inflateViews() {
        inflated = true;
        try {
            inflater.inflate(R.layout.az, this);
            imageView = (ImageView) this.findViewById(R.id.et);
            textView = (TextView) this.findViewById(R.id.jc);
        } catch (Throwable e) {
            inflated = false;
        }
    }

   public void startSpinning() {
        // Rotates from 0 to 359 degrees about the image's centre (0.5 of its own width and
        // height), one turn every 800 ms. A repeat count of -1 makes it repeat forever, and the
        // linear interpolator keeps the speed even.
        rotateAnimation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(800L);
        rotateAnimation.setRepeatCount(-1);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Needs a successful inflation, since imageView is assigned only there.
        imageView.startAnimation(rotateAnimation);
    }

    public void stopSpinning() {
        // Clears the image only once startSpinning has run at least once and created the
        // animation.
        if (rotateAnimation != null)
            imageView.clearAnimation();
    }

    /**
     * 设置图片
     */
    public void setImage(Drawable img) {
        if (imageView == null)
            return;
        imageView.setImageDrawable(img);
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        if (textView == null)
            return;
        textView.setText(text);
    }

}
