/*
 * Drives a voice-input card through animation states that callers choose with setAnimationState: a
 * start transition, a looping wait or wave Lottie clip, a switch to a looping circle clip, and a
 * disappear transition. The start transition moves itself on to the wait state when its last view
 * animation ends; the other transitions wait for the caller. Lottie compositions load on a
 * background thread and are stored into fields by load callbacks. The view animations use
 * fill-after, so each view keeps its last scale and alpha until runAnimation clears it for the
 * next one.
 */
package com.tencent.nbf.aimda.view;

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
import com.tencent.phone.trbt.R;

import java.util.ArrayList;

public class VoiceCard extends RelativeLayout {
    public static final String TAG = "VoiceCard";

    public enum VoiceAnimationState {
        VOICE_ANIMATION_STATE_START,
        VOICE_ANIMATION_STATE_WAIT,
        VOICE_ANIMATION_STATE_WAVE,
        VOICE_ANIMATION_STATE_WAVE_TO_CIRCLE,
        VOICE_ANIMATION_STATE_CIRCLE,
        VOICE_ANIMATION_STATE_DISAPPEAR
    }

    /**
     * hostContext supplies the application context used to inflate the layout, and context
     * supplies the one used to load Lottie assets. The one-argument constructor uses the same
     * context for both.
     */
    private Context hostContext;
    private Context context;

    private ImageView voiceView;
    private RelativeLayout waveLayout;
    private TextView voiceText;
    private LottieAnimationView waveAnimation;
    private LottieAnimationView circleAnimation;
    /**
     * Each stays null until its load callback runs; the play methods hand these to the Lottie
     * views as they are.
     */
    private LottieComposition waitComposition;
    private LottieComposition waveComposition;
    private LottieComposition circleComposition;

    public VoiceCard(Context context) {
        super(context);
        this.context = context;
        this.hostContext = context;
        initViews();
    }

    public VoiceCard(Context context, Context hostContext) {
        super(context);
        this.context = context;
        this.hostContext = hostContext;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with the host's application context and attached to this card, so
        // the lookups below search its children.
        inflate(hostContext.getApplicationContext(), R.layout.ar, this);
        this.voiceView = this.findViewById(R.id.j6);
        this.waveLayout = this.findViewById(R.id.j7);
        this.voiceText = this.findViewById(R.id.n8);
        this.waveAnimation = this.findViewById(R.id.fi);
        this.circleAnimation = this.findViewById(R.id.fh);
        loadCompositions();
    }

