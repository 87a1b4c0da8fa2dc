package com.galranex.opus.request;

/**
 * A running speech request as the player's stack sees it.
 */
public interface TtsTask {
    int getRequestId();

    void stop();

    void release();
}
