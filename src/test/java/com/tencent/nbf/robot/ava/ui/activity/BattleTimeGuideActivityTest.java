package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The battle time guide page (link page battlepush): which dialog it shows follows the devices the backend
 * has bound to the user, and the robot mode falls back to the phone mode when only a phone speaker is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTimeGuideActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void withNoDeviceBoundTheBuyOrBindDialogLeadsToDeviceAdd() throws Exception {
        open(1);
        AlertDialog dialog = dialogShown();
        assertEquals("尚未绑定王者机器人\n无法启动战中陪伴", shadowOf(dialog).getMessage().toString());

        // the phone mode has asked for the location permission first
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.toUri(0), next.toUri(0).contains("page=deviceAdd"));
    }

    @Test
    public void withAPhoneSpeakerBoundThePhoneModeShowsTheGuideTip() throws Exception {
        bindBox(2);
        open(1);
        AlertDialog dialog = dialogShown();
        assertEquals(app.getString(R.string.battle_guide_tip), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void robotModeWithOnlyAPhoneSpeakerBoundFallsBackToThePhoneMode() throws Exception {
        bindBox(2);
        BattleTimeGuideActivity page = open(0);
        AlertDialog dialog = dialogShown();
        assertEquals(app.getString(R.string.battle_guide_tip), shadowOf(dialog).getMessage().toString());
        assertEquals("300400", page.getPageId());
        assertEquals("切换机器人模式", ((TextView) page.findViewById(R.id.switch_robot_mode_btn)).getText().toString());
    }

    private void bindBox(int type) throws Exception {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn1";
        box.name = "speaker";
        box.type = type;
        server.store.keep("u1", "", box);
    }

    private BattleTimeGuideActivity open(int guideMode) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("key_guide_mode", guideMode);
        assertTrue(LinkUtils.linkToBattlePush(app, extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> type = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(BattleTimeGuideActivity.class, type);
        return Robolectric.buildActivity(BattleTimeGuideActivity.class, started).setup().get();
    }

    private static AlertDialog dialogShown() {
        PluginBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }
}
