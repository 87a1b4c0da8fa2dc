// Stand-in for ExoPlayer's ext.mediaplayer ExoMediaPlayer (that extension is not served): the same
// MediaPlayer-like calls, handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.ext.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class ExoMediaPlayer implements MediaPlayerInterface {
    private final MediaPlayer player = new MediaPlayer();

    public ExoMediaPlayer(Context context) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(mp -> l.onPrepared(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnInfoListener(final OnInfoListener l) {
        player.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
    }

    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(mp -> l.onCompletion(this));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener((mp, width, height) -> l.onVideoSizeChanged(this, width, height));
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setDataSource(String url) throws IOException {
        player.setDataSource(url);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}
