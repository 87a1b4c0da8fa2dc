package com.tencent.nbf.robot.ava.customizedplay;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.settings.NBFSettings;

import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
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

/** The two-robot play's robot choice (opened from the play list's two-robot entry): each empty slot shows and opens the robot picker, which names the user's robots. */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectRobotActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("owner-1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void anEmptySlotShowsAndOpensThePickerOfTheUsersRobots() throws Exception {
        NBFSettings.set("robotConfiguration", "{\"robotConfiguration\":\"[{\\\"name\\\":\\\"Ava\\\",\\\"robotId\\\":1001,\\\"icon\\\":\\\"\\\"},"
                + "{\\\"name\\\":\\\"Bolt\\\",\\\"robotId\\\":1002,\\\"icon\\\":\\\"\\\"}]\"}");
        server.store.keep("owner-1", "", box("sn-a", 1001));
        server.store.keep("owner-1", "", box("sn-b", 1002));
        boolean[] listed = new boolean[1];
        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
            public void onSucceed(int errorCode, UserDeviceInfo devices) {
                listed[0] = true;
            }

            public void onFailed(int errorCode, int subcode) {
            }
        });
        PluginBackend.waitFor(() -> listed[0]);
        MultiSelectRobotActivity page = Robolectric.buildActivity(MultiSelectRobotActivity.class, new Intent()).setup().get();
        PluginBackend.layout(page.getWindow().getDecorView());
        ImageView second = page.findViewById(R.id.iv_robot_icon_second);
        assertTrue(second.getDrawable() != null && second.getDrawable().getIntrinsicWidth() > 0);

        second.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectRobotDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View picker = PluginBackend.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(PluginBackend.contrast(picker.findViewById(R.id.tv_robot_order)) >= 4.5);
        for (String robot : new String[]{"Ava", "Bolt"}) {
            TextView name = PluginBackend.findText(picker, robot);
            assertTrue(name != null && name.getWidth() > 0 && PluginBackend.contrast(name) >= 4.5);
        }
    }

    private static BoxBasicInfo box(String sn, int type) {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = sn;
        box.type = type;
        return box;
    }
}
