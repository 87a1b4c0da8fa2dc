/*
 * A LoadSir loading state with a Lottie spinner and a loading message. onViewCreate looks up both
 * views, loads the animation asset and sets the text. onAttach shows and plays the spinner, and
 * onDetach hides and pauses it. Both rely on onViewCreate having set loadingAnimation first.
 */
package com.tencent.nbf.robot.ava.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kingja.loadsir.callback.Callback;
import com.tencent.nbf.robot.ava.R;

public class LoadingCallback extends Callback {

    private TextView loadingText;
    private LottieAnimationView loadingAnimation;

    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    protected boolean onReloadEvent(Context context, View onReloadListener) {
        // Consumes reload taps, so the LoadSir reload listener is not called while loading is
        // shown.
        return true;
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // INVISIBLE keeps the spinner's space in the layout, and pausing stops playback while
        // detached.
        loadingAnimation.setVisibility(View.INVISIBLE);
        loadingAnimation.pauseAnimation();
    }


    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        loadingAnimation = (LottieAnimationView) view.findViewById(R.id.loadingImg_dialog_loading);
        // Loaded by file name from the app's assets.
        loadingAnimation.setAnimation("circleLoadingWhite.json");
        loadingAnimation.playAnimation();
        loadingText = (TextView) view.findViewById(R.id.text_dialog_loading);
        loadingText.setText(R.string.request_loading);
    }
}
