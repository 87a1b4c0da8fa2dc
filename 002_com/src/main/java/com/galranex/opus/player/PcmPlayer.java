/*
 * Streams decoded PCM to an AudioTrack while later audio is still arriving. configure sets the
 * format and minBufferSize; playPCM accepts chunks only for the current playUniqueId, splits them
 * into fixed-size PcmBuffers on dataQueue, creates the track on first use and starts a
 * PlayAudioThread. That thread writes each full buffer to the track, arms a 3-second timeout when
 * the head buffer is still partial, and ends after a last buffer or, once finishPlayThread allows
 * it, on an empty queue. dataQueue is shared between threads and guarded by locking on itself;
 * results reach a weakly held PlayerCallback.
 */
package com.galranex.opus.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import com.galranex.opus.encode.AudioParam;
import com.tencent.ngg.ttsplayer.common.jce.TTSCommonData;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class PcmPlayer {

    /**
     * 回调接口
     */
    private WeakReference<PlayerCallback> callback;

    // 音频相关变量
    private AudioParam audioParam;
    /**
     * Created by prepare and released only in release; stop leaves it in place, so the next chunk
     * plays without creating a new track.
     */
    private AudioTrack audioTrack;

    // 标识播放器是否准备好。
    private boolean ready = false;

    // 队列
    private LinkedList<PcmBuffer> dataQueue = new LinkedList<>();
    // 正在执行播放的线程
    private PlayAudioThread playThread;

    // 目前正在播放的ID
    private int playUniqueId = -1;

    // 最小的buffer大小
    private int minBufferSize = 0;

    // 播放状态
    private int playState = 0;

    // 处理超时类型
    private Handler handler;
    /**
     * Runs on the handler thread 3 seconds after the play thread meets a partial buffer; if no
     * later write removed it and the state is still 2, stop clears the queue and asks the thread
     * to exit.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "播放没有数据超时，停止播放!, isPlaying : " + getPlayState());
            if (isPlaying()) {
                stop();
            }
        }
    };

    public PcmPlayer() {
    }

    // ===========================================公开API================================================

    public boolean isPlaying() {
        // State 2 is set only by startPlayback; 1 is set by prepare, stop and a finished thread,
        // and 0 by release.
        return playState == 2;
    }

    public int getPlayUniqueId() {
        return playUniqueId;
    }

    public boolean playPCM(TTSCommonData data, Pair<Integer, short[]> playData, int playId) {
        // Chunks tagged with another play id are dropped, so audio from a superseded request
        // cannot enter the queue.
        if (getPlayUniqueId() != playId) {
            return false;
        }

        // Empty chunks are rejected unless they are the last; a last chunk with no samples still
        // passes through to start playback, though enqueueSamples adds nothing for null samples.
        if (!data.isLast && (playData == null || playData.second == null || playData.second.length == 0)) {
            return false;
        }

        Logger2.logDebugTagged("TTSPlayer_PCMPlayer", " playPCM, sessionId: " + data.sessionId + ", playId: " + String.valueOf(playData == null ? null : playData.first) + " ,isLast: " + data.isLast);

        // 将数据放到队列中
        enqueueDecoded(playData, data.isLast);

        // 1. 初始化播放器.
        if (!prepare()) {
            // Samples already enqueued stay queued when the track cannot be created.
            return false;
        }

        // 2. 开始播放
        if (getPlayState() == 1) {
            // Only state 1 starts the thread here; while already playing, the running thread
            // simply picks the new samples up from the queue.
            startPlayback();
        }
        return true;
    }

    public void setCallback(PlayerCallback listener) {
        // A null listener leaves any earlier callback in place. It is held weakly, so the caller
        // must keep its own reference for callbacks to arrive.
        if (listener != null) {
            this.callback = new WeakReference<>(listener);
        }
    }

    public void configure(long sampleRate, long channel) {
        AudioParam param = new AudioParam();
        param.sampleRate = (int) sampleRate;
        // Any value other than 1 selects stereo; the encoding is always 16-bit PCM.
        param.channelConfig = (channel == 1L) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        param.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        setAudioParam(param);
    }

    // ==========================================一些设置方法==================================================

    public void setPlayUniqueId(int id) {
        playUniqueId = id;
    }

    private void setAudioParam(AudioParam param) {
        audioParam = param;
        // This one value becomes both the AudioTrack buffer size and the sample count of every
        // PcmBuffer, so it fixes the chunking unit for the whole queue.
        minBufferSize = AudioTrack.getMinBufferSize(audioParam.sampleRate, audioParam.channelConfig, audioParam.audioFormat);
    }

    private void enqueueDecoded(Pair<Integer, short[]> pair, boolean isLast) {
        Integer decodeId = pair == null ? null : pair.first;
        short[] samples = pair == null ? null : pair.second;
        Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "setDataSource -> sessionId : isLast : " + isLast + ", decodeId : " + decodeId
                + ", seq : " + decodeId);

        // 将数据设置到队列当中
        synchronized (dataQueue) {
            // The queue lock keeps the play thread from polling a buffer while its tail is still
            // being filled.
            enqueueSamples(samples, isLast);
        }
    }

    // ==============================内部使用的一些方法=======================================================

    private void enqueueSamples(short[] samples, boolean isLast) {

        // Null samples add nothing, even for a last chunk, so the last flag reaches the queue only
        // when samples come with it.
        if (samples == null) {
            return;
        }

        if (dataQueue.isEmpty()) {
            // With an empty queue the samples are cut into new buffers. Example: minBufferSize
            // 1000 and 2500 samples give buffers of 1000, 1000 and 500; if isLast, fill pads the
            // third with zeros to 1000 and returns 1000, so start reaches 3000 and the loop ends.
            int start = 0;

            while (start < samples.length) {
                PcmBuffer buffer = new PcmBuffer(minBufferSize);
                dataQueue.offer(buffer);

                int fillSize = buffer.fill(samples, start, isLast);
                start += fillSize;
            }
        } else {
            int start = 0;

            // 先填充队列最后一个缓冲
            PcmBuffer buffer = dataQueue.getLast();
            // The tail buffer may be partial, so it is topped up before new buffers are added; a
            // full tail takes 0 samples but still receives this chunk's isLast flag.
            int fillSize = buffer.fill(samples, start, isLast);
            start += fillSize;

            while (start < samples.length) {
                buffer = new PcmBuffer(minBufferSize);
                dataQueue.offer(buffer);

                fillSize = buffer.fill(samples, start, isLast);
                start += fillSize;
            }
        }
    }

    private boolean prepare() {
        if (audioParam == null) {
            return false;
        }

        // Once ready, the existing track is reused and the state is left untouched.
        if (ready) {
            return true;
        }

        try {
            createAudioTrack();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        ready = true;
        Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "prepare mPlayUniqueId: " + playUniqueId);

        // State 3 is kept as it is; any other state becomes 1 so that playPCM can start playback.
        if (playState == 3) {
            return true;
        }

        setPlayState(1);
        return true;
    }

    public boolean release() {
        // The thread is captured before stop clears playThread, so release can wait for it to
        // finish with the track before the track is released.
        PlayAudioThread thread = playThread;
        stop();
        // Joining from the play thread itself would wait on its own end, hence the check; an
        // interrupt ends the wait early and sets the interrupt flag again.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        releaseAudioTrack();
        ready = false;
        setPlayState(0);
        Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "release, mPlayUniqueId: " + playUniqueId);
        return true;
    }

    /**
     * 开始播放
     * @return 是否成功开始了播放。
     */
    private boolean startPlayback() {
        if (isPlaying()) {
            return true;
        }

        if (!ready) {
            return false;
        }

        // States 1 and 3 both move to 2 and start the thread; state 0 does nothing yet still
        // returns true.
        switch (playState) {
            case 1:
                setPlayState(2);
                startPlayThread();

                Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "play is mPlayUniqueId: " + playUniqueId);
                break;
            case 3:
                setPlayState(2);
                startPlayThread();
                Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "prepare is mPlayUniqueId:" + playUniqueId);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 停止播放
     * @return 停止播放是否成功
     */
    public boolean stop() {
        // Before prepare, or after release, stop does nothing and reports false.
        if (!ready) {
            return false;
        }

        // The state is set to 1 and playThread cleared, so when the old thread finishes,
        // onPlayComplete finds it is no longer the current thread and leaves state and queue
        // alone.
        setPlayState(1);
        stopPlayThread();
        synchronized (dataQueue) {
            dataQueue.clear();
        }
        return true;
    }

    public int getPlayState() {
        return playState;
    }

    private synchronized void setPlayState(int newState) {
        playState = newState;
    }

    private void createAudioTrack() {
        // MODE_STREAM lets the play thread keep writing buffers as they arrive, with minBufferSize
        // as the track's buffer size.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioParam.sampleRate, audioParam.channelConfig, audioParam.audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
    }

    private void releaseAudioTrack() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * 开始播放AudioTrack
     */
    private synchronized void startPlayThread() {
        // A call while a thread exists only logs; the existing thread keeps draining the queue.
        if (playThread == null) {
            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "PlayAudioThread, create.");
            playThread = new PlayAudioThread();

            // onReady is posted 40 ms later on the thread pool, and only when samples are already
            // queued; starting on an empty queue reports no onReady.
            if (!dataQueue.isEmpty()) {
                ThreadPool.getInstance().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyStart();
                    }
                }, 40L);
            }
            playThread.start();
        } else {
            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "mPlayAudioThread is not null:" + playUniqueId + " playState:" + audioTrack.getPlayState());
        }
    }

    /**
     * 停止播放AudioTrack
     */
    private void stopPlayThread() {
        if (playThread != null) {
            // The thread sees the flag on its next loop pass, so a write already under way
            // completes before it stops the track.
            playThread.requestExit();
            playThread = null;
        }
    }

    /**
     * 结束播放线程
     */
    public void finishPlayThread() {
        // Lets the thread end on an empty queue; without it, an empty queue is polled until a last
        // buffer arrives or stop is called.
        if (playThread != null) {
            playThread.allowExit();
        }
    }

    /**
     * 用于播放音频的线程.
     */
    class PlayAudioThread extends Thread {
        /**
         * Both flags are volatile because other threads set them while run polls them.
         */
        private volatile boolean exitFlag = false;
        private volatile boolean canExitFlag = false;
        /**
         * Limits the empty-queue log message to its first six occurrences, counts 0 to 5.
         */
        private int printLogCount = 0;

        void requestExit() {
            exitFlag = true;
        }

        void allowExit() {
            canExitFlag = true;
        }

        @Override
        public void run() {
            // Outcome handed to onPlayComplete: 0 reports onFinish and -2 reports onError; it
            // stays -2 when the loop ends through exitFlag.
            int played = -2;
            try {
                // play is called only on an initialized track; a failure here stops the track and
                // reports an error without entering the loop.
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                }
            } catch (Exception e) {
                Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "play error " + e.getMessage());
                try {
                    audioTrack.stop();
                } catch (Exception ex) {
                    Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "stop error " + ex.getMessage());
                    ex.printStackTrace();
                }

                onPlayComplete(-2);
                return;
            }

            // True while a timeout is armed for a partial head buffer, so it is posted once and
            // removed once.
            boolean stopped = false;

            while (true) {
                if (exitFlag) {
                    Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "mThreadExitFlag = true ");
                    break;
                }

                try {
                    PcmBuffer buffer;
                    boolean isLast = false;
                    boolean full = false;
                    // Only full or last buffers are removed; a partial one stays queued so that
                    // enqueueSamples can keep filling it.
                    synchronized (dataQueue) {
                        buffer = dataQueue.peek();
                        if (buffer != null) {
                            isLast = buffer.isLast;
                            full = buffer.writePos == buffer.capacity;
                            if (full || isLast) {
                                dataQueue.poll();
                            }
                        }
                    }

                    if (buffer != null) {

                        if (full) {
                            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "mAudioTrack isLast:" + isLast);
                            int em = audioTrack.write(buffer.data, 0, minBufferSize);
                            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "mAudioTrack write:" + em);
                            if (stopped) {
                                getHandler().removeCallbacks(timeoutRunnable);
                                stopped = false;
                            }
                        } else if (!isLast) {
                            // A partial buffer that is not last keeps the thread looping on it,
                            // and the 3-second timeout is armed only on the first such pass.
                            if (!stopped) {
                                Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "数据还没来，等3秒, mDataQueue size: " + dataQueue.size() + ", mPlayUniqueId: " + playUniqueId);
                                getHandler().postDelayed(timeoutRunnable, 3000L);
                                stopped = true;
                            }
                        } else {
                            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "数据来，取消等3秒, mDataQueue size: " + dataQueue.size() + ", mPlayUniqueId: " + playUniqueId);
                            getHandler().removeCallbacks(timeoutRunnable);
                            stopped = false;
                        }
                    } else {
                        if (printLogCount <= 5) {
                            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "mAudioTrack size is null");
                            printLogCount++;
                        }

                        // On an empty queue the thread ends only once finishPlayThread has allowed
                        // it, reporting completion.
                        if (canExitFlag) {
                            Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "mThreadCanExitFlag PlayAudioThread has PLAY_COMPLETED, mPlayUniqueId: " + playUniqueId);
                            played = 0;
                            break;
                        }
                    }

                    // Normal end: a last buffer has been taken and nothing followed it in the
                    // queue.
                    if (!exitFlag && dataQueue.isEmpty() && isLast) {
                        Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "PlayAudioThread has PLAY_COMPLETED, mPlayUniqueId: " + playUniqueId);
                        played = 0;
                        break;
                    }
                } catch (Exception e) {
                    played = -2;
                    e.printStackTrace();
                    Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "PlayAudioThread has Exception, mPlayUniqueId: " + playUniqueId);
                    break;
                }
            }

            try {
                // The track is stopped on every way out of the loop, before the outcome is
                // reported.
                audioTrack.stop();
            } catch (Exception e) {
                Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "jdoe debug unity " + e.getMessage());
                e.printStackTrace();
            }

            onPlayComplete(played);
        }

        @Override
        public String toString() {
            return "PlayAudioThread{" +
                    "mThreadExitFlag=" + exitFlag +
                    ", mThreadCanExitFlag=" + canExitFlag +
                    ", printLogCount=" + printLogCount +
                    '}';
        }
    }

    private void onPlayComplete(int played) {
        synchronized (this) {
            // Cleanup runs only while this thread is still the current one, so a stopped thread
            // cannot clear the queue or state of a newer run.
            if (playThread == Thread.currentThread()) {
                playThread = null;
                synchronized (dataQueue) {
                    dataQueue.clear();
                }
                if (playState != 3) {
                    setPlayState(1);
                }
            }
        }

        // Callbacks are made on the play thread, outside the lock.
        if (played == 0) {
            notifyComplete();
        } else if (played == -2) {
            notifyError();
        }

        Logger2.logDebugTagged("TTSPlayer_PCMPlayer", "PlayAudioThread onPlayComplete..., mPlayUniqueId: " + playUniqueId);
    }

    //=============================调用回调 ============================================

    private void notifyStart() {
        // Each notify method calls the listener only while it is still strongly held elsewhere.
        if (callback != null) {
            PlayerCallback listener = callback.get();
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    private void notifyError() {
        if (callback != null) {
            PlayerCallback listener = callback.get();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    private void notifyComplete() {
        if (callback != null) {
            PlayerCallback listener = callback.get();
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    // ====================== 内部类=============================
    static class PcmBuffer {
        /**
         * capacity equals data.length; writePos counts samples filled so far and reaches capacity
         * once the buffer is full or padded.
         */
        int capacity;
        int writePos;
        short[] data;

        boolean isLast;

        PcmBuffer(int bufferSize) {
            capacity = bufferSize;
            data = new short[bufferSize];
        }

        // 返回本次消耗的采样数，最后一包补零时返回容量
        int fill(short[] samples, int from, boolean isLast) {
            // The flag is set even when nothing fits, so a full tail buffer can become the last
            // one.
            this.isLast = isLast;

            if (samples == null) {
                return capacity;
            }

            int remain = capacity - writePos;
            int available = samples.length - from;
            // Copies as much as both the space left and the samples left allow. Example: capacity
            // 1000, writePos 600 and 700 samples left give writeSize 400, and the other 300 go to
            // the next buffer.
            int writeSize = remain > available ? available : remain;

            System.arraycopy(samples, from, data, writePos, writeSize);
            writePos += writeSize;

            remain = capacity - writePos;
            // For the last chunk the rest is zero-filled and capacity is returned, which pushes
            // the caller's start past samples.length and ends its loop.
            if (isLast && remain > 0) {
                short[] emptyBuffer = new short[remain];
                System.arraycopy(emptyBuffer, 0, data, writePos, remain);
                writePos += remain;
                return capacity;
            }

            return writeSize;
        }
    }

    private Handler getHandler() {
        // The handler thread is created on first use and reused for every later timeout post; a
        // null looper makes this return null.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("pcmPlayer");
            thread.start();
            Looper looper = thread.getLooper();
            if (looper != null) {
                handler = new Handler(looper);
            } else {
                thread.quit();
                return null;
            }
        }
        return handler;
    }

    @Override
    public String toString() {
        return "PCMPlayer{" +
                "\n mAudioParam=" + audioParam +
                "\n mAudioTrack=" + audioTrack +
                "\n mBReady=" + ready +
                "\n mDataQueue=" + dataQueue +
                "\n mPlayUniqueId=" + playUniqueId +
                "\n mMinBufferSize=" + minBufferSize +
                "\n mPlayState=" + playState +
                "\n mPlayAudioThread=" + (playThread == null ? "null" : playThread.toString()) +
                "\n mHandler=" + handler +
                "\n" + '}';
    }
}
