/*
 * Shows either a tappable label or a looping Lottie spinner in the same frame, and setLoading()
 * swaps between them.
 */
package com.tencent.nbf.robot.ava.friendcircle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

public class HistoryView extends FrameLayout {

    private LottieAnimationView loadingView;
    private TextView labelView;

    public HistoryView(@NonNull Context context) {
        this(context, null);
    }

    public HistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = (LottieAnimationView) findViewById(R.id.friend_circle_loading_header_lav);
        loadingView.setAnimation("circleLoadingWhite.json");
        loadingView.setVisibility(INVISIBLE);   //默认隐藏这玩意
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        labelView = (TextView) findViewById(R.id.friend_circle_history_tv);
    }

    /**
     * Returns the label, so taps on it are not delivered while setLoading(true) keeps it
     * INVISIBLE.
     */
    public View getClickView() {
        return labelView;
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(VISIBLE);
            loadingView.playAnimation();
            labelView.setVisibility(INVISIBLE);
        } else {
            loadingView.setVisibility(INVISIBLE);
            loadingView.pauseAnimation();
            labelView.setVisibility(VISIBLE);
        }
    }
}
