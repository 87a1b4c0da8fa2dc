/*
 * Plays 16-bit PCM through one streaming AudioTrack per wrapper, and create keeps a single shared
 * wrapper by stopping and releasing the one it made before. Callers create it with a rate and
 * channel count, then push samples through write. Write starts playback itself and feeds the track
 * in chunks no larger than a staging buffer sized to the track's minimum buffer. Play, pause,
 * resume and stop check the current play state first. Every public method is synchronized on the
 * wrapper, so writes and state changes do not interleave.
 */
package com.tencent.nbf.pluginframework.bridge.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.nbf.basecore.api.log.NBFLog;

public class AudioTrackWrapper {
    private static final String TAG = "AudioTrackWrapper";
    private static AudioTrackWrapper sInstance;

    public static AudioTrackWrapper create(int rate, int channel) {
        return create(rate, channel, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * Channel 1 selects mono and any other value selects stereo; the wrapper made by the previous
     * create call is stopped and released before it is replaced.
     */
    private static AudioTrackWrapper create(int rate, int channel, int encoding) {
        if (sInstance != null) {
            sInstance.stop();
            sInstance.release();
        }

        int channelPlayback = (channel == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        sInstance = new AudioTrackWrapper(rate, channelPlayback, encoding);
        return sInstance;
    }

    private AudioTrack mAudioTrack = null;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private short[] audioBuffer;

    public AudioTrackWrapper(int rate, int channelPlayback, int encoding) {
        // If the AudioTrack constructor throws, the error is only logged and the track and buffer
        // stay null, which turns every later call into a no-op or a false result.
        int audioBufferSize = AudioTrack.getMinBufferSize(rate, channelPlayback, encoding);
        try {
            mAudioTrack = new AudioTrack(mStreamType,
                    rate, channelPlayback,
                    encoding, audioBufferSize,
                    AudioTrack.MODE_STREAM);
            // The minimum size is in bytes and each 16-bit sample takes two, so a 4096-byte
            // minimum gives a 2048-sample staging buffer.
            audioBuffer = new short[audioBufferSize / 2];
            NBFLog.d(TAG, String.format("audioBufferSize %d bytes", audioBufferSize));
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }

    public synchronized void play() {
        try {
            if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                mAudioTrack.play();
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }

    public synchronized void resume() {
        try {
            if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
                mAudioTrack.play();
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }

    public synchronized void pause() {
        try {
            if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
                mAudioTrack.pause();
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }

    public synchronized void stop() {
        try {
            if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
                mAudioTrack.stop();
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }

    public synchronized void release() {
        if (null != mAudioTrack) {
            mAudioTrack.release();
        }
    }

    public synchronized boolean isPlaying() {
        if (null == mAudioTrack) {
            return false;
        } else {
            return (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
        }
    }

    /**
     * Offset and count index data as short samples, since both the copy and the track write work
     * on short arrays; exceptions, such as a range running past the end of data, are logged and
     * swallowed.
     */
    public synchronized void write(short[] data, int byteOffset, int byteCount) {
        try {
            if (mAudioTrack == null || audioBuffer == null || audioBuffer.length <= 0) {
                return;
            }

            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                mAudioTrack.play();
            }

            if (byteCount <= audioBuffer.length) {
                System.arraycopy(data, byteOffset, audioBuffer, 0, byteCount);
                mAudioTrack.write(audioBuffer, 0, byteCount);

            } else {
                // Counts larger than the buffer go out as full-buffer chunks and then the
                // remainder: with a 2048-sample buffer, 5000 samples become two writes of 2048 and
                // one of 904.
                int copyCount = byteCount / audioBuffer.length;
                int leftCount = byteCount % audioBuffer.length;
                for (int i = 0; i < copyCount; i++) {
                    System.arraycopy(data, byteOffset, audioBuffer, 0, audioBuffer.length);
                    mAudioTrack.write(audioBuffer, 0, audioBuffer.length);
                    byteOffset += audioBuffer.length;
                }

                if (leftCount > 0) {
                    System.arraycopy(data, byteOffset, audioBuffer, 0, leftCount);
                    mAudioTrack.write(audioBuffer, 0, leftCount);
                }
            }
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }
}
