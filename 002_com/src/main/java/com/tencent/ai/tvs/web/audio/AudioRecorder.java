/*
 * Records audio through a process-wide singleton and returns it as an in-memory WAV byte array.
 * start lazily creates the AudioRecord, a PCM buffer and a HandlerThread, then posts message 2; on
 * that thread, 2 starts recording and schedules message 4, which reads one chunk every 200 ms and
 * reschedules itself. stop, on the caller's thread, cancels the pending read, wraps the PCM
 * collected so far in a 44-byte header and posts message 3 to stop the recorder. Message 5
 * releases everything and returns the state to 0.
 */
package com.tencent.ai.tvs.web.audio;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioRecorder {
    public static final int BUFFER_SIZE;

    private static AudioRecorder instance;

    // 0: 未初始化, 1: 录音中, 2: 空闲
    private volatile int state;
    private AudioRecord recorder = null;
    private HandlerThread thread;
    private Handler handler;

    private ByteArrayOutputStream pcmBuffer = null;

    static {
        // Five times the platform minimum, since 200*10/400 is 5; for example, a minimum of 1280
        // bytes gives 6400. The same rate, channel and encoding arguments are passed to the
        // AudioRecord constructor.
        BUFFER_SIZE = AudioRecord.getMinBufferSize(16000, 16, 2) * 200 * 10 / 400;
    }

    private AudioRecorder() {
        state = 0;
    }

    /**
     * Lazy creation under the class lock; once instance is set, later calls skip the lock.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }

        return instance;
    }

    /**
     * Returns true once the start message is queued; whether recording really begins is decided
     * later on the handler thread, where a startRecording failure is only printed and a start
     * while already recording is ignored.
     */
    public boolean start() {
        boolean success = true;
        try {
            if (state == 0) {
                initRecorder();
            }
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * 停止录音。
     *
     * @return 返回wav音频内容，或返回null表示失败。
     */
    public byte[] stop() {
        // Only while recording; otherwise cancels a start not yet handled and returns null.
        if (state != 1) {
            if (handler != null) {
                handler.removeMessages(2);
            }
            return null;
        }

        // Cancels the queued read; after message 3 sets the state back to 2, any read that still
        // arrives returns without rescheduling.
        handler.removeMessages(4);

        byte[] content = null;
        if (pcmBuffer != null) {
            byte[] pcmBytes = pcmBuffer.toByteArray();
            // The second size adds the 36 header bytes after its own field; with 32000 PCM bytes,
            // one second at the byte rate of 32000, it is 32036, and the returned array holds
            // 32044 bytes.
            byte[] header = wavHeader(pcmBytes.length, pcmBytes.length + 36, 16000L, 1, 32000L);
            ByteBuffer bb = ByteBuffer.allocate(header.length + pcmBytes.length);
            bb.put(header, 0, header.length);
            ((Buffer) bb).position(header.length);
            bb.put(pcmBytes, 0, pcmBytes.length);
            content = bb.array();
        }

        // The recorder is stopped asynchronously; the returned bytes are already in a separate
        // array.
        handler.sendEmptyMessage(3);
        return content;
    }

    protected void initRecorder(){
        if (state != 0) {
            return;
        }

        if (recorder == null) {
            recorder = new AudioRecord(1, 16000, 16, 2, BUFFER_SIZE);
        }

        if (pcmBuffer == null) {
            pcmBuffer = new ByteArrayOutputStream();
        }

        // Set before the thread starts, so the first start message finds the idle state and is not
        // discarded.
        state = 2;

        thread = new HandlerThread("AudioHandleThread");
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        if (state == 1 || state == 0) {
                            return;
                        }

                        try {
                            // Clearing first makes each recording start empty instead of appending
                            // to the previous one.
                            pcmBuffer.reset();
                            recorder.startRecording();
                            state = 1;
                            handler.sendEmptyMessageDelayed(4, 200L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        if (state != 1) {
                            return;
                        }

                        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                            recorder.stop();
                        }

                        state = 2;
                        break;
                    case 4:
                        if (state != 1) {
                            return;
                        }

                        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                            byte[] buffer = new byte[BUFFER_SIZE];
                            // Reads at most BUFFER_SIZE bytes; only positive counts are appended,
                            // so negative error codes and empty reads add nothing.
                            int size = recorder.read(buffer, 0, BUFFER_SIZE);
                            if (pcmBuffer != null && size > 0) {
                                pcmBuffer.write(buffer, 0, size);
                            }
                        }

                        handler.sendEmptyMessageDelayed(4, 200L);
                        break;
                    case 5:
                        if (state == 0) {
                            return;
                        }

                        // After release, state 0 makes the next start build a fresh recorder,
                        // buffer and HandlerThread; a recorder that was never initialized is kept
                        // and reused.
                        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                            recorder.stop();
                            recorder.release();
                            recorder = null;
                        }

                        if (pcmBuffer != null) {
                            try {
                                pcmBuffer.close();
                            } catch (Exception e) {
                            }

                            pcmBuffer = null;
                        }

                        state = 0;
                        break;
                }
            }
        };
    }

    // 计算WAV的头部
    private byte[] wavHeader(long dataLength, long totalLength, long sampleRate, int channels, long byteRate) {
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        // Multi-byte fields are written little-endian, lowest byte first: a total of 32036 gives
        // 36, 125, 0, 0 in bytes 4 to 7.
        header[4] = (byte) (totalLength & 255L);
        header[5] = (byte) (totalLength >> 8 & 255L);
        header[6] = (byte) (totalLength >> 16 & 255L);
        header[7] = (byte) (totalLength >> 24 & 255L);
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (sampleRate & 255L);
        header[25] = (byte) (sampleRate >> 8 & 255L);
        header[26] = (byte) (sampleRate >> 16 & 255L);
        header[27] = (byte) (sampleRate >> 24 & 255L);
        header[28] = (byte) (byteRate & 255L);
        header[29] = (byte) (byteRate >> 8 & 255L);
        header[30] = (byte) (byteRate >> 16 & 255L);
        header[31] = (byte) (byteRate >> 24 & 255L);
        header[32] = 2;
        header[33] = 0;
        header[34] = 16;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        header[40] = (byte) (dataLength & 255L);
        header[41] = (byte) (dataLength >> 8 & 255L);
        header[42] = (byte) (dataLength >> 16 & 255L);
        header[43] = (byte) (dataLength >> 24 & 255L);
        return header;
    }
}
