/*
 * Raises the music stream volume in steps and restores it later. The constructor records the
 * current music volume. startSetVolume applies 60% of the maximum and schedules a Runnable on the
 * main looper that applies the next step every 60 seconds, capped at 80%. resetVolume cancels the
 * schedule and restores the recorded level. setPaused suspends applying and ends the chain at its
 * next run.
 */
package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.tencent.nbf.basecore.api.log.NBFLog;

public class VolumeController {
    private Handler handler;
    private AudioManager audioManager;
    /**
     * Captured once in the constructor, so resetVolume restores the level from construction time,
     * not from when startSetVolume was called.
     */
    private int originalVolume = 0;
    private float maxPercent = 0.6f;
    private float stepPercent = 0.1f;
    private float currentPercent = 0;
    private Activity activity;
    private boolean paused = false;

    public VolumeController(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(activity.getMainLooper());
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void startSetVolume() {
        currentPercent = maxPercent;
        NBFLog.d("VolumeController", "startSetVolume: currentVolumePercentage = " + currentPercent);
        applyVolume(currentPercent);
        scheduleIncrease();
    }

    Runnable increaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                applyVolume(currentPercent);
            }
            scheduleIncrease();
        }
    };

    private void scheduleIncrease() {
        // While paused, the chain is cancelled instead of being re-posted. Clearing the pause
        // later does not resume stepping; startSetVolume must be called again.
        if (paused) {
            handler.removeCallbacks(increaseRunnable);
            handler.removeCallbacks(null);
        } else {
            // Trace: 0.6 is applied at start, 0.7 after one minute, then 0.8, and 0.8 again every
            // minute after that because of the cap.
            currentPercent += stepPercent;
            if (currentPercent >= 0.8f) {
                currentPercent = 0.8f;
            }
            long delayMillis = 60000;
            NBFLog.d("VolumeController", "increaseVolumeWithDelay: nextVolumePercentage = " + currentPercent + ", delayMillis = " + delayMillis);
            handler.postDelayed(increaseRunnable, delayMillis);
        }
    }
    private void applyVolume(float percentage) {
        try {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The cast truncates toward zero. With a maximum of 15, 0.6 gives 9, 0.7 gives 10 and
            // 0.8 gives 12.
            int currentVolume = (int) (maxVolume * percentage);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
            NBFLog.d("VolumeController", "setStreamVolume: maxVolume = " + maxVolume + ", targetVolume = " + currentVolume);
        } catch (Exception e) {
            NBFLog.e("VolumeController", e);
        }
    }

    public void resetVolume() {
        handler.removeCallbacks(increaseRunnable);
        handler.removeCallbacks(null);
        try {
            NBFLog.d("VolumeController", "resetStreamVolume: currentVolume = " + originalVolume);
            // Restores with flag 0, so no sound plays, unlike applyVolume, which passes
            // FLAG_PLAY_SOUND.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        } catch (Exception e) {
            NBFLog.e("VolumeController", e);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
