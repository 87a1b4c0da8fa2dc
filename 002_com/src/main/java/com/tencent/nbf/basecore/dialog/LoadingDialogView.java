/*
 * Loading indicator view that inflates dialog_loading into itself, keeps its image and text
 * children, and spins the image on demand. Inflation errors are caught and recorded in
 * inflateSuccess. After such an error setText and setImage do nothing, because their views stay
 * null.
 */
package com.tencent.nbf.basecore.dialog;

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

import com.tencent.nbf.basecore.R;

public class LoadingDialogView extends RelativeLayout {
    public LayoutInflater mInflater;
    private ImageView ivProgress;
    private TextView textView;
    /**
     * False only after initView caught a Throwable; callers read it through isInflateSucc().
     */
    public boolean inflateSuccess = true;
    /**
     * The last animation built by startAnim. It stays set after stopAnim, so later stopAnim calls
     * still clear the image.
     */
    private Animation anim;
    private Context context;

    public LoadingDialogView(Context context) {
        this(context, null);
        this.context = context;
    }

    public LoadingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        initView();
    }


    public void initView() {
        inflateSuccess = true;
        try {
            mInflater.inflate(R.layout.dialog_loading, this);
            ivProgress = (ImageView) findViewById(R.id.loadingImg_dialog_loading);
            textView = (TextView) findViewById(R.id.text_dialog_loading);
        } catch (Throwable t) {
            inflateSuccess = false;
        }
    }

    public void setText(String text) {
        if (textView == null)
            return;
        textView.setText(text);
    }

    public void setImage(Drawable drawable) {
        if (ivProgress == null)
            return;
        ivProgress.setImageDrawable(drawable);
    }

    public boolean isInflateSucc() {
        return inflateSuccess;
    }

    public void startAnim() {
        // Spins around the image center from 0 to 359 degrees every 800 ms and repeats forever,
        // since -1 equals Animation.INFINITE. The linear interpolator keeps the speed constant,
        // and each call builds a new animation that replaces any running one.
        anim = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(800);
        anim.setRepeatCount(-1);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        ivProgress.startAnimation(anim);
    }

    public void stopAnim() {
        // Does nothing until startAnim has run at least once.
        if (anim != null)
            ivProgress.clearAnimation();
    }
}
