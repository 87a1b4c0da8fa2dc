package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The battle guide's tip page: each button opens the guide (through the plug-in framework) in its own mode and the tip closes. */
@RunWith(RobolectricTestRunner.class)
public class BattleTimeGuideTipActivityTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
    }

    @Test
    public void startButtonOpensTheGuideInGuideModeAndKnowButtonInTipMode() {
        BattleTimeGuideTipActivity tip = Robolectric.buildActivity(BattleTimeGuideTipActivity.class).setup().get();
        tip.findViewById(R.id.start_guide_button).performClick();
        Intent guide = shadowOf(tip).getNextStartedActivity();
        assertEquals(1, guide.getIntExtra("key_guide_mode", -1));
        assertTrue(tip.isFinishing());

        BattleTimeGuideTipActivity again = Robolectric.buildActivity(BattleTimeGuideTipActivity.class).setup().get();
        again.findViewById(R.id.i_know_button).performClick();
        assertEquals(0, shadowOf(again).getNextStartedActivity().getIntExtra("key_guide_mode", -1));
    }

    @Test
    public void otherViewsOpenNothing() {
        BattleTimeGuideTipActivity tip = Robolectric.buildActivity(BattleTimeGuideTipActivity.class).setup().get();
        tip.onClick(tip.getWindow().getDecorView());
        assertNull(shadowOf(tip).getNextStartedActivity());
    }
}
