/*
 * Drives the arrow and progress views of a LoadingHeader from SmartRefresh header callbacks. While
 * the header is dragged, the arrow fades in with the drag fraction. When the header starts its
 * animator, the progress view is shown and played, and on finish it is paused and hidden. Footer,
 * refresh and load-more callbacks do nothing, and state changes are forwarded to the header
 * itself.
 */
package com.tencent.nbf.robot.ava.friendcircle;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.nbf.basecore.view.LoadingHeader;

public class LoadingHeaderListener extends SimpleMultiPurposeListener {

    private LoadingHeader loadingHeader;

    public LoadingHeaderListener(LoadingHeader loadingHeader) {
        this.loadingHeader = loadingHeader;
        // The arrow starts hidden and appears only once onHeaderMoving sees a percent above zero.
        this.loadingHeader.getArrowView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // While the progress view is showing, the arrow is left alone, so dragging during a
        // running refresh does not bring it back.
        if (loadingHeader.getProgressView().getVisibility() != View.VISIBLE) {
            if (percent > 0) {
                loadingHeader.getArrowView().setVisibility(View.VISIBLE);
            }
            // Alpha follows percent: for example, half the header height dragged gives 0.5 and a
            // half-transparent arrow. At 0 the arrow is fully transparent but keeps whatever
            // visibility it had.
            loadingHeader.getArrowView().setAlpha(percent);
        }
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
        // The visibility check keeps playAnimation from restarting if this callback fires while
        // the progress view already shows.
        if (loadingHeader.getProgressView().getVisibility() != View.VISIBLE) {
            loadingHeader.getProgressView().setVisibility(View.VISIBLE);
            loadingHeader.getProgressView().playAnimation();
        }
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {
        // Hiding the progress view lets onHeaderMoving update the arrow again on the next drag.
        loadingHeader.getProgressView().pauseAnimation();
        loadingHeader.getProgressView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The header reacts to refresh state changes as well, so this listener passes them through
        // unchanged.
        loadingHeader.onStateChanged(refreshLayout, oldState, newState);
    }
}
