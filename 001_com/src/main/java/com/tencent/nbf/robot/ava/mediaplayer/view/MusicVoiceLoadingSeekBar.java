/*
 * Wraps a 0–100 SeekBar with a small looping Lottie spinner that appears at the thumb's position
 * when the user drags. Seek events go to a VoiceSeekBarListener with this wrapper as the source.
 * The spinner stays visible until the owner calls hideLoading.
 */
package com.tencent.nbf.robot.ava.mediaplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

import java.lang.reflect.Field;

public class MusicVoiceLoadingSeekBar extends RelativeLayout{
    private LottieAnimationView loadingView;
    private SeekBar seekBar;
    /**
     * Null until setSeekBarChangeListener is called; each callback checks it for null.
     */
    private VoiceSeekBarListener listener;

    public MusicVoiceLoadingSeekBar(Context context) {
        super(context);
        initViews();
    }

    public MusicVoiceLoadingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MusicVoiceLoadingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        seekBar = new SeekBar(getContext());
        seekBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Drawable thumb = ContextCompat.getDrawable(getContext(),R.drawable.ic_music_seek_bar);
        if (thumb!=null) {
            // The thumb is 24 dp square, the same size as the loading view, so the spinner matches
            // the thumb it is moved to.
            thumb.setBounds(0,0,ViewUtils.dp2px(getContext(),24f),ViewUtils.dp2px(getContext(),24f));
        }
        seekBar.setThumb(thumb);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),R.drawable.bg_music_seek_bar));
        seekBar.setMax(100);
        seekBar.setThumbOffset(0);
        seekBar.setPadding(0,0,0,0);
        // SeekBar's superclass's superclass is ProgressBar, and its private mMaxHeight field is
        // set to 3 dp to thin the track. Any reflection failure is caught and printed, which
        // leaves the default height.
        try {
            Class<?> mCls = seekBar.getClass()
                    .getSuperclass().getSuperclass();
            Field field = mCls.getDeclaredField("mMaxHeight");
            field.setAccessible(true);
            field.set(seekBar,ViewUtils.dp2px(getContext(),3f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags show the spinner, because programmatic setProgress calls arrive
                // with fromUser false.
                if (fromUser) {
                    showLoading();
                }
                if (listener != null) {
                    listener.onProgressChanged2(MusicVoiceLoadingSeekBar.this,progress,fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTracking(MusicVoiceLoadingSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTracking(MusicVoiceLoadingSeekBar.this);
                }
            }
        });
        addView(seekBar);
        loadingView = new LottieAnimationView(getContext());
        loadingView.setImageAssetsFolder("player_music_loading_voice_images/");
        loadingView.setAnimation("music_player_voice_loading.json");
        loadingView.loop(true);
        loadingView.setVisibility(INVISIBLE);
        loadingView.setLayoutParams(new LayoutParams(ViewUtils.dp2px(getContext(),24f),ViewUtils.dp2px(getContext(),24f)));
        // Starts playing while still invisible. showLoading restarts it only if hideLoading has
        // stopped it since.
        loadingView.playAnimation();
        addView(loadingView);
    }

    public void setProgress(int progress) {
        // Skips setting a value that has not changed.
        if (progress != seekBar.getProgress()) {
            seekBar.setProgress(progress);
        }
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setSeekBarChangeListener (VoiceSeekBarListener line) {
        this.listener = line;
    }

    private void showLoading() {
        loadingView.setVisibility(VISIBLE);
        // The thumb's left bound becomes the spinner's x offset. The seek bar fills this layout
        // with zero padding and a thumb offset of 0.
        float x = (float)seekBar.getThumb().getBounds().left;
        loadingView.setTranslationX(x);
        if (!loadingView.isAnimating()) {
            loadingView.playAnimation();
        }
    }

    /**
     * Nothing in this class hides the spinner after a drag; the owner must call this.
     */
    public void hideLoading() {
        loadingView.setVisibility(INVISIBLE);
        loadingView.cancelAnimation();
    }



    /**
     * onProgressChanged2 fires for every progress change, whether it comes from the user or from
     * code.
     */
    public interface VoiceSeekBarListener {
        void onStartTracking(MusicVoiceLoadingSeekBar seekBar);
        void onProgressChanged2(MusicVoiceLoadingSeekBar seekBar, int progress, boolean fromUser);
        void onStopTracking(MusicVoiceLoadingSeekBar seekBar);
    }
}
