package com.tencent.nbf.basecore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-to-refresh header: an arrow while the list is pulled down, a spinning progress view while
 * it refreshes.
 */
public class LoadingHeader extends FrameLayout {

    private final ImageView mArrowView;
    private final LottieAnimationView mProgressView;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mArrowView = new ImageView(context);
        mArrowView.setImageResource(android.R.drawable.arrow_down_float);
        mArrowView.setVisibility(INVISIBLE);
        addView(mArrowView, new LayoutParams(size, size, Gravity.CENTER));
        mProgressView = new LottieAnimationView(context);
        mProgressView.setVisibility(INVISIBLE);
        addView(mProgressView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public ImageView getArrowView() {
        return mArrowView;
    }

    public LottieAnimationView getProgressView() {
        return mProgressView;
    }

    /** For pages with a dark background: the arrow is drawn light. */
    public void applyBlack() {
        mArrowView.setColorFilter(Color.WHITE);
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                mProgressView.setVisibility(INVISIBLE);
                mArrowView.setVisibility(VISIBLE);
                break;
            case Refreshing:
                mArrowView.setVisibility(INVISIBLE);
                mProgressView.setVisibility(VISIBLE);
                mProgressView.playAnimation();
                break;
            case None:
            case RefreshFinish:
                mArrowView.setVisibility(INVISIBLE);
                mProgressView.pauseAnimation();
                mProgressView.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }
}
