package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a raw PCM file through an AudioTrack in stream mode.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    private final AudioTrack track;
    private final int bufferSize;
    private volatile boolean stopped;

    public AudioPlayer(int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        this.bufferSize = Math.max(bufferSize, AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat));
        this.track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                this.bufferSize, AudioTrack.MODE_STREAM);
    }

    /** Writes the whole file to the track, on the calling thread, until it ends or pause() is called. */
    public void play(String file, String id) {
        Log.d(TAG, "play " + file + " for " + id);
        byte[] buffer = new byte[bufferSize];
        try (InputStream in = new FileInputStream(file)) {
            track.play();
            for (int n; !stopped && (n = in.read(buffer)) > 0; ) {
                track.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "can't play " + file, e);
        } finally {
            track.stop();
            track.release();
        }
    }

    public void pause() {
        stopped = true;
    }
}
