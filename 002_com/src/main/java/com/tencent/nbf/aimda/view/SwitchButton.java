/*
 * A two-state toggle that inflates a background image and two knob images into this RelativeLayout
 * and flips its state on each click. Every settled look comes from onSwitchOnFinished or
 * onSwitchOffFinished. These reset knob alpha and translation, swap which knob is visible and
 * apply any configured images. setSwitchState reaches them at once through refreshState, while
 * animateSwitch first plays a ValueAnimator whose end listener calls the same method.
 * initAnimators reads measured widths, so the slide depends on layout having run, and it is called
 * again on every start.
 */
package com.tencent.nbf.aimda.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.nbf.aimda.view.anim.SwitchInterpolator;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.phone.trbt.R;

/**
 * 开关按钮
 */

public class SwitchButton extends RelativeLayout implements View.OnClickListener {

    /**
     * 开关模块总区域的宽度
     */
    private int switchWidth;
    /**
     * 移动-圆形模块的宽度
     */
    private int cycleWidth;

    /**
     * 平移时的 左右边距
     */
    private float switchMargin = 0;

    /**
     * 动画间隔
     */
    private int animDuration = 300;

    /**
     * 当前按钮状态
     */
    private boolean switchState = false;

    /**
     * 开关背景
     */
    private ImageView iconView;
    /**
     * 操作-显示开启
     */
    private ImageView onView;
    /**
     * 操作-显示关闭
     */
    private ImageView offView;

    /**
     * 关闭状态下的背景资源
     */
    private int offBgRes = 0;

    /**
     * 打开状态下的背景资源
     */
    private int onBgRes = 0;
    /**
     * On图片
     */
    private int onIcRes = 0;
    /**
     * Close图片
     */
    private int offIcRes = 0;

    private Context context;
    /**
     * Refers to this view and is passed to the listener as the switch that changed.
     */
    private View switchView;
    private LayoutInflater inflater;

    /**
     * 滑动到on位置时的动画
     */
    private ValueAnimator showOnAnimator;
    /**
     * 滑动到off位置时的动画
     */
    private ValueAnimator showOffAnimator;

    /**
     * 滑动到on位置时的动画完成 listener
     */
    private Animator.AnimatorListener onAnimatorListener = new Animator.AnimatorListener() {

        // When the slide to on ends, the settled on layout replaces the animated transforms.
        @Override
        public void onAnimationEnd(Animator arg0) {
            onSwitchOnFinished();
        }

        // Cancellation does nothing here, so a cancelled slide keeps whatever translation and
        // alpha it had reached.
        @Override
        public void onAnimationCancel(Animator arg0) {

        }

        @Override
        public void onAnimationRepeat(Animator arg0) {

        }

        @Override
        public void onAnimationStart(Animator arg0) {

        }
    };

    /**
     * 滑动到off位置时的动画完成 listener
     */
    private Animator.AnimatorListener offAnimatorListener = new Animator.AnimatorListener() {

        // When the slide to off ends, the settled off layout replaces the animated transforms.
        @Override
        public void onAnimationEnd(Animator animation) {
            onSwitchOffFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

    };

    /**
     * 滑动监听
     */
    private OnSwitchListener switchListener;
    /**
     * Set by setOnSwitchListener; onClick calls the listener only while this is true.
     */
    private boolean hasSwitchListener = false;


    public SwitchButton(Context context) {
        // Chains to the attribute constructor with null attributes, so both paths run initView.
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.switchView = this;
        initView();
    }

    public void initView() {

        // This view handles its own clicks, which drive the toggle through onClick.
        setOnClickListener(this);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.c5, this);

        iconView = (ImageView) findViewById(R.id.el);
        onView = (ImageView) findViewById(R.id.em);
        offView = (ImageView) findViewById(R.id.en);

        // Starts in the on state. Because the image resource fields are still 0 here, only
        // visibility, alpha, translation and iconView's enabled flag change, and the inflated
        // images stay.
        setSwitchState(true);
    }

