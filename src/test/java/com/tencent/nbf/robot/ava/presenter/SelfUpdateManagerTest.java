package com.tencent.nbf.robot.ava.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An update found by the check shows the plug-in's update dialog: a layout of the plug-in's own
 * package (0x31), which the plug-in framework adds to the app's resources when it loads the plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateManagerTest {
    private Activity activity;

    @Before
    public void loadPlugin() throws Exception {
        PluginBackend.loadPlugin();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void updateShowsThePluginDialogAndItsLeftButtonCloses() {
        SelfUpdateManager manager = new SelfUpdateManager(activity);
        manager.setAutoUpdate(true);
        NBFSelfUpdateInfo info = new NBFSelfUpdateInfo();
        info.popWindowTitle = "Version 2.0";
        info.versionFeature = "Faster start|Fewer crashes";
        manager.hasUpdate(info);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2.0", ((TextView) dialog.findViewById(823132827)).getText().toString());
        assertEquals("Faster start\nFewer crashes", ((TextView) dialog.findViewById(823132838)).getText().toString());
        dialog.findViewById(823132839).performClick();
        assertFalse(dialog.isShowing());
    }
}
