package com.tencent.nbf.robot.ava.battlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.GameVideoSetting;
import com.tencent.nbf.robot.ava.view.SwitchButton;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The video circle's settings page: the auto-pick switch is sent to the backend, kept, and shown again. */
@RunWith(RobolectricTestRunner.class)
public class VideoCircleSettingActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @Test
    public void switchTurnedOffIsKeptAndShownWhenThePageOpensAgain() {
        VideoCircleSettingActivity page = open();
        SwitchButton sw = page.findViewById(R.id.sb_video);
        // nothing stored yet: the backend answers with the setting's defaults (auto-pick on)
        assertTrue(sw.getSwitchState());

        sw.performClick();
        // the loading dialog stays until the backend has answered
        PluginBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<JceStruct> kept = server.store.stored("", GameVideoSetting.class);
        assertEquals(0, ((GameVideoSetting) kept.get(0)).isAutoSelectedSwitch);
        assertFalse(sw.getSwitchState());

        VideoCircleSettingActivity again = open();
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_video)).getSwitchState());
    }

    @Test
    public void failedUpdateTurnsTheSwitchBackAndSaysSo() {
        VideoCircleSettingActivity page = open();
        SwitchButton sw = page.findViewById(R.id.sb_video);
        server.stop();

        sw.performClick();
        assertFalse(sw.getSwitchState());
        PluginBackend.waitFor(() -> sw.getSwitchState());
        assertTrue(sw.getSwitchState());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(page.getString(R.string.device_set_failed), toast.getText().toString());
    }

    @Test
    public void settingThatCannotBeLoadedShowsTheErrorView() {
        server.stop();
        VideoCircleSettingActivity page = Robolectric.buildActivity(VideoCircleSettingActivity.class).setup().get();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.rl_container).getVisibility());
    }

    private static VideoCircleSettingActivity open() {
        VideoCircleSettingActivity page = Robolectric.buildActivity(VideoCircleSettingActivity.class).setup().get();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_container).getVisibility() == View.VISIBLE);
        return page;
    }
}
