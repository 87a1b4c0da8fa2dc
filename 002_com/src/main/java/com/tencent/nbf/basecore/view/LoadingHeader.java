package com.tencent.nbf.basecore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The pull-to-refresh header of the card lists: an arrow shown while pulling and a progress
 * animation while refreshing, both hidden at rest.
 */
public class LoadingHeader extends LinearLayout {
    private final ImageView arrowView;
    private final LottieAnimationView progressView;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        arrowView.setVisibility(INVISIBLE);
        progressView = new LottieAnimationView(context);
        progressView.setVisibility(INVISIBLE);
        addView(arrowView);
        addView(progressView);
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public LottieAnimationView getProgressView() {
        return progressView;
    }

    /** The dark style, for lists on a black background. */
    public void applyBlack() {
        setBackgroundColor(Color.BLACK);
        arrowView.setColorFilter(Color.WHITE);
    }
}
