package com.tencent.nbf.robot.ava.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row that slides left to show a menu past its right edge (its last child). A tap on the row
 * goes to the ClickListener; opening and closing are reported to the ScrollListener (0 = closed).
 */
public class ScrollLinearLayout extends LinearLayout {

    public interface ScrollListener {
        void onSnapped(int orientation);
    }

    public interface ClickListener {
        void onClick();
    }

    private ScrollListener scrollListener;
    /** How far the row may slide open, in dp (0: as far as its menu is wide). */
    private int maxLength;

    public ScrollLinearLayout(Context context) {
        super(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnClickListener(final ClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void scrollToOpen(boolean open) {
        View menu = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        int width = menu == null ? 0 : menu.getWidth();
        if (maxLength > 0) width = Math.min(width, (int) (maxLength * getResources().getDisplayMetrics().density));
        scrollTo(open ? width : 0, 0);
        if (scrollListener != null) {
            scrollListener.onSnapped(open ? 1 : 0);
        }
    }
}
