// Stands in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.api.RefreshInternal (not served): the
// callbacks a header or footer gets from its layout; only the members the code calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
