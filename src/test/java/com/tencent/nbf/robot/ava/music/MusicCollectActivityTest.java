package com.tencent.nbf.robot.ava.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.mediaplayer.MediaPlayerActivityTest;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.GetMuiscDissListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicDissInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.ui.activity.MusicCollectActivity;
import com.tencent.nbf.robot.ava.ui.activity.MusicListActivity;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The music collection (link page musiccolletion): the user's lists, each opening its songs; the backend's songs
 * are listed (the player's uncollect of one leaves it in the list) and one is taken out, and the list's count
 * follows; the playing list and song read on their own fill.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicCollectActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    private static MusicSongInfo song(String id, String name, String singer) {
        MusicSongInfo song = new MusicSongInfo();
        song.sondId = id;
        song.songName = name;
        song.singerList = new ArrayList<>(Arrays.asList(singer));
        song.albumName = "Album";
        song.dissId = "d1";
        return song;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theCollectionLinkListsTheListsAndAListItsSongs() throws Exception {
        PluginBackend.ownSpeaker("u1");
        MusicDissInfo diss = new MusicDissInfo();
        diss.dissId = "d1";
        diss.dissName = "Morning";
        diss.songNum = 1;
        server.store.keep("u1", "", diss);
        server.store.keep("", "", song("s1", "Sunrise", "Ann"));

        LinkUtils.linkToMusic(app, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicListActivity.class, PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false));
        MusicListActivity lists = Robolectric.buildActivity(MusicListActivity.class, started).setup().get();
        RecyclerView dissList = lists.findViewById(R.id.mRvMusic);
        PluginBackend.waitFor(() -> dissList.getAdapter().getItemCount() > 0);
        View morning = row(dissList, 0);
        assertEquals("Morning", ((TextView) morning.findViewById(R.id.mTvTitle)).getText().toString());

        morning.performClick();
        MusicCollectActivity songs = PluginBackend.next(lists, MusicCollectActivity.class);
        RecyclerView list = songs.findViewById(R.id.mRvMusic);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Sunrise", ((TextView) row(list, 1).findViewById(R.id.mTvSongName)).getText().toString());
    }

    @Test
    public void theListsSongsAreShownAndOneIsTakenOut() throws Exception {
        server.store.keep("", "", song("s1", "Sunrise", "Ann"));
        server.store.keep("", "", song("s2", "Moonlight", "Bo"));
        MusicDissInfo diss = new MusicDissInfo();
        diss.dissId = "d1";
        diss.dissName = "Morning";
        diss.songNum = 2;
        server.store.keep("u1", "", new MusicDissInfo("d1", "Morning", "", 2, false));
        // the player collects the playing Sunrise into the user's collection and takes it out again: Morning keeps it
        MediaInfo media = new MediaInfo();
        media.mediaType = 1;
        media.collect = false;
        media.content = JceCodec.encodeStruct(song("s1", "Sunrise", "Ann"));
        server.store.keep("", "", media);
        View heart = MediaPlayerActivityTest.reopen("s1").findViewById(R.id.iv_music_player_collect);
        heart.performClick();
        PluginBackend.waitFor(() -> MediaPlayerManager.getInstance().getMediaInfo().collect);
        heart.performClick();
        PluginBackend.waitFor(() -> !MediaPlayerManager.getInstance().getMediaInfo().collect);

        Intent opened = new Intent().putExtra("KEY_DISS_INFO", diss);
        MusicCollectActivity page = Robolectric.buildActivity(MusicCollectActivity.class, opened).setup().get();
        RecyclerView list = page.findViewById(R.id.mRvMusic);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("Morning", ((TextView) row(list, 0).findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals("Sunrise", ((TextView) row(list, 1).findViewById(R.id.mTvSongName)).getText().toString());
        assertEquals("Moonlight", ((TextView) row(list, 2).findViewById(R.id.mTvSongName)).getText().toString());
        assertEquals("Bo|Album", ((TextView) row(list, 2).findViewById(R.id.mTvName)).getText().toString());

        row(list, 1).findViewById(R.id.mRlDel).performClick();
        PluginBackend.waitFor(() -> server.store.stored("", MusicSongInfo.class).size() == 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("s2", ((MusicSongInfo) server.store.stored("", MusicSongInfo.class).get(0)).sondId);

        // the collection opened again counts the songs left in the list
        PluginBackend.ownSpeaker("u1");
        LinkUtils.linkToMusic(app, null);
        MusicListActivity lists = Robolectric.buildActivity(MusicListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView dissList = lists.findViewById(R.id.mRvMusic);
        PluginBackend.waitFor(() -> dissList.getAdapter().getItemCount() > 0);
        assertEquals("1" + lists.getString(R.string.music_song_unit), ((TextView) row(dissList, 0).findViewById(R.id.mTvSongCount)).getText().toString());
    }

    @Test
    public void thePlayingListAndSongRead() throws Exception {
        PluginBackend.ownSpeaker("u1");
        server.store.keep("u1", "", new MusicDissInfo("d1", "Morning", "", 1, false));
        server.store.keep("u1", "", new MusicDissInfo("d2", "Evening", "", 1, false));
        MusicSongInfo playing = song("s1", "Sunrise", "Ann");
        server.store.keep("", "", playing);
        MediaInfo media = new MediaInfo();
        media.mediaType = 1;
        media.playType = 1;
        media.content = JceCodec.encodeStruct(playing);
        server.store.keep("", "", media);
        MediaPlayerManager.getInstance().refreshMediaInfo();
        PluginBackend.waitFor(() -> MediaPlayerManager.getInstance().isPlaying());

        LinkUtils.linkToMusic(app, null);
        MusicListActivity lists = Robolectric.buildActivity(MusicListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView dissList = lists.findViewById(R.id.mRvMusic);
        PluginBackend.waitFor(() -> dissList.getAdapter().getItemCount() > 1);
        View morning = row(dissList, 0);
        assertTrue(PluginBackend.contrast(morning.findViewById(R.id.mTvTitle)) >= 4.5);
        assertNotEquals(((ColorDrawable) row(dissList, 2).getBackground()).getColor(),
                ((GradientDrawable) morning.getBackground()).getColor().getDefaultColor());

        morning.performClick();
        RecyclerView list = PluginBackend.next(lists, MusicCollectActivity.class).findViewById(R.id.mRvMusic);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(PluginBackend.contrast(row(list, 1).findViewById(R.id.mTvSongName)) >= 4.5);
    }

    /** The backend says no speaker is bound: the bind notice shows on the lists (and once more when a list asks for it) and on a list's songs (twice said), where cancel takes it away. */
    @Test
    public void theBindNoticeShowsOnceAndCancelClosesIt() throws Exception {
        ActivityController<MusicListActivity> listsPage = Robolectric.buildActivity(MusicListActivity.class).setup();
        MusicListActivity lists = listsPage.get();
        PluginBackend.waitFor(() -> ReflectionHelpers.getStaticField(DialogUtils.class, "loadingDialog") == null);
        lists.onGetDissListSuccess(new GetMuiscDissListResponse(100, "", null));
        Message ask = Message.obtain();
        ask.what = 100014;
        ask.arg1 = 1;
        NBFEventController.getInstance().handleEvent(ask);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(lists.findViewById(R.id.tv_cancel));

        MusicDissInfo diss = new MusicDissInfo("d1", "Morning", "", 1, false);
        ActivityController<MusicCollectActivity> songsPage = Robolectric.buildActivity(MusicCollectActivity.class, new Intent().putExtra("KEY_DISS_INFO", diss)).setup();
        MusicCollectActivity songs = songsPage.get();
        PluginBackend.waitFor(() -> ReflectionHelpers.getStaticField(DialogUtils.class, "loadingDialog") == null);
        songs.queryFail(100);
        songs.queryFail(100);
        songs.findViewById(R.id.tv_cancel).performClick();
        assertNull(songs.findViewById(R.id.tv_cancel));
        // both pages stop listening, so the next test's pages get their own answers
        songsPage.destroy();
        listsPage.destroy();
    }
}
