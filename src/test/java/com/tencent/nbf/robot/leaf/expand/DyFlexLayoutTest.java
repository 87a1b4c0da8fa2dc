package com.tencent.nbf.robot.leaf.expand;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The flex layout of leaf cards: a row that wraps starts below the tallest child of the row above. */
@RunWith(RobolectricTestRunner.class)
public class DyFlexLayoutTest {

    @Test
    public void aShortChildThatWrapsStartsBelowTheTallRowAbove() {
        DyFlexLayout flex = new DyFlexLayout(RuntimeEnvironment.getApplication());
        flex.setVerticalMargin(10);
        int[][] sizes = {{150, 100}, {150, 100}, {100, 40}};
        for (int[] size : sizes) {
            flex.addView(new View(flex.getContext()), new ViewGroup.LayoutParams(size[0], size[1]));
        }
        flex.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flex.layout(0, 0, 300, flex.getMeasuredHeight());

        assertEquals(110, flex.getChildAt(2).getTop());
    }
}
