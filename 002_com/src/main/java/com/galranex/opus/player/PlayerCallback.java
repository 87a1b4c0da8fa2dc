/*
 * Receives PcmPlayer's playback events, ready, error and finish, none of them carrying arguments.
 */
package com.galranex.opus.player;

public interface PlayerCallback {
    void onReady();

    void onError();

    void onFinish();
}
