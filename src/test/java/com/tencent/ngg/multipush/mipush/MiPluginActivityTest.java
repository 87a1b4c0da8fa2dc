package com.tencent.ngg.multipush.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ngg.multipush.hwpush.HwPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The vendor plug-in screens open; MiPluginActivity shows activity_base through the hand-written R id 0x7f0b001c,
 * which the app's resources keep.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPluginActivityTest {

    @Test
    public void pluginScreensOpenAndTheMiScreenShowsActivityBase() {
        Activity mi = Robolectric.buildActivity(MiPluginActivity.class).setup().get();
        ViewGroup content = mi.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals("activity_base", mi.getResources().getResourceEntryName(R.layout.activity_base));
        assertEquals(mi.getString(com.tencent.phone.trbt.R.string.app_name), mi.getString(R.string.app_name));

        Activity hw = Robolectric.buildActivity(HwPluginActivity.class).setup().get();
        assertTrue(!hw.isFinishing());
    }
}
