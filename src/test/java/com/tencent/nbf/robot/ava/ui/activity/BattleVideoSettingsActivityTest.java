package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.GameVideoSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older battle video settings page: its switch is sent to the backend, kept there and on the phone, and shown again. */
@RunWith(RobolectricTestRunner.class)
public class BattleVideoSettingsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        NBFSettings.set("video_switch", 1);
    }

    @Test
    public void switchTurnedOffIsKeptAndShownWhenThePageOpensAgain() throws Exception {
        NBFSettings.set("video_switch", 0);
        server.store.keep("", "", new GameVideoSetting(1, 1));
        BattleVideoSettingsActivity page = Robolectric.buildActivity(BattleVideoSettingsActivity.class).setup().get();
        CompoundButton sw = page.findViewById(R.id.video_switch);
        // the backend's setting comes in first (a later answer would set the switch again)
        PluginBackend.waitFor(sw::isChecked);
        assertTrue(sw.isChecked());

        sw.performClick();
        assertFalse(sw.isEnabled());
        PluginBackend.waitFor(sw::isEnabled);
        assertFalse(sw.isChecked());
        assertEquals(0, ((GameVideoSetting) server.store.stored("", GameVideoSetting.class).get(0)).gameVideoSwitch);
        assertEquals(0, NBFSettings.getInt("video_switch", 1));

        BattleVideoSettingsActivity again = Robolectric.buildActivity(BattleVideoSettingsActivity.class).setup().get();
        CompoundButton shown = again.findViewById(R.id.video_switch);
        PluginBackend.waitFor(() -> server.store.stored("", GameVideoSetting.class).size() == 1 && !shown.isChecked());
        assertFalse(shown.isChecked());
    }

    @Test
    public void failedUpdateTurnsTheSwitchBack() {
        BattleVideoSettingsActivity page = Robolectric.buildActivity(BattleVideoSettingsActivity.class).setup().get();
        CompoundButton sw = page.findViewById(R.id.video_switch);
        server.stop();

        sw.performClick();
        PluginBackend.waitFor(sw::isEnabled);
        assertTrue(sw.isChecked());
        assertEquals(1, NBFSettings.getInt("video_switch", 1));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("修改失败", toast.getText().toString());
    }
}
