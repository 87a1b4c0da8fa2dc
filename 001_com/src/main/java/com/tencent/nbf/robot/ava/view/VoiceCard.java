/*
 * Builds a voice-input card as a RelativeLayout: a voice button image, a card with the recognised
 * text, and two Lottie views (wave and circle) layered over it. Callers drive it through
 * playAnimation with a VoiceAnimationState, which dispatches to private routines that run view
 * Animations and Lottie playback. The START transition's end listener advances to WAIT by itself.
 * Construction inflates the layout and starts loading three Lottie compositions from assets.
 * Listener callbacks store them in cache fields that the wait, wave and circle routines read
 * later.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.robot.ava.R;

import java.util.ArrayList;

/**
 * @File: VoiceCard.java
 * @Desc: 语音输入交互卡片
 */

public class VoiceCard extends RelativeLayout {

    /**
     * Used as the log tag when composition loading throws.
     */
    public static final String TAG = VoiceCard.class.getSimpleName();

    /**
     * Context used to open the Lottie asset files in InitLottieCompositionRunnable.
     */
    private Context mContext;
    private Context mOutContext;

    private ImageView mRlVoice;//录音
    private RelativeLayout mRlVoiceCard;
    private TextView mTvVoiceInput;
    private LottieAnimationView mWaveLottie;
    private LottieAnimationView mCircleLottie;
    private LottieComposition mWaitCache;
    private LottieComposition mWaveCache;
    private LottieComposition mCircleCache;

    /**
     * Reports false when the card view was not found in the layout.
     */
    public boolean isRlVoiceCardVisable() {
        return mRlVoiceCard != null && mRlVoiceCard.getVisibility() == View.VISIBLE;
    }

    /**
     * A missing button counts as visible. This reads only the View visibility flag, not any filled
     * scale or alpha transform left by an animation.
     */
    public boolean isRlVoiceVisable() {
        return mRlVoice == null || mRlVoice.getVisibility() == View.VISIBLE;
    }

