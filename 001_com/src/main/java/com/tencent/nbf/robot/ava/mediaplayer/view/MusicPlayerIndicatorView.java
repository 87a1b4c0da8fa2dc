/*
 * Draws a centered horizontal row of dots for a paged music player, with one dot filled and the
 * rest drawn as rings. setItemCount rebuilds every dot and keeps the current index. setCurrentItem
 * moves the filled dot by swapping the backgrounds of the old and new dots.
 */
package com.tencent.nbf.robot.ava.mediaplayer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

import java.util.ArrayList;

public class MusicPlayerIndicatorView extends LinearLayout {
    private int currentIndex = 0;
    private ArrayList<View> indicators = new ArrayList<>();
    /**
     * Both sizes are in dp and are converted with ViewUtils.dp2px.
     */
    private int dotSize = 8;
    private int dotMargin = 24;

    private int activeRes = R.drawable.bg_circle_music_player;
    private int inactiveRes = R.drawable.bg_ring_music_player;

    public MusicPlayerIndicatorView(Context context) {
        super(context);
        initViews();
    }

    public MusicPlayerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MusicPlayerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * For example, count 3 with currentIndex 1 gives ring, filled, ring, and the row is 3*8 + 2*24
     * = 72 dp wide, because only the dots after the first get the left margin. If currentIndex is
     * not below count, no dot is filled. A count of zero leaves the row empty.
     */
    public void setItemCount(int count) {
        removeAllViews();
        indicators.clear();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(ViewUtils.dp2px(getContext(), dotSize), ViewUtils.dp2px(getContext(), dotSize));
            if (i != 0) {
                params.leftMargin = ViewUtils.dp2px(getContext(), dotMargin);
            }
            if (i == currentIndex) {
                dot.setBackgroundResource(activeRes);
            } else {
                dot.setBackgroundResource(inactiveRes);
            }
            indicators.add(dot);
            addView(dot, params);
        }
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are ignored, and that includes every call made before setItemCount.
        if (index < 0 || index >= indicators.size()) {
            return;
        }
        // Guards the old index, which setItemCount may have left past the end of a shorter list.
        if (currentIndex < indicators.size()) {
            indicators.get(currentIndex).setBackgroundResource(inactiveRes);
        }
        currentIndex = index;
        indicators.get(currentIndex).setBackgroundResource(activeRes);
    }
}
