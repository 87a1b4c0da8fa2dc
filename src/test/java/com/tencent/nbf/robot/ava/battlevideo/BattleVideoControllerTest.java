package com.tencent.nbf.robot.ava.battlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lanmezo.android.lib.video.ExoPlayerWrapperImpl;
import com.lanmezo.android.lib.video.VideoPlayer;
import com.lanmezo.android.lib.video.helper.VideoControlHelper;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A battle video played and paused from the player's controls, through the lanmezo player and its MediaPlayer wrapper. */
@RunWith(RobolectricTestRunner.class)
public class BattleVideoControllerTest {
    private static final String URL = "http://127.0.0.1/video/battle-1.mp4";
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ActivityController<Activity> page;

    @Before
    public void setUp() {
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void tapPlaysTheVideoAndASecondTapPausesIt() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer player = showPlayer();
        BattleVideoController controller = (BattleVideoController) ((View) player.getParent()).findViewWithTag("controller");
        View playPause = controller.findViewById(R.id.play_pause);

        playPause.performClick();
        PluginBackend.waitFor(player::isPlaying);
        assertTrue(events.contains("start:true"));
        assertTrue(player.getDuration() > 0);

        playPause.performClick();
        PluginBackend.waitFor(() -> events.contains("pause:true"));
        assertFalse(player.isPlaying());
    }

    @Test
    public void videoStoppedPlaysAgainOnTheNextTap() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer player = showPlayer();
        View playPause = ((View) player.getParent()).findViewWithTag("controller").findViewById(R.id.play_pause);
        playPause.performClick();
        PluginBackend.waitFor(player::isPlaying);
        player.stop(true);
        PluginBackend.waitFor(() -> events.contains("stop:true"));

        playPause.performClick();
        PluginBackend.waitFor(() -> player.isPlaying() || events.contains("stop:false"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void stoppedPlayerRefusesStartUntilPreparedAgain() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ExoPlayerWrapperImpl wrapper = new ExoPlayerWrapperImpl(RuntimeEnvironment.getApplication());
        wrapper.setDataSource(URL);
        wrapper.prepare();
        PluginBackend.waitFor(wrapper::isReadyForPlayback);
        wrapper.start();
        wrapper.stop();

        assertThrows(IllegalStateException.class, wrapper::start);
        assertFalse(wrapper.isReadyForPlayback());
    }

    @Test
    public void pauseWhilePreparingLeavesThePlayerUnready() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ExoPlayerWrapperImpl wrapper = new ExoPlayerWrapperImpl(RuntimeEnvironment.getApplication());
        wrapper.setDataSource(URL);
        wrapper.prepare();
        wrapper.pause();

        assertFalse(wrapper.isReadyForPlayback());
        assertEquals(0, wrapper.getDuration());
    }

    @Test
    public void mutedVideoResetPlaysAgainOnStartStillMuted() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> made = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(shadow));
        VideoPlayer player = showPlayer();
        PluginBackend.waitFor(() -> events.contains("prepared"));
        player.setVoice(false);
        player.reset();

        player.start(0, true);
        PluginBackend.waitFor(() -> player.isPlaying() || events.contains("stop:false"));
        assertTrue(player.isPlaying());
        made.stream().filter(m -> m.getState() == ShadowMediaPlayer.State.STARTED).forEach(m -> assertEquals(0f, m.getLeftVolume(), 0f));
    }

    @Test
    public void videoScrolledAwayFreesItsSurfaceTexture() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer player = showPlayer();
        player.onSurfaceTextureDestroyed(new SurfaceTexture(0) {
            @Override public void release() { events.add("texture released"); super.release(); }
        });
        PluginBackend.waitFor(() -> events.contains("texture released"));
        assertTrue(events.contains("texture released"));
    }

    @Test
    public void releasedVideoHelperLeavesNoThreadBehind() throws InterruptedException {
        VideoControlHelper helper = new VideoControlHelper(RuntimeEnvironment.getApplication());
        helper.pauseCurrentVideo(false);
        Thread thread = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("jyp-video-thread")).findFirst().get();
        helper.releaseCurrentPlayer();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void videoBrokenOffWhilePlayingShowsTheRetryView() {
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(60000, 0);
        video.scheduleErrorAtOffset(500, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), video);
        VideoPlayer player = showPlayer();
        BattleVideoController controller = (BattleVideoController) ((View) player.getParent()).findViewWithTag("controller");
        controller.findViewById(R.id.play_pause).performClick();
        PluginBackend.waitFor(() -> controller.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
        assertTrue(events.contains("error"));
        assertFalse(player.isPlaying());
    }

    /** A drag of the seek bar let go while the phone has no network: the bar goes back and the controls hide again. */
    @Test
    public void seekLetGoWithoutNetworkHidesTheControlsAgain() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer player = showPlayer();
        BattleVideoController controller = (BattleVideoController) ((View) player.getParent()).findViewWithTag("controller");
        controller.findViewById(R.id.play_pause).performClick();
        PluginBackend.waitFor(player::isPlaying);
        ConnectivityManager cm = (ConnectivityManager) page.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        SeekBar bar = controller.findViewById(R.id.play_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(500);
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(controller.isControllerShowing());
        page.pause().stop().destroy();
    }

    /** A player and its controls on a page, with a video set and its surface ready, as the battle video cards lay them out. */
    private VideoPlayer showPlayer() {
        page = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout root = new FrameLayout(page.get());
        page.get().setContentView(root);
        VideoPlayer player = new VideoPlayer(page.get());
        root.addView(player, new FrameLayout.LayoutParams(320, 180));
        BattleVideoController controller = new BattleVideoController(page.get());
        controller.setTag("controller");
        root.addView(controller);
        controller.setMediaPlayer(player);
        controller.addPlaybackListener(new BattleVideoController.PlaybackListener() {
            public void onStart3(boolean byUser) { events.add("start:" + byUser); }
            public void onPause3(boolean byUser) { events.add("pause:" + byUser); }
            public void onStop2(boolean error) { events.add("stop:" + error); }
            public void onCompletion() { events.add("completion"); }
            public void onPrepared() { events.add("prepared"); }
            public void onProgressUpdate(Long position, Long duration) { }
            public void onError(int what, int extra) { events.add("error"); }
        });
        player.setDataSource(URL);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        return player;
    }
}
