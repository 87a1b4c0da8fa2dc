package com.tencent.nbf.robot.ava.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.tencent.cgcore.network.NetworkAgent;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.main.MainFrameActivity;
import com.tencent.nbf.robot.ava.mediaplayer.view.MusicPlayerIndicatorView;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.mediaplayer2.OperateChangeListener;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.ngg.utils.JceCodec;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The player page (link page media_player, the main frame's music bar): the robot's song as the backend reports it, whether it plays, collecting it, and the speaker carrying out next, pause and the play mode. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        ReflectionHelpers.setField(MediaPlayerManager.getInstance(), "mediaInfo", new MediaInfo());
        ReflectionHelpers.setField(MediaPlayerManager.getInstance(), "mediaDetail", null);
    }

    /** The manager outlives the test's pages: an answer that comes back after the test reaches none of them. */
    @After
    public void tearDown() {
        ReflectionHelpers.setField(MediaPlayerManager.getInstance(), "listeners", new ArrayList<>());
    }

    private static MusicSongInfo song(String id, String name, String singer) {
        MusicSongInfo song = new MusicSongInfo();
        song.sondId = id;
        song.songName = name;
        song.singerList = new ArrayList<>(Arrays.asList(singer));
        song.dissId = "d1";
        return song;
    }

    private MediaPlayerActivity openPlaying(MusicSongInfo song) throws Exception {
        return open(song, 1);
    }

    /** The player opened for the song the backend reports in the given play state (1 playing, 3 paused). */
    private MediaPlayerActivity open(MusicSongInfo song, int playType) throws Exception {
        MediaInfo media = new MediaInfo();
        media.mediaType = 1;
        media.playType = playType;
        media.collect = false;
        media.content = JceCodec.encodeStruct(song);
        server.store.keep("", "", media);
        return reopen(song.sondId);
    }

    /** The player opened from its link once the app has fetched the backend's playing state anew (as the main frame's music bar does when it starts). */
    public static MediaPlayerActivity reopen(String playing) {
        ReflectionHelpers.setField(MediaPlayerManager.getInstance(), "mediaDetail", null);
        MediaPlayerManager.getInstance().refreshMediaInfo();
        PluginBackend.waitFor(() -> playing.equals(MediaPlayerManager.getInstance().getMediaId()));
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("media_player"));
        return Robolectric.buildActivity(MediaPlayerActivity.class, link).setup().get();
    }

    @Test
    public void thePlayingSongIsShownCollectedAndUncollectedAndStaysSoWhenReopened() throws Exception {
        MediaPlayerActivity page = openPlaying(song("s1", "Sunrise", "Ann"));
        assertEquals("Sunrise", ((TextView) page.findViewById(R.id.tv_music_title)).getText().toString());
        assertTrue(PluginBackend.contrast(page.findViewById(R.id.tv_music_title)) >= 4.5);

        page.findViewById(R.id.iv_music_player_collect).performClick();
        PluginBackend.waitFor(() -> MediaPlayerManager.getInstance().getMediaInfo().collect);

        assertTrue(MediaPlayerManager.getInstance().getMediaInfo().collect);
        assertEquals("s1", ((MusicSongInfo) server.store.stored("", MusicSongInfo.class).get(0)).sondId);
        page = reopen("s1");
        assertEquals(0xFFFF3B30, face(page, R.id.iv_music_player_collect));

        page.findViewById(R.id.iv_music_player_collect).performClick();
        PluginBackend.waitFor(() -> !MediaPlayerManager.getInstance().getMediaInfo().collect);
        assertEquals(0xFFFFFFFF, face(reopen("s1"), R.id.iv_music_player_collect));
    }

    @Test
    public void playingAndPausedShowDifferentPlayButtons() throws Exception {
        int playing = playButton(open(song("s1", "Sunrise", "Ann"), 1));
        int paused = playButton(open(song("s2", "Moonlight", "Bo"), 3));
        assertNotEquals(playing, paused);
    }

    @Test
    public void theMainFramesMusicBarDrawsItsAnimation() throws Exception {
        openPlaying(song("s1", "Sunrise", "Ann"));
        LottieAnimationView bar = PluginBackend.mainFrame().findViewById(R.id.btn_music_player);
        PluginBackend.waitFor(() -> bar.getComposition() != null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(bar.getComposition().getLayers().isEmpty());
    }

    /** A closed main frame no longer hears the player: the speaker stopping later leaves its music bar as it was. */
    @Test
    public void aClosedMainFrameNoLongerHearsThePlayer() throws Exception {
        openPlaying(song("s1", "Sunrise", "Ann"));
        ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class).setup();
        View bar = frame.get().findViewById(R.id.btn_music_player);
        frame.pause().stop().destroy();
        server.store.keep("", "", new MediaInfo());
        MediaPlayerManager.getInstance().refreshMediaInfo();
        PluginBackend.waitFor(() -> !MediaPlayerManager.getInstance().isPlaying());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void previousNextListCollectAndVolumeStandOutFromThePage() throws Exception {
        MediaPlayerActivity page = openPlaying(song("s1", "Sunrise", "Ann"));
        int background = colour(page.findViewById(R.id.rl_music_player_root).getBackground());
        for (int button : new int[] {R.id.tv_pre, R.id.tv_next, R.id.tv_list, R.id.iv_music_player_collect}) {
            assertNotEquals(background, face(page, button));
        }
        SeekBar volume = (SeekBar) ((ViewGroup) page.findViewById(R.id.seekBar_voice)).getChildAt(0);
        assertNotEquals(background, colour(volume.getThumb()));
    }

    /** The colour of the play button's face. */
    private static int playButton(MediaPlayerActivity page) {
        return face(page, R.id.tv_play);
    }

    /** The colour of a player button's face. */
    private static int face(MediaPlayerActivity page, int button) {
        return colour(((ViewGroup) page.findViewById(button)).getChildAt(0).getBackground());
    }

    private static int colour(Drawable shape) {
        return ((GradientDrawable) shape).getColor().getDefaultColor();
    }

    @Test
    public void nextPauseAndPlayModeGoToTheSpeakerAndThePageShowsWhatItDid() throws Exception {
        // The signed-in user, as the push channel's account bind leaves it; their speaker plays Sunrise of a two-song list.
        NetworkAgent.getInstance().setUserAccount("u1");
        try {
            server.store.keep("u1", "", song("s1", "Sunrise", "Ann"));
            server.store.keep("u1", "", song("s2", "Moonlight", "Bo"));
            MediaInfo media = new MediaInfo();
            media.mediaType = 1;
            media.playType = 1;
            media.collect = false;
            media.content = JceCodec.encodeStruct(song("s1", "Sunrise", "Ann"));
            server.store.keep("u1", "", media);
            // The app's push start (NBFCoreServiceManager, once the privacy terms are allowed), pointed at the stand-in.
            NBFNetworkPushStub.getInstance().init(RuntimeEnvironment.getApplication(), PluginBackend.pushParam(server), null);
            MediaPlayerActivity page = reopen("s1");
            TextView title = page.findViewById(R.id.tv_music_title);
            page.findViewById(R.id.iv_music_player_collect).performClick();
            PluginBackend.waitFor(() -> MediaPlayerManager.getInstance().getMediaInfo().collect);

            page.findViewById(R.id.tv_next).performClick();
            PluginBackend.waitFor(() -> "Moonlight".contentEquals(title.getText()) && !MediaPlayerManager.getInstance().getMediaInfo().collect);
            assertEquals("Moonlight", title.getText().toString());
            assertTrue(MediaPlayerManager.getInstance().isPlaying());
            assertEquals(0xFFFFFFFF, face(page, R.id.iv_music_player_collect));

            page.findViewById(R.id.tv_play).performClick();
            PluginBackend.waitFor(() -> !MediaPlayerManager.getInstance().isPlaying());
            assertEquals(3, MediaPlayerManager.getInstance().getMediaInfo().playType);
            assertEquals(3, media.playType);

            // the loop button: repeat this song (2), then shuffle (3), also when the page is opened again
            page.findViewById(R.id.tv_circle).performClick();
            PluginBackend.waitFor(() -> MediaPlayerManager.getInstance().getPlayMode() == 2);
            assertEquals(0xFF9C27B0, face(page, R.id.tv_circle));
            page.findViewById(R.id.tv_circle).performClick();
            PluginBackend.waitFor(() -> MediaPlayerManager.getInstance().getPlayMode() == 3);
            assertEquals(0xFFFF9800, face(page, R.id.tv_circle));
            MediaPlayerActivity again = reopen("s2");
            assertEquals(0xFFFF9800, face(again, R.id.tv_circle));
            assertEquals(0xFFFFFFFF, face(again, R.id.iv_music_player_collect));

            // back to the collected Sunrise: its heart is red again, also when the page is opened again
            again.findViewById(R.id.tv_pre).performClick();
            PluginBackend.waitFor(() -> "Sunrise".contentEquals(((TextView) again.findViewById(R.id.tv_music_title)).getText())
                    && MediaPlayerManager.getInstance().getMediaInfo().collect);
            assertEquals(0xFFFF3B30, face(again, R.id.iv_music_player_collect));
            assertEquals(0xFFFF3B30, face(reopen("s1"), R.id.iv_music_player_collect));
        } finally {
            NetworkAgent.getInstance().setUserAccount(null);
        }
    }

    @Test
    public void theListButtonShowsThePlayingSongsList() throws Exception {
        server.store.keep("", "", song("s2", "Moonlight", "Bo"));
        MusicSongInfo playing = song("s1", "Sunrise", "Ann");
        server.store.keep("", "", playing);
        MediaPlayerActivity page = openPlaying(playing);

        page.findViewById(R.id.tv_list).performClick();
        PluginBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(dialog.isShowing());
        assertEquals("Moonlight-Bo", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_songName)).getText().toString());
        assertEquals("Sunrise-Ann", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_songName)).getText().toString());
    }

    /** A kept song state whose song cannot be read (type 1, no content): the fetch still ends and its listeners hear it. */
    @Test
    public void aStateWhoseSongCannotBeReadStillReachesTheListeners() throws Exception {
        MediaInfo media = new MediaInfo();
        media.mediaType = 1;
        media.playType = 1;
        server.store.keep("", "", media);
        Integer[] heard = {null};
        OperateChangeListener listener = (op, state, isUser, error) -> heard[0] = state;
        MediaPlayerManager.getInstance().addListener(listener);
        MediaPlayerManager.getInstance().refreshMediaInfo();
        PluginBackend.waitFor(() -> heard[0] != null);
        MediaPlayerManager.getInstance().removeListener(listener);
        assertEquals(Integer.valueOf(1), heard[0]);
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
    }

    /** The page dots, the lyric page (the second) chosen, then fewer pages (an item without lyrics): choosing the first page marks it. */
    @Test
    public void theDotsMarkAPageAfterTheyGrowFewer() throws Exception {
        MusicPlayerIndicatorView dots = openPlaying(song("s1", "Sunrise", "Ann")).findViewById(R.id.ll_indicator);
        dots.setItemCount(2);
        dots.setCurrentItem(1);
        dots.setItemCount(1);
        dots.setCurrentItem(0);
        assertEquals(1, dots.getChildCount());
    }
}