    /**
     * Both constructors end in initView, so each instance starts its own composition loads when
     * created.
     */
    public VoiceCard(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public VoiceCard(Context context, Context outContext) {
        super(context);
        mContext = context;
        mOutContext = outContext;
        initView();
    }


    /**
     * The view lookups must come after inflate, since the ids live in card_voice, which is
     * attached to this layout.
     */
    private void initView() {
        inflate(getContext(), R.layout.card_voice, this);
        mRlVoice = findViewById(R.id.rl_voice);
        mRlVoiceCard = findViewById(R.id.rl_voice_card);
        mTvVoiceInput = findViewById(R.id.tv_voice_input);
        mWaveLottie = findViewById(R.id.lav_voice_wave);
        mCircleLottie = findViewById(R.id.lav_voice_circle);
        initLottieCompositionCache();
    }


    /**
     * 点击语音 Home按钮过度动画
     */
    private void doClickAnimation(Animation.AnimationListener listener) {
        //清空文字
        mTvVoiceInput.setText("");
        //语音输入卡片出场动画
        AnimationSet animationSet = new AnimationSet(true);
        // Card entrance: it scales from 0 to 1 about its centre and fades in, from 200 ms to 500
        // ms after the call.
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The 200 ms start offset lines the card's growth up with the button's shrink phase below.
        scaleAnim.setDuration(300);
        scaleAnim.setStartOffset(200);
        animationSet.addAnimation(scaleAnim);

        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(300);
        alphaAnim.setStartOffset(200);
        animationSet.addAnimation(alphaAnim);
        // Fill-after keeps the card at full scale and alpha once the set ends, instead of snapping
        // back to the pre-animation transform.
        animationSet.setFillAfter(true);

        // The card may be GONE from resetIdle or an earlier disappear, and a GONE view draws no
        // animation, so it is shown first.
        mRlVoiceCard.setVisibility(View.VISIBLE);
        startAnimation(mRlVoiceCard, animationSet);

        //语音按钮过渡动画

        AnimationSet animationSet2 = new AnimationSet(true);
        // The button first swells from 1.0 to 1.1 during 0–200 ms.
        ScaleAnimation scaleAnim2 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim2.setDuration(200);

        animationSet2.addAnimation(scaleAnim2);

        // From 200 ms to 500 ms it shrinks to 0 and fades out. The set multiplies its scales, so
        // the button goes from 1.1 down to 0 rather than jumping back to 1.0.
        ScaleAnimation scaleAnim3 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim3.setDuration(300);
        scaleAnim3.setStartOffset(200);

        animationSet2.addAnimation(scaleAnim3);
        AlphaAnimation alphaAnim2 = new AlphaAnimation(1, 0);
        alphaAnim2.setDuration(300);
        alphaAnim2.setStartOffset(200);
        animationSet2.addAnimation(alphaAnim2);

        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The caller's listener is told first, then the card moves on to the looping wait
                // animation.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                playAnimation(VoiceAnimationState.VOICE_ANIMATION_STATE_WAIT);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Fill-after leaves the button at scale 0 and alpha 0 while its visibility stays VISIBLE.
        // resetIdle and doHomeClickDisappear clear this.
        animationSet2.setFillAfter(true);
        startAnimation(mRlVoice, animationSet2);


    }

    /**
     * clearAnimation drops the filled zero-scale transform, so the button is drawn again. Setting
     * VISIBLE alone would not undo it.
     */
    private void resetIdle() {
        mRlVoice.clearAnimation();
        mRlVoice.setVisibility(VISIBLE);
        mRlVoiceCard.setVisibility(GONE);
    }

    /**
     * Null-guarded, unlike the other routines, so it can run even when the Lottie views were not
     * found. It stops both Lottie views, hides the circle, then restores the idle button and card.
     */
    private void doClearAnimation() {
        if (mWaveLottie != null) {
            mWaveLottie.cancelAnimation();
            mWaveLottie.clearAnimation();
        }
        if (mCircleLottie != null) {
            mCircleLottie.cancelAnimation();
            mCircleLottie.clearAnimation();
            mCircleLottie.setVisibility(INVISIBLE);
        }
        resetIdle();
    }

    /**
     * cancelAnimation stops Lottie playback. clearAnimation also removes a filled shrink left by
     * doWaveDisappearAnimation, which would otherwise keep the wave view invisible.
     */
    private void doWaitAnimation() {
        mWaveLottie.cancelAnimation();
        mWaveLottie.clearAnimation();

        // This reads mWaitCache as it is now, so it depends on the wait asset's load having
        // finished.
        mWaveLottie.setComposition(mWaitCache);
        mWaveLottie.loop(true);
        mWaveLottie.playAnimation();
    }

    /**
     * Works like doWaitAnimation but loops the wave composition in the same view.
     */
    private void doWaveAnimation() {
        mWaveLottie.cancelAnimation();
        mWaveLottie.clearAnimation();

        mWaveLottie.setComposition(mWaveCache);
        mWaveLottie.loop(true);
        mWaveLottie.playAnimation();
    }

    /**
     * 播放从Wave动画到Circle动画
     */
    private void doWaveDisappearAnimation() {
        // Lottie playback of the wave is stopped at once. The view itself is then faded out by the
        // view animation below.
        mWaveLottie.cancelAnimation();
        mWaveLottie.clearAnimation();

        //设置圆
        mCircleLottie.setVisibility(VISIBLE);
        mCircleLottie.setComposition(mCircleCache);
        mCircleLottie.loop(true);
        mCircleLottie.playAnimation();

        // For 200 ms, starting together, the wave view scales and fades from full to 0 while the
        // circle view scales and fades from 0 to full, so one hands over to the other.
        AnimationSet waveSet2 = new AnimationSet(true);
        ScaleAnimation waveScaleAnim = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        waveScaleAnim.setDuration(200);
        waveSet2.addAnimation(waveScaleAnim);

        AlphaAnimation waveAlphaAnim = new AlphaAnimation(1, 0);
        waveAlphaAnim.setDuration(200);
        waveSet2.addAnimation(waveAlphaAnim);
        // Fill-after keeps the wave view hidden until a later wait or wave call clears its
        // animation.
        waveSet2.setFillAfter(true);
        startAnimation(mWaveLottie, waveSet2);


        AnimationSet circleSet2 = new AnimationSet(true);
        ScaleAnimation circleScaleAnim = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        circleScaleAnim.setDuration(200);
        circleSet2.addAnimation(circleScaleAnim);

        AlphaAnimation circleAlphaAnim = new AlphaAnimation(0, 1);
        circleAlphaAnim.setDuration(200);
        circleSet2.addAnimation(circleAlphaAnim);
        circleSet2.setFillAfter(true);
        startAnimation(mCircleLottie, circleSet2);
    }

    private void doCircleAnimation() {
        mCircleLottie.setComposition(mCircleCache);
        mCircleLottie.loop(true);
        mCircleLottie.playAnimation();
    }

    private void doCircleDisappearAnimation(final Animation.AnimationListener listener) {
        // Button return: it scales from 0 to 1.1 and fades in during 200–500 ms, then overshoots
        // back to 1.0 over a further 200 ms.
        AnimationSet set3 = new AnimationSet(true);
        ScaleAnimation scaleAnim2 = new ScaleAnimation(0, 1.1f, 0, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim2.setDuration(300);
        scaleAnim2.setStartOffset(200);
        set3.addAnimation(scaleAnim2);

        AlphaAnimation alphaAnim2 = new AlphaAnimation(0, 1);
        alphaAnim2.setDuration(300);
        alphaAnim2.setStartOffset(200);
        set3.addAnimation(alphaAnim2);

        set3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The caller's listener sees the start, end and repeat of this first button set
                // only, not the 200 ms settle that follows it.
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The settle set runs from 1.1 to 1.0 on the same button. Because it replaces the
                // filled 1.1 transform, a full return takes about 700 ms from the call.
                AnimationSet animationSet = new AnimationSet(true);
                ScaleAnimation scaleAnim3 = new ScaleAnimation(1.1f, 1f, 1.1f, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim3.setDuration(200);
                animationSet.addAnimation(scaleAnim3);
                animationSet.setFillAfter(true);
                startAnimation(mRlVoice, animationSet);

                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        set3.setFillAfter(true);
        startAnimation(mRlVoice, set3);

        //语音输入卡片消失动画
        AnimationSet animationSet2 = new AnimationSet(true);
        // Despite its name, this is the card's scale-down from 1 to 0, paired with the fade below
        // over the same 200–500 ms window.
        ScaleAnimation alphaAnim = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        alphaAnim.setDuration(300);
        alphaAnim.setStartOffset(200);
        animationSet2.addAnimation(alphaAnim);
        AlphaAnimation cardAlphaAnim = new AlphaAnimation(1, 0);
        cardAlphaAnim.setDuration(300);
        cardAlphaAnim.setStartOffset(200);
        animationSet2.addAnimation(cardAlphaAnim);
        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing first removes the filled zero transform, so the card starts from a
                // plain state when it is next shown with VISIBLE.
                mRlVoiceCard.clearAnimation();
                mRlVoiceCard.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet2.setFillAfter(true);
        startAnimation(mRlVoiceCard, animationSet2);

        // The circle is shrunk only while its Lottie is still playing. Otherwise the circle view
        // is left as it is.
        if (mCircleLottie.isAnimating()) {
            mCircleLottie.cancelAnimation();

            AnimationSet set4 = new AnimationSet(true);
            ScaleAnimation scaleAnim4 = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim4.setStartOffset(200);
            scaleAnim4.setDuration(300);
            set4.addAnimation(scaleAnim4);

            AlphaAnimation alphaAnim4 = new AlphaAnimation(1, 0);
            alphaAnim4.setStartOffset(200);
            alphaAnim4.setDuration(300);
            set4.addAnimation(alphaAnim4);
            set4.setFillAfter(true);

            startAnimation(mCircleLottie, set4);
        }

    }

    /**
     * Loading is handed to NBFTemporaryThreadManager rather than run inline in initView.
     */
    private void initLottieCompositionCache() {
        InitLottieCompositionRunnable initLottieCompositionRunnable = new InitLottieCompositionRunnable();
        NBFTemporaryThreadManager.getInstance().start(initLottieCompositionRunnable);
    }


    /**
     * Replaces the card text. The START transition clears it again.
     */
    public void setVoiceInput(String text) {
        mTvVoiceInput.setText(text);
    }


    /**
     * Clearing any prior animation first makes the new set replace an earlier or filled one on
     * that view, rather than layering on it.
     */
    private void startAnimation(View view, AnimationSet set) {
        view.clearAnimation();
        view.setAnimation(set);
        set.start();
    }

    /**
     * Hides the card and drops filled transforms on both views. The button's visibility flag is
     * left unchanged.
     */
    public void doHomeClickDisappear() {
        mRlVoiceCard.clearAnimation();
        mRlVoice.clearAnimation();
        mRlVoiceCard.setVisibility(GONE);
    }

    public ImageView getVoiceView() {
        return mRlVoice;
    }

    /**
     * playAnimation maps each value to one of the private routines.
     */
    public enum VoiceAnimationState {
        VOICE_ANIMATION_IDLE,
        VOICE_ANIMATION_STATE_START,
        VOICE_ANIMATION_STATE_WAIT,
        VOICE_ANIMATION_STATE_WAVE,
        VOICE_ANIMATION_STATE_WAVE_TO_CIRCLE,
        VOICE_ANIMATION_STATE_CIRCLE,
        VOICE_ANIMATION_STATE_DISAPPEAR,
    }

    /**
     * Same as the two-argument form with no listener.
     */
    public void playAnimation(VoiceAnimationState state) {
        playAnimation(state, null);
    }

    /**
     * The listener is used only for START and DISAPPEAR. A null state makes the enum switch throw
     * NullPointerException.
     */
    public void playAnimation(VoiceAnimationState state, Animation.AnimationListener listener) {
        switch (state) {
            case VOICE_ANIMATION_IDLE: {
                doClearAnimation();
                break;
            }
            case VOICE_ANIMATION_STATE_START: {
                doClickAnimation(listener);
                break;
            }
            case VOICE_ANIMATION_STATE_WAIT: {
                doWaitAnimation();
                break;
            }
            case VOICE_ANIMATION_STATE_WAVE: {
                doWaveAnimation();
                break;
            }
            case VOICE_ANIMATION_STATE_WAVE_TO_CIRCLE: {
                doWaveDisappearAnimation();
                break;
            }
            case VOICE_ANIMATION_STATE_CIRCLE: {
                doWaveDisappearAnimation();
                break;
            }
            case VOICE_ANIMATION_STATE_DISAPPEAR: {
                doCircleDisappearAnimation(listener);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each listener stores whatever composition Lottie delivers for its asset, a null one
     * included, into its matching cache field.
     */
    class OnCompositionLoadedListenerWait implements OnCompositionLoadedListener {
        @Override
        public void onCompositionLoaded(@Nullable LottieComposition composition) {
            mWaitCache = composition;
        }
    }

    class OnCompositionLoadedListenerWave implements OnCompositionLoadedListener {
        @Override
        public void onCompositionLoaded(@Nullable LottieComposition composition) {
            mWaveCache = composition;
        }
    }

    class OnCompositionLoadedListenerCircle implements OnCompositionLoadedListener {
        @Override
        public void onCompositionLoaded(@Nullable LottieComposition composition) {
            mCircleCache = composition;
        }
    }

    class InitLottieCompositionRunnable implements Runnable {

        /**
         * Position matters: index 0 feeds the wait cache, index 1 the wave cache and index 2 the
         * circle cache in run().
         */
        final ArrayList<String> jsonFileName = new ArrayList<>(3);

        InitLottieCompositionRunnable() {
            jsonFileName.add("voice_wait.json");
            jsonFileName.add("voice_wave.json");
            jsonFileName.add("voice_circle.json");
        }

        @Override
        public void run() {
            try {
                OnCompositionLoadedListenerCircle onCompositionLoadedListenerCircle = new OnCompositionLoadedListenerCircle();
                OnCompositionLoadedListenerWave onCompositionLoadedListenerWave = new OnCompositionLoadedListenerWave();
                OnCompositionLoadedListenerWait onCompositionLoadedListenerWait = new OnCompositionLoadedListenerWait();

                // Each call names an asset and a listener. The cache field is filled only when
                // that listener's callback runs.
                LottieComposition.Factory.fromAssetFileName(mContext, jsonFileName.get(0), onCompositionLoadedListenerWait);
                LottieComposition.Factory.fromAssetFileName(mContext, jsonFileName.get(1), onCompositionLoadedListenerWave);
                LottieComposition.Factory.fromAssetFileName(mContext, jsonFileName.get(2), onCompositionLoadedListenerCircle);
            } catch (Exception e) {
                // All three loads share one try block, so an exception from one call skips the
                // loads after it and is only logged as a warning.
                NBFLog.w(TAG, e.toString());
            }

        }
    }


}
