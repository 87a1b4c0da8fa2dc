package com.tencent.nbf.aimda.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A list row (the alarm and reminder lists) slides its menu open on a sideways drag only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ScrollLinearLayoutTest {

    /** A finger goes down and moves in five steps; it stays on the screen. */
    private static void drag(ScrollLinearLayout row, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            float x = fromX + (toX - fromX) * i / 5, y = fromY + (toY - fromY) * i / 5;
            row.onTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    private static void release(ScrollLinearLayout row, float x, float y) {
        long t = SystemClock.uptimeMillis();
        row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void onlyASidewaysDragOpensTheRow() {
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        ScrollLinearLayout row = new ScrollLinearLayout(shown.get());

        // the list scrolls: a mostly vertical drag in the middle of the row
        drag(row, 540, 100, 490, 400);
        assertEquals(0, row.getScrollX());
        release(row, 490, 400);

        // a sideways drag to the left opens the menu
        drag(row, 900, 100, 500, 110);
        assertTrue(row.getScrollX() > 0);
        release(row, 500, 110);
        assertTrue(row.getScrollX() > 0);
        shown.pause().stop().destroy();
    }

    /** The two-page pager settles on the lower page once a long enough upward drag is let go. */
    @Test
    public void theTwoPagePagerSettlesOnThePageADragLeftFor() {
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        VerticalLinearLayout pager = new VerticalLinearLayout(shown.get(), null);
        pager.addView(new View(shown.get()));
        pager.addView(new View(shown.get()));
        int lowerPage = pager.getScrollY();
        pager.setCurPage(0);
        long t = SystemClock.uptimeMillis();
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 500, 500, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 500, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        assertEquals(lowerPage, pager.getScrollY());
        shown.pause().stop().destroy();
    }
}
