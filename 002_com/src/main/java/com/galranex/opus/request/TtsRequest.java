package com.galranex.opus.request;

import com.galranex.opus.player.PlaybackListener;

/**
 * A speech request: start() sends it and returns its id; playback events go to the listener.
 */
public abstract class TtsRequest implements TtsTask {
    protected PlaybackListener listener;

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public abstract int start();
}
