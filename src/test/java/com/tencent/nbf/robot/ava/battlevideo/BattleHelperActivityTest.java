package com.tencent.nbf.robot.ava.battlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The battle helper (link page battle_helper): its sheet offers a video's actions; delete, once confirmed, removes the video at the backend. */
@RunWith(RobolectricTestRunner.class)
public class BattleHelperActivityTest {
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
    public void aVideoDeletedFromTheSheetLeavesTheBackend() throws Exception {
        WzryBattleVideoData video = new WzryBattleVideoData();
        video.videoId = "v1";
        video.title = "Battle 1";
        server.store.keep("", "", video);
        Bundle extras = new Bundle();
        extras.putByteArray("videoData", video.toByteArray());
        assertTrue(LinkUtils.linkToBattleHelper(app, extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(BattleHelperActivity.class, page);
        Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup();
        shadowOf(Looper.getMainLooper()).idle(); // the sheet's layout settles

        // the buttons are found by the words a user reads on them
        String delete = app.getString(R.string.video_delete);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(R.id.btn_delete, PluginBackend.findText(sheet.getWindow().getDecorView(), delete).getId());
        PluginBackend.findText(sheet.getWindow().getDecorView(), delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(R.id.btn_del_confirm, PluginBackend.findText(confirm.getWindow().getDecorView(), delete).getId());
        PluginBackend.findText(confirm.getWindow().getDecorView(), delete).performClick();
        PluginBackend.waitFor(() -> server.store.stored("", WzryBattleVideoData.class).isEmpty());
        assertTrue(server.store.stored("", WzryBattleVideoData.class).isEmpty());
    }
}
