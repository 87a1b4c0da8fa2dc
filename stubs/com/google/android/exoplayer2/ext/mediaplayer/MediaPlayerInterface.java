// Stand-in for ExoPlayer's ext.mediaplayer MediaPlayerInterface (that extension is not served):
// the MediaPlayer-like player the lanmezo video library drives, with the listeners it sets.
package com.google.android.exoplayer2.ext.mediaplayer;

public interface MediaPlayerInterface {
    interface OnPreparedListener {
        void onPrepared(MediaPlayerInterface mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerInterface mp, int percent);
    }

    interface OnInfoListener {
        boolean onInfo(MediaPlayerInterface mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(MediaPlayerInterface mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayerInterface mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerInterface mp, int width, int height);
    }

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();
}