    /**
     * Clears the text, then scales and fades waveLayout in from nothing while voiceView pops out
     * and vanishes. Both views start after 200 ms and run 300 ms, so they swap at the same moment.
     */
    private void playStartAnimation() {
        voiceText.setText("");
        AnimationSet as1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(200);
        as1.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(200);
        as1.addAnimation(alphaAnimation);
        as1.setFillAfter(true);
        waveLayout.setVisibility(VISIBLE);
        runAnimation(waveLayout, as1);

        // The two scales multiply inside the set: 1.0 to 1.1 over the first 200 ms, then 1.0 to
        // 0.0 from 200 to 500 ms. The icon therefore swells to 1.1 and ends at scale 0, fully
        // transparent.
        AnimationSet as2 = new AnimationSet(true);
        scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        as2.addAnimation(scaleAnimation);
        scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(200);
        as2.addAnimation(scaleAnimation);
        alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(200);
        as2.addAnimation(alphaAnimation);
        // When the icon's exit finishes, the card switches to the wait state, which starts the
        // looping wait clip.
        as2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimationState(VoiceAnimationState.VOICE_ANIMATION_STATE_WAIT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Fill-after keeps the icon invisible at scale 0 until another animation runs on it;
        // playDisappearAnimation is what brings it back.
        as2.setFillAfter(true);
        runAnimation(voiceView, as2);
    }

    /**
     * Cancelling and clearing first stops the running clip and drops any view animation left on
     * waveAnimation, including the fill-after shrink from playCircleAnimation, before the
     * composition is swapped. playWaveAnimation does the same with its own composition.
     */
    private void playWaitAnimation() {
        waveAnimation.cancelAnimation();
        waveAnimation.clearAnimation();
        waveAnimation.setComposition(waitComposition);
        waveAnimation.loop(true);
        waveAnimation.playAnimation();
    }

    private void playWaveAnimation() {
        waveAnimation.cancelAnimation();
        waveAnimation.clearAnimation();
        waveAnimation.setComposition(waveComposition);
        waveAnimation.loop(true);
        waveAnimation.playAnimation();
    }

    /**
     * Stops the wave clip, starts the circle clip looping, and cross-fades over 200 ms: the wave
     * view shrinks and fades to nothing while the circle view grows in from scale 0.
     */
    private void playCircleAnimation() {
        waveAnimation.cancelAnimation();
        waveAnimation.clearAnimation();
        circleAnimation.setComposition(circleComposition);
        circleAnimation.loop(true);
        circleAnimation.playAnimation();

        AnimationSet as1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        as1.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(200);
        as1.addAnimation(alphaAnimation);
        as1.setFillAfter(true);
        runAnimation(waveAnimation, as1);

        AnimationSet as2 = new AnimationSet(true);
        scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        as2.addAnimation(scaleAnimation);
        alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(200);
        as2.addAnimation(alphaAnimation);
        as2.setFillAfter(true);
        runAnimation(circleAnimation, as2);
    }

    /**
     * Reverses the start transition. The icon grows from 0 to 1.1 and fades in, then settles back
     * to 1.0 in a follow-up 200 ms set, while waveLayout shrinks and fades out. Both main sets
     * start after 200 ms and run 300 ms.
     */
    private void playDisappearAnimation() {
        AnimationSet as1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.1f, 0.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(200);
        as1.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(200);
        as1.addAnimation(alphaAnimation);
        as1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A new set replaces the finished one on voiceView, and fill-after holds the icon
                // at its normal size.
                AnimationSet as2 = new AnimationSet(true);
                ScaleAnimation se = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                se.setDuration(200);
                as2.addAnimation(se);
                as2.setFillAfter(true);
                runAnimation(voiceView, as2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        as1.setFillAfter(true);
        runAnimation(voiceView, as1);

        AnimationSet as2 = new AnimationSet(true);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(300);
        scaleAnimation1.setStartOffset(200);
        as2.addAnimation(scaleAnimation1);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation1.setDuration(300);
        alphaAnimation1.setStartOffset(200);
        as2.addAnimation(alphaAnimation1);
        as2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished animation is removed and the layout hidden; playStartAnimation
                // makes it visible again and runs its own scale-in.
                waveLayout.clearAnimation();
                waveLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        as2.setFillAfter(true);
        runAnimation(waveLayout, as2);

        // The circle clip is only shrunk away when it is still playing, as after a circle state.
        // isAnimating is read before cancelAnimation stops the clip.
        if (circleAnimation.isAnimating()) {
            circleAnimation.cancelAnimation();
            AnimationSet as4 = new AnimationSet(true);
            ScaleAnimation s4 = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            s4.setStartOffset(200);
            s4.setDuration(300);
            as4.addAnimation(s4);
            AlphaAnimation a4 = new AlphaAnimation(1f, 0f);
            a4.setStartOffset(200);
            a4.setDuration(300);
            as4.addAnimation(a4);
            as4.setFillAfter(true);
            runAnimation(circleAnimation, as4);
        }
    }

    /**
     * Starts three asset loads from a background thread. Each listener stores its composition when
     * loading finishes, which may be after this method returns. An exception while starting a load
     * is logged, and a load that reports no composition leaves its field null.
     */
    private void loadCompositions() {
        final ArrayList<String> compositions = new ArrayList<>(3);
        compositions.add("voice_wait.json");
        compositions.add("voice_wave.json");
        compositions.add("voice_circle.json");
        NBFTemporaryThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    LottieComposition.Factory.fromAssetFileName(context.getApplicationContext(), compositions.get(0), new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(@Nullable LottieComposition composition) {
                            waitComposition = composition;
                        }
                    });
                    LottieComposition.Factory.fromAssetFileName(context.getApplicationContext(), compositions.get(1), new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(@Nullable LottieComposition composition) {
                            waveComposition = composition;
                        }
                    });
                    LottieComposition.Factory.fromAssetFileName(context.getApplicationContext(), compositions.get(2), new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(@Nullable LottieComposition composition) {
                            circleComposition = composition;
                        }
                    });
                } catch (Exception e) {
                    NBFLog.e(TAG, "" + e);
                }
            }
        });
    }

    public void setVoiceInput(String input) {
        voiceText.setText(input);
    }

    /**
     * clearAnimation drops the previous animation and its held fill-after state before the new set
     * is attached and started, so a view never combines two sets.
     */
    private void runAnimation(View v, AnimationSet as) {
        v.clearAnimation();
        v.setAnimation(as);
        as.start();
    }

    public ImageView getVoiceView() {
        return voiceView;
    }

    public void setAnimationState(VoiceAnimationState status) {
        switch (status) {
            case VOICE_ANIMATION_STATE_START:
                playStartAnimation();
                break;
            case VOICE_ANIMATION_STATE_WAIT:
                playWaitAnimation();
                break;
            case VOICE_ANIMATION_STATE_WAVE:
                playWaveAnimation();
                break;
            // Both circle states run the same transition, so requesting CIRCLE after
            // WAVE_TO_CIRCLE restarts the circle clip and the cross-fade.
            case VOICE_ANIMATION_STATE_WAVE_TO_CIRCLE:
                playCircleAnimation();
                break;
            case VOICE_ANIMATION_STATE_CIRCLE:
                playCircleAnimation();
                break;
            case VOICE_ANIMATION_STATE_DISAPPEAR:
                playDisappearAnimation();
                break;
            default:
                break;
        }
    }

}
