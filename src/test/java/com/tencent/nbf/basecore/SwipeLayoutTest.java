package com.tencent.nbf.basecore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A drag from the left edge over views that take no touches moves the page and, past a third of the width, finishes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeLayoutTest {

    @Test
    public void edgeDragOverPlainViewsFinishesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new View(activity));
        new SwipeLayout(activity).replaceLayer(activity);
        View window = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        float width = window.getWidth();

        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 5 + width * 0.6f * i / 5, 300, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 5 + width * 0.6f, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
    }
}
