package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The older connect guide, opened from the activation choice's base-station row: step 1 shown on opening, step 2, then the next page (the Wi-Fi selection). */
@RunWith(RobolectricTestRunner.class)
public class ConnectGuideActTest {

    @Test
    public void baseStationRowOpensTheGuideWhichLeadsToWifiSelection() {
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
        BleActivactionSelectActivity select = Robolectric.buildActivity(BleActivactionSelectActivity.class,
                new Intent().setClassName("com.tencent.nbf.robot.ava", BleActivactionSelectActivity.class.getName())).setup().get();
        select.findViewById(R.id.robot_base_layout).performClick();
        ConnectGuideAct guide = PluginBackend.next(select, ConnectGuideAct.class);
        assertEquals("进入配网模式", ((TextView) guide.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals("安装完成下一步", ((TextView) guide.findViewById(R.id.mTvNext)).getText().toString());

        guide.findViewById(R.id.mTvNext).performClick();
        assertEquals("长按机器人按钮", ((TextView) guide.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_tip_txt).getVisibility());

        guide.findViewById(R.id.mTvNext).performClick();
        assertNotNull(shadowOf(guide).getNextStartedActivity());
    }
}