    /**
     * 设置动画执行参数
     *
     */
    public void initAnimators() {

        // Widths are non-zero only after layout, which is why this runs at each animation start
        // rather than in initView.
        switchWidth = getWidth(); // 对控件的宽度进行初始化

        // Knob width is taken from whichever knob is currently visible.
        if (onView.getVisibility() == View.VISIBLE) {//可见的时候
            cycleWidth = onView.getWidth();
        } else {
            cycleWidth = offView.getWidth();
        }
        if (switchMargin == 0) {
            switchMargin = ViewUtils.dp2px(context, 3f);
        }
        NBFLog.i("SwitchButton", "switch-width= " + switchWidth
                + "cycle-width= " + cycleWidth + ". mSwitchMargin="
                + switchMargin);

        // Animators are built once; later calls refresh only the widths and margin, which the
        // update listeners read on every frame.
        if (showOnAnimator == null) {
            showOnAnimator = ValueAnimator.ofFloat(0f, 1f);
            showOnAnimator.setInterpolator(new SwitchInterpolator());
            showOnAnimator.setDuration(animDuration);
            // 添加 动画更新完成后执行
            showOnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float fraction = (float) animation.getAnimatedValue();
                    // Travel distance is the free width between the margins. With switchWidth 150,
                    // cycleWidth 60 and a 6px margin it is 150 - 60 - 12 = 78, so onView slides
                    // from 0 to 78 while fading out, and offView moves from -78 to 0 while its
                    // alpha rises.
                    onView.setTranslationX(fraction
                            * (switchWidth - cycleWidth - switchMargin * 2));
                    onView.setAlpha(1 - fraction);

                    offView.setTranslationX((fraction - 1)
                            * (switchWidth - cycleWidth - switchMargin * 2));
                    offView.setAlpha(fraction);
                    // On the final frame the knobs swap visibility, matching what
                    // onSwitchOnFinished sets.
                    if (fraction >= 1f) {
                        onView.setVisibility(View.INVISIBLE);
                        offView.setVisibility(View.VISIBLE);
                    }

                }
            });
            showOnAnimator.addListener(onAnimatorListener);
        }

        if (showOffAnimator == null) {
            showOffAnimator = ValueAnimator.ofFloat(0f, 1f);
            showOffAnimator.setInterpolator(new SwitchInterpolator());
            showOffAnimator.setDuration(animDuration);
            // 添加 动画更新完成后执行
            showOffAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float fraction = (float) animation.getAnimatedValue();
                    // Mirror of the slide to on: using the same example, onView returns from 78 to
                    // 0 and fades in, while offView moves from 0 to -78 and fades out.
                    onView.setTranslationX((1 - fraction)
                            * (switchWidth - cycleWidth - switchMargin * 2));
                    onView.setAlpha(fraction);
                    offView.setTranslationX(-fraction
                            * (switchWidth - cycleWidth - switchMargin * 2));
                    offView.setAlpha(1 - fraction);
                    if (fraction >= 1f) {
                        onView.setVisibility(View.VISIBLE);
                        offView.setVisibility(View.INVISIBLE);

                    }
                }
            });
            showOffAnimator.addListener(offAnimatorListener);

        }
    }

    /**
     * 设置初始化状态
     */
    public void setSwitchState(boolean state) {
        // Applies the state without animation.
        switchState = state;
        refreshState();
    }

    public boolean getSwitchState() {
        return switchState;
    }

    /**
     * 设置动画切换状态
     *
     */
    public void animateSwitch(boolean state) {
        // The state changes immediately, so getSwitchState reports the target value while the
        // slide is still running.
        switchState = state;
        startSwitchAnimation();
    }

    public void refreshState() {
        if (switchState) {
            onSwitchOnFinished();
        } else {
            onSwitchOffFinished();
        }
    }

    /**
     * 开启完成时调用
     */
    public void onSwitchOnFinished() {
        // Alpha and translation return to rest so that leftover animation transforms do not shift
        // the settled knobs.
        onView.setAlpha(1f);
        offView.setAlpha(1f);
        onView.setTranslationX(0);
        offView.setTranslationX(0);

        // In the on state offView is the knob shown and onView is hidden.
        onView.setVisibility(View.INVISIBLE);
        offView.setVisibility(View.VISIBLE);

        // iconView's enabled flag follows the state: true when on, false when off.
        iconView.setEnabled(true);

        // 动画执行完成后 动态改变按钮背景
        if (onBgRes != 0) {
            // A resource id of 0 means none was set, so the current image is kept.
            iconView.setImageResource(onBgRes);
        }

        if (onIcRes != 0) {
            // The on icon goes onto offView, the knob visible in this state.
            offView.setImageResource(onIcRes);
        }
        NBFLog.i("SwitchButton", "setOnView_finish");
    }

    /**
     * 关闭完成时调用
     */
    public void onSwitchOffFinished() {
        onView.setAlpha(1f);
        offView.setAlpha(1f);
        onView.setTranslationX(0);
        offView.setTranslationX(0);

        // In the off state onView is shown and offView is hidden.
        onView.setVisibility(View.VISIBLE);
        offView.setVisibility(View.INVISIBLE);

        // Off clears iconView's enabled flag.
        iconView.setEnabled(false);
        // 动画执行完成后 动态改变按钮背景
        if (offBgRes != 0) {
            iconView.setImageResource(offBgRes);
        }

        if (offIcRes != 0) {
            // The off icon goes onto onView, the knob visible in this state.
            onView.setImageResource(offIcRes);
        }
        NBFLog.i("SwitchButton", "setOffView_finish");
    }

    /**
     * 开始动画
     */
    public void startSwitchAnimation() {
        // Widths are refreshed before starting, and the caller has already set switchState to the
        // target.
        initAnimators();
        if (switchState) {
            showOnAnimator.start();
        } else {
            showOffAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Flips the state with animation; the listener then receives the new value.
        animateSwitch(!switchState);
        if (hasSwitchListener) {
            switchListener.onSwitched(switchView, switchState);
            switchListener.onClicked(switchView);
        }
    }

    /**
     * 设置开关监听
     */
    public void setOnSwitchListener(OnSwitchListener l) {
        switchListener = l;
        hasSwitchListener = true;
    }

    /**
     * Only onSwitched must be implemented; onClicked does nothing by default and is called right
     * after onSwitched.
     */
    public abstract static class OnSwitchListener {

        /**
         * 开关切换时的回调，返回切换后的状态
         */
        public abstract void onSwitched(View switchView,
                                        boolean isOn);

        /**
         * 点击开关时回调
         */
        public void onClicked(View switchView) {

        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setOnBg(int resId) {
        // Only stored; the image appears the next time the switch settles on, through
        // setSwitchState, refreshState or the end of a slide.
        onBgRes = resId;
    }

    public void setCloseBg(int resId) {
        // Only stored; applied to iconView the next time the switch settles off.
        offBgRes = resId;
    }

    public void setOnIC(int resId) {
        // Shown on offView when the switch next settles on; 0 leaves its image unchanged.
        onIcRes = resId;
    }

    public void setCloseIC(int resId) {
        // Shown on onView when the switch next settles off; 0 leaves its image unchanged.
        offIcRes = resId;
    }

}
