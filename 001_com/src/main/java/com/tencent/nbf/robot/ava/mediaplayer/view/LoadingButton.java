/*
 * Overlays a Button and a looping Lottie animation in one RelativeLayout and shows only one of
 * them at a time. Clicks land on the layout itself. It passes them to the caller's listener and,
 * when loading is enabled, swaps the button for the animation until setLoadingState(false) is
 * called. Clicks that arrive while loading are dropped.
 */
package com.tencent.nbf.robot.ava.mediaplayer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingButton extends RelativeLayout implements View.OnClickListener {
    private LottieAnimationView animationView;
    private Button button;
    /**
     * Set through setIsCanLoading and false by default, so a click never starts loading unless
     * this is enabled.
     */
    private boolean canLoading;
    private View.OnClickListener clickListener;

    private boolean loading = false;

    public LoadingButton(Context context) {
        super(context);
        initViews();
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        button = new Button(getContext());
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both children are non-clickable, so touches fall through to this layout, whose listener
        // is installed by setButtonOnClickListener.
        button.setClickable(false);
        addView(button);

        animationView = new LottieAnimationView(getContext());
        animationView.setImageAssetsFolder("player_music_loading_common_images/");
        animationView.setAnimation("music_player_common_loading.json");
        animationView.loop(true);
        // Hidden at first; setLoadingState shows it and hides the button, or the reverse.
        animationView.setVisibility(INVISIBLE);
        animationView.setClickable(false);
        animationView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(animationView);
    }

    public void setButtonBackGrand(int res) {
        button.setBackgroundResource(res);
    }
    /**
     * Replaces the default animation and image folder set in initViews.
     */
    public void setAnimation(String animationPath,String imgPath) {
        animationView.setImageAssetsFolder(imgPath);
        animationView.setAnimation(animationPath);
    }

    public void setButtonOnClickListener(@Nullable View.OnClickListener l) {
        // Routing clicks through this class's onClick lets the loading state decide whether the
        // caller's listener runs.
        setOnClickListener(this);
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        v.setTag(getTag());
        // While loading, clicks are ignored, so the listener fires at most once until
        // setLoadingState(false) is called.
        if (!loading) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            if (canLoading) {
                setLoadingState(true);
            }
        }
    }

    public void setLoadingState(boolean isLoading) {
        // Returning when nothing changes keeps a running animation from being restarted or
        // cancelled twice.
        if (this.loading == isLoading) {
            return;
        }
        this.loading = isLoading;
        if (isLoading) {
            animationView.setVisibility(VISIBLE);
            button.setVisibility(INVISIBLE);
            animationView.playAnimation();
        } else {
            button.setVisibility(VISIBLE);
            animationView.setVisibility(INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    public void setIsCanLoading(boolean isCanLoading) {
        this.canLoading = isCanLoading;
    }

}
