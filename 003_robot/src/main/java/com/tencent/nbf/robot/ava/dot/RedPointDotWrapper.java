/*
 * A count-driven dot: it shows while count is above zero, ignoring children and the stored click
 * flag, and clicks do nothing. When the bound view is a RedPointView it receives the number
 * instead of a visibility change; parent propagation works as in DotWrapper.
 */
package com.tencent.nbf.robot.ava.dot;

import android.view.View;

import com.tencent.nbf.robot.ava.view.RedPointView;

/**
 * 红点dot小红点逻辑
 */

public class RedPointDotWrapper extends DotWrapper {

    private int count;

    public RedPointDotWrapper(String key) {
        super(key);
    }

    @Override
    public boolean isNeedShow() {
        return count > 0;
    }

    @Override
    protected void show() {
        if (viewRef != null && viewRef.get() != null) {
            if (viewRef.get() instanceof RedPointView) {
                ((RedPointView) viewRef.get()).setNumber(count);
            } else {
                viewRef.get().setVisibility(View.VISIBLE);
            }
            if (parent != null) {
                parent.show();
            }
        }
    }

    @Override
    protected void hide() {
        if (viewRef != null && viewRef.get() != null) {
            if (viewRef.get() instanceof RedPointView) {
                //隐藏时数量设为-1
                ((RedPointView) viewRef.get()).setNumber(-1);
            } else {
                viewRef.get().setVisibility(View.INVISIBLE);
            }
            if (parent != null && !parent.isNeedShow()) {
                parent.hide();
            }
        }
    }

    /**
     * 外部设置数量并刷新显示
     */
    public void setCount(int num) {
        // Example: setCount(3) shows the dot and sets the view to 3; setCount(0) hides it, writing
        // -1 to a RedPointView.
        this.count = num;
        //外部设置数量，内部展示
        refreshRot();
    }

    //小红点不响应点击，由外部设置数量控制
    @Override
    public void clickDot() {

    }
}
