/*
 * Receives start, error-code and completion events, each tagged with a request sequence number.
 */
package com.galranex.opus.player;

public interface PlaybackListener {
    void onStart(int seq);

    void onException(int seq, int code);

    void onCompletion(int seq);
}
