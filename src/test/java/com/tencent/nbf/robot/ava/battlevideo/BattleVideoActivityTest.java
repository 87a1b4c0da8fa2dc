package com.tencent.nbf.robot.ava.battlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.pluginframework.core.LinkStub;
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
import org.robolectric.util.ReflectionHelpers;

/** The battle video list (link page battlevideo): the user's videos from the backend, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class BattleVideoActivityTest {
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
    public void linkShowsTheFirstTenVideosAndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            WzryBattleVideoData video = new WzryBattleVideoData();
            video.videoId = "v" + i;
            video.title = "Battle " + i;
            video.status = 1;
            video.timestamp = 1000 + i;
            video.effectId = i; // the stand-in keeps a struct under its first id field
            // kept for the signed-in user as the network names it (the test sign-in gives no account: "")
            server.store.keep("", "", video);
        }
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(shown(list, "Battle 12"));

        SmartRefreshLayout refresh = page.findViewById(R.id.smart_refresh_layout);
        assertTrue(refresh.autoLoadMore());
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        // the second page was the last: no further page is asked for
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        keepVideos(12);
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = page.findViewById(R.id.smart_refresh_layout);

        server.stop();
        assertTrue(refresh.autoLoadMore());
        PluginBackend.waitFor(() -> !(boolean) ReflectionHelpers.getField(refresh, "loading"));
        server = PluginBackend.start();
        keepVideos(12);
        assertTrue(refresh.autoLoadMore());
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aDeletedVideoLeavesTheListAndTheLastOneLeavesItEmpty() throws Exception {
        WzryBattleVideoData video = new WzryBattleVideoData();
        video.videoId = "v1";
        video.title = "Battle 1";
        video.status = 1;
        server.store.keep("", "", video);
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // the detail page tells of the deletion with the video's id
        Message deleted = NBFEventDispatcher.getInstance().obtainMessage();
        deleted.what = 103101;
        deleted.obj = "v1";
        NBFEventDispatcher.getInstance().sendMessage(deleted);
        String empty = app.getString(R.string.battle_video_empty);
        PluginBackend.waitFor(() -> shown(page.getWindow().getDecorView(), empty));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown(page.getWindow().getDecorView(), empty));
    }

    @Test
    public void noVideosShowTheEmptyView() throws Exception {
        Activity page = open();
        String empty = app.getString(R.string.battle_video_empty);
        PluginBackend.waitFor(() -> shown(page.getWindow().getDecorView(), empty));
        assertTrue(shown(page.getWindow().getDecorView(), empty));
        assertTrue(PluginBackend.contrast(PluginBackend.findText(page.getWindow().getDecorView(), empty)) >= 4.5);
    }

    @Test
    public void aListThatCannotBeLoadedShowsTheErrorView() throws Exception {
        server.stop();
        Activity page = open();
        String error = app.getString(R.string.load_error);
        PluginBackend.waitFor(() -> shown(page.getWindow().getDecorView(), error));
        assertTrue(shown(page.getWindow().getDecorView(), error));
    }

    private void keepVideos(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            WzryBattleVideoData video = new WzryBattleVideoData();
            video.videoId = "v" + i;
            video.title = "Battle " + i;
            video.status = 1;
            video.timestamp = 1000 + i;
            video.effectId = i;
            server.store.keep("", "", video);
        }
    }

    private Activity open() throws Exception {
        assertTrue(LinkStub.getInstance().forward(app, "uniavatar://AvatarAva?page=battlevideo", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(BattleVideoActivity.class, page);
        return Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
    }

    /** Whether a visible text view under the root shows this text. */
    private static boolean shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shown(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }
}
