/*
 * Declares the operations NBFTTSPlayer forwards to, plus three integer state codes: start,
 * complete and error.
 */
package com.tencent.nbf.basecore.api.tts;

public interface NBFTTSPlayerBase {
    int STATE_COMPLETE = 2;
    int STATE_ERROR = -1;
    int STATE_START = 1;

    int play(String text);

    int playUrl(String url);

    boolean isPlaying();

    void pause();

    void resume();

    void setListener(NBFTtsStateListener listener);

    void setBotId(int botId);

    void stop();

}
