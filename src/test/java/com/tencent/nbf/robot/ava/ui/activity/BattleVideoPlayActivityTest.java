package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older battle video player (link page battlevideoplay): the video deleted from its menu is gone from the backend. */
@RunWith(RobolectricTestRunner.class)
public class BattleVideoPlayActivityTest {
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
    public void theVideoDeletedFromTheMenuIsGoneFromTheBackend() throws Exception {
        WzryBattleVideoData video = new WzryBattleVideoData();
        video.videoId = "v7";
        video.videoDetailUrl = "https://video.example/detail?id=v7";
        // the request names no user (its uid rides in a header the stand-in does not read): kept for no one in particular
        server.store.keep("", "", video);
        Bundle extras = new Bundle();
        extras.putSerializable("videoData", video);
        assertTrue(LinkUtils.linkToBattleVideoPlay(app, extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BattleVideoPlayActivity.class, PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false));
        BattleVideoPlayActivity page = Robolectric.buildActivity(BattleVideoPlayActivity.class, started).setup().get();

        ((HeaderView) page.findViewById(R.id.bvplay_hv)).getRightRl().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_confirm).performClick();

        PluginBackend.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(10000, shadowOf(page).getResultCode());
        assertTrue(server.store.stored("", WzryBattleVideoData.class).isEmpty());
    }

    @Test
    public void aDeleteConfirmedWithoutAVideoLeavesThePageOpen() throws Exception {
        assertTrue(LinkUtils.linkToBattleVideoPlay(app, new Bundle()));
        Intent started = shadowOf(app).getNextStartedActivity();
        BattleVideoPlayActivity page = Robolectric.buildActivity(BattleVideoPlayActivity.class, started).setup().get();

        ((HeaderView) page.findViewById(R.id.bvplay_hv)).getRightRl().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
    }
}
