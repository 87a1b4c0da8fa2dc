package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.UserWzrySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The battle guide's settings page: a bar let go between steps snaps to the nearest step, is kept by the backend and shown again. */
@RunWith(RobolectricTestRunner.class)
public class BattleTimeGuideSettingsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        NBFSettings.set("key_skill_exp", 0);
        NBFSettings.set("key_guide_frequency", 0);
    }

    @Test
    public void barLetGoBetweenStepsIsSnappedKeptAndShownAgain() {
        BattleTimeGuideSettingsActivity page = open();
        SeekBar skill = page.findViewById(R.id.seekBar1);
        skill.setProgress(23);
        shadowOf(skill).getOnSeekBarChangeListener().onStopTrackingTouch(skill);
        assertEquals(20, skill.getProgress());
        PluginBackend.waitFor(() -> !server.store.stored("", UserWzrySetting.class).isEmpty()
                && ((UserWzrySetting) server.store.stored("", UserWzrySetting.class).get(0)).getSkillExp() == 20);
        assertEquals(20, ((UserWzrySetting) server.store.stored("", UserWzrySetting.class).get(0)).getSkillExp());
        assertEquals(20, NBFSettings.getInt("key_skill_exp", 0));

        // the phone's copy is lost: the page shows what the backend kept
        NBFSettings.set("key_skill_exp", 0);
        BattleTimeGuideSettingsActivity again = open();
        SeekBar shown = again.findViewById(R.id.seekBar1);
        PluginBackend.waitFor(() -> shown.getProgress() == 20);
        assertEquals(20, shown.getProgress());
    }

    private static BattleTimeGuideSettingsActivity open() {
        Intent intent = new Intent().putExtra("key_guide_mode", 1);
        return Robolectric.buildActivity(BattleTimeGuideSettingsActivity.class, intent).setup().get();
    }
}
