package com.tencent.nbf.robot.ava.customizedplay;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.activity.MultiSelectRobotActivity;
import com.tencent.nbf.robot.ava.customizedplay.view.SelectRobotDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The two-robot play's robot choice (opened from the play list's two-robot entry): each empty slot shows and opens the robot picker. */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectRobotActivityTest {

    @Before
    public void setUp() throws Exception {
        PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void anEmptySlotShowsAndOpensThePicker() {
        MultiSelectRobotActivity page = Robolectric.buildActivity(MultiSelectRobotActivity.class, new Intent()).setup().get();
        PluginBackend.layout(page.getWindow().getDecorView());
        ImageView second = page.findViewById(R.id.iv_robot_icon_second);
        assertTrue(second.getDrawable() != null && second.getDrawable().getIntrinsicWidth() > 0);

        second.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectRobotDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
