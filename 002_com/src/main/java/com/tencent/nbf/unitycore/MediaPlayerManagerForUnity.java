/*
 * Plays one audio file at a time for the Unity side through a lazily created singleton. play stops
 * any previous player, builds a new MediaPlayer, requests music-stream audio focus, and prepares
 * the file. Playback itself begins in the prepared listener. When a track ends, the completion
 * listener gives up focus and notifies UniUniBridgeProxy. Player calls are wrapped in catch blocks
 * that only log.
 */
package com.tencent.nbf.unitycore;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class MediaPlayerManagerForUnity {

    final static String TAG = "MediaPlayerManagerForUnity";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static MediaPlayerManagerForUnity sInstance;
    private AudioManager mAudioManager;
    MediaPlayer mMediaPlayer;

    /**
     * Every focus request and abandon call passes this same listener object, which is how
     * AudioManager matches an abandon to its request. Focus changes are only logged.
     */
    AudioManager.OnAudioFocusChangeListener mFocusChangeListener =  new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            NBFLog.w(TAG, "onAudioFocusChange:" + focusChange);
        }
    };

    private MediaPlayerManagerForUnity() {
    }

    public static MediaPlayerManagerForUnity getInstance() {
        if (sInstance == null) {
            synchronized (MediaPlayerManagerForUnity.class) {
                if (sInstance == null) {
                    sInstance = new MediaPlayerManagerForUnity();
                }
            }
        }
        return sInstance;
    }
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            NBFLog.w(TAG, " audio complete...");
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(mFocusChangeListener);
            }
            UniUniBridgeProxy.getInstance().onFinishMediaPlayerAudio();
        }

    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            NBFLog.w(TAG, "onPrepared. now start play. ");
            try {
                // Starts the player held in the field, not the callback argument, so it acts on
                // whichever player is current.
                mMediaPlayer.start();
            }
            catch (Throwable e) {
                NBFLog.d(TAG, "mMediaPlayer.start() exception!");
            }

        }
    };

    public void play(String filePath) {
        // Releases the previous player and its focus first, so only one player is held at a time.
        stop();

        try {
            NBFLog.w(TAG, "play() called begin prepare to play: " + filePath);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(mCompletionListener);

            // 默认使用 music 音频流请求焦点
            requestFocus();

            // A bad path or unreadable file throws here, and the catch only logs it, leaving the
            // new player unprepared in the field.
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            // Synchronous prepare blocks the calling thread until the file is ready; start is
            // issued from mOnPreparedListener, not from this method.
            mMediaPlayer.prepare();

            NBFLog.w(TAG, "play() called end");
        } catch (Throwable e) {
            NBFLog.e(TAG, "============***play Exception catched***==============");
        }
    }

    public boolean requestFocus() {

        if(mAudioManager == null) {
            // AudioManager is fetched on first use from the application context.
            mAudioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }

        try {
            int result = mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // 0 is AUDIOFOCUS_REQUEST_FAILED; the request is retried exactly once.
            if (result == 0) {
                NBFLog.e(TAG, "requestAudioFocus >> 请求声音焦点失败. result："+ result+". 尝试重试..");
                result = mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                NBFLog.e(TAG, "requestAudioFocus >> 重试结果result："+ result);
            }
            // Only AUDIOFOCUS_REQUEST_GRANTED (1) counts as success, so a delayed grant also
            // returns false.
            boolean finalResult = (result == 1);
            NBFLog.w(TAG, "requestAudioFocus >> 最终结果.finalResult:"+ finalResult);

            return finalResult;
        }
        catch (Throwable e) {
            NBFLog.e(TAG, "requestAudioFocus exception!");
        }

        return false;
    }
    

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            try {
                // An illegal-state error from a released or unprepared player is caught, and the
                // method reports not playing.
                return mMediaPlayer.isPlaying();
            }
            catch (Throwable e) {
                NBFLog.d(TAG, "mMediaPlayer.isPlaying() exception !");
            }
        }
        return false;
    }

    public void stop() {
        NBFLog.w(TAG, "MediaPlayer stop...");
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                // release frees the native player, and clearing the field makes later calls skip
                // it.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            catch (Throwable e) {
                NBFLog.d(TAG, "mMediaPlayer.stop() exception !");
            }
        }
        if (mAudioManager != null) {
            // Focus is given up even when there was no player.
            mAudioManager.abandonAudioFocus(mFocusChangeListener);
        }
    }

    public void pause() {
        NBFLog.w(TAG, "MediaPlayer pause...");
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.pause();
            }
            catch (Throwable e) {
                NBFLog.d(TAG, "mMediaPlayer.pause() exception !");
            }
        }
    }

    public void resume() {
        NBFLog.w(TAG, "MediaPlayer resume...");
        if (mMediaPlayer != null ) {
            try {
                // Focus is requested again before restarting, but playback starts whatever the
                // result.
                requestFocus();
                mMediaPlayer.start();
            }
            catch (Throwable e) {
                NBFLog.d(TAG, "mMediaPlayer.resume() exception !");
            }
        }
    }
}
