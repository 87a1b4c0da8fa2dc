/*
 * Supplies a load-more footer for a SmartRefreshLayout list: a centred Lottie spinner that runs
 * while older feed items are fetched. bind() connects it to a FriendCircleNetworkLoader and a
 * FriendCircleAdapter, and the adapter's hasNoMoreItem() then picks the path on each refresh
 * callback. With items still to load, the footer only shows and plays the spinner. Once the
 * adapter reports no more items, a long enough pull or a tap on the history view's label goes
 * through triggerLoadMore(), which puts the history view into its loading state and asks the
 * loader for more.
 */
package com.tencent.nbf.robot.ava.friendcircle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.friendcircle.FriendCircleAdapter;
import com.tencent.nbf.robot.ava.friendcircle.skill.FriendCircleNetworkLoader;

/**
 * 朋友圈内自定义底部加载样式
 */
public class FriendCircleLoadingFooter extends InternalAbstract implements RefreshFooter {

    protected LottieAnimationView loadingView;

    private FriendCircleNetworkLoader feedListener;
    private FriendCircleAdapter controller;

    private String feedKey;
    private String feedSource;

    /**
     * Returned unchanged by onFinish(); it stays 0 unless a subclass assigns it.
     */
    protected int finishResult = 0;

    public FriendCircleLoadingFooter(Context context) {
        this(context, null);
    }

    public FriendCircleLoadingFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendCircleLoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new LottieAnimationView(context);
        loadingView.setAnimation("circleLoadingWhite.json");
        loadingView.setVisibility(INVISIBLE);   //默认隐藏这玩意
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewUtils.dp2px(context, 24), ViewUtils.dp2px(context, 24));
        // Copies the 24 dp width and height into fresh params so the centring rule can be added.
        RelativeLayout.LayoutParams lpc = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) lp);
        lpc.addRule(CENTER_IN_PARENT);
        loadingView.animate().setInterpolator(new LinearInterpolator());
        addView(loadingView, lpc);

        int padding = ViewUtils.dp2px(context, 20);
        setPadding(padding, padding, padding, padding);
    }


    /**
     * Must run before any load can start, because triggerLoadMore() and the state callbacks read
     * the adapter stored here. The click hook is only wired when the adapter already has a history
     * view.
     */
    public void bind(FriendCircleNetworkLoader feedListener, FriendCircleAdapter adapter, String feedKey, String feedSource) {
        this.feedKey = feedKey;
        this.feedSource = feedSource;
        this.feedListener = feedListener;
        this.controller = adapter;

        if (controller != null && controller.getHistoryView() != null) {
            controller.getHistoryView().getClickView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerLoadMore();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating animation once the footer leaves the window.
        loadingView.pauseAnimation();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // With nothing left to page in, the spinner is not started here, and onStateChanged()
        // decides instead.
        if (controller != null && !controller.hasNoMoreItem()) {
            startLoading();
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return finishResult;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        NBFLog.i("FriendCircleLoadingFooter", "[jdoe] onStateChanged newState: " + newState.toString());
        if (controller != null && controller.hasNoMoreItem()) {
            if (newState == RefreshState.PullUpCanceled || newState == RefreshState.ReleaseToLoad) {
                // Distance from the footer's top to the layout's bottom, in pixels: with a 1920 px
                // layout and a footer y of 1700 the gap is 220, which reaches 200 and loads more.
                int layoutHeight = refreshLayout.getLayout().getHeight();
                int y = refreshLayout.getRefreshFooter() != null ? (int) refreshLayout.getRefreshFooter().getView().getY() : 0;
                NBFLog.i("FriendCircleLoadingFooter", "[asmith] height: " + layoutHeight + " y:" + y);
                if ((layoutHeight - y) >= 200) {
                    triggerLoadMore();
                }
            }
        } else {
            // Normal paging: releasing past the threshold just shows and plays the spinner.
            if (newState == RefreshState.ReleaseToLoad) {
                startLoading();
            }
        }

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Hides the spinner without reserving space (GONE) and pauses it. A false argument leaves
        // it as it is.
        if (noMoreData) {
            loadingView.setVisibility(GONE);
            loadingView.pauseAnimation();
        }
        return false;
    }

    public void startLoading() {
        // Visibility is set only when it changes, but the animation is started on every call.
        if (loadingView.getVisibility() != VISIBLE) {
            loadingView.setVisibility(VISIBLE);
        }
        loadingView.playAnimation();
    }


    public void triggerLoadMore() {
        // Dereferences the adapter and its history view unchecked, so bind() must have supplied an
        // adapter that has a history view. The loader receives the adapter's no-more-items flag
        // and its current item count.
        controller.getHistoryView().setLoading(true);
        if (feedListener != null) {
            feedListener.loadMore(controller.hasNoMoreItem(), controller.getItemCount());
            //上报
            NBFSTReport.reportAction("feed_list", "", "", "feed_past_feed_click", null, new String[]{""});
        }
    }
}
