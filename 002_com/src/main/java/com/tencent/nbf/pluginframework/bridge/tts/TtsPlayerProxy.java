/*
 * Wraps one TTS player, passing each playback call through and relaying its state changes to a
 * listener set on the proxy.
 */
package com.tencent.nbf.pluginframework.bridge.tts;

import com.tencent.nbf.basecore.api.tts.NBFTtsStateListener;

public class TtsPlayerProxy implements NBFTtsStateListener, TtsPlayer {

    private TtsPlayer mCsPlayer;
    private NBFTtsStateListener mListener;

    public TtsPlayerProxy(TtsPlayer mCsPlayer) {
        this.mCsPlayer = mCsPlayer;
        // The proxy takes the wrapped player's listener slot, so a listener given to the proxy
        // later is kept in mListener rather than passed down, and events reach it through
        // onTtsStateChange.
        this.mCsPlayer.setListener(this);
    }

    @Override
    public int playUrl(String url) {
        // Returns 0 when there is no wrapped player; otherwise it returns the wrapped player's own
        // result.
        return mCsPlayer == null ? 0 : mCsPlayer.playUrl(url);
    }

    @Override
    public int play(String content) {
        return mCsPlayer == null ? 0 : this.mCsPlayer.play(content);
    }

    @Override
    public void resume() {
        if (mCsPlayer != null) {
            this.mCsPlayer.resume();
        }
    }

    @Override
    public void pause() {
        if (mCsPlayer != null) {
            this.mCsPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mCsPlayer != null) {
            this.mCsPlayer.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mCsPlayer == null ? false : this.mCsPlayer.isPlaying();
    }

    @Override
    public void setBotId(int botId) {
        if (mCsPlayer != null) {
            this.mCsPlayer.setBotId(botId);
        }
    }

    @Override
    public void setListener(NBFTtsStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onTtsStateChange(int state, int statusCode) {
        // State changes that arrive before any listener is set are dropped.
        if (mListener != null) {
            mListener.onTtsStateChange(state, statusCode);
        }
    }
}
