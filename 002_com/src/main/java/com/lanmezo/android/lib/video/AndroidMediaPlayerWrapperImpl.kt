/*
 * Wraps an Android MediaPlayer behind the MediaPlayerWrapper contract and keeps its own copy of
 * the player's lifecycle state. Calls made in a state the player would reject are either ignored
 * or turned into IllegalStateException before they reach the player. A caller moves it through
 * setDataSource, then prepare, then start once the prepared callback has fired; pause, stop and
 * seekTo follow, reset returns it to the start, and release ends its use. Every method that
 * changes the state does so under one ReentrantLock. The player's own callbacks update that same
 * state under the lock before they notify the optional listeners.
 */
package com.lanmezo.android.lib.video

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.lanmezo.android.lib.video.MediaPlayerWrapper.VideoState
import com.tencent.ngg.utils.Logger2
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AndroidMediaPlayerWrapperImpl : MediaPlayerWrapper() {
    private val TAG = "AndroidMediaPlayerWrapperImpl"

    /**
     * Starts at IDLE, and every transition check below reads this value instead of asking the
     * player.
     */
    private val currentState: AtomicReference<VideoState> by lazy {
        AtomicReference<VideoState>().apply { set(VideoState.IDLE) }
    }

    private val mainThreadHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Held across each check and the player call it permits, so two threads cannot both pass the
     * same state check before either one updates the state.
     */
    private val lock: ReentrantLock by lazy {
        ReentrantLock()
    }

    /**
     * Built on first use with its listeners bound to the onInternal callbacks, so any member that
     * touches mediaPlayer creates the player if it does not exist yet, even a plain getter such as
     * getVideoWidth.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer().apply {
            setScreenOnWhilePlaying(true)
            setOnPreparedListener(::onInternalPrepared)
            setOnBufferingUpdateListener(::onInternalBufferingUpdate)
            setOnInfoListener(::onInternalInfo)
            setOnErrorListener(::onInternalError)
            setOnCompletionListener(::onInternalCompletion)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Reads the atomic value without taking the lock, so the answer can change before a following
     * locked call runs.
     */
    override fun isPreparing(): Boolean {
        val currentState = this.currentState.get()
        return currentState == VideoState.PREPARING
    }

    /**
     * The pass-through getters and setters from here to setVolume do no state check and go
     * straight to the player.
     */
    override fun getVideoWidth(): Int
        = mediaPlayer.videoWidth

    override fun getVideoHeight(): Int
        = mediaPlayer.videoHeight

    override fun isPlaying(): Boolean
        = mediaPlayer.isPlaying

    override fun setLooping(value: Boolean) {
        mediaPlayer.isLooping = value
    }

    override fun isLooping(): Boolean
        = mediaPlayer.isLooping

    /**
     * Dimensions always come from the player, so values passed to either setter are dropped.
     */
    override fun setVideoWidth(value: Int) {
        // ignore
    }

    override fun setVideoHeight(value: Int) {
        // ignore
    }

    override fun getCurrentPosition(): Long
        = mediaPlayer.currentPosition.toLong()

    /**
     * Asks the player only in states after preparation; while IDLE, INITIALIZED or PREPARING, for
     * example, it returns 0 without touching the player.
     */
    override fun getDuration(): Long
        {
            lock.withLock {
                when (currentState.get()) {
                    VideoState.PREPARED,
                    VideoState.STARTED,
                    VideoState.PAUSED,
                    VideoState.STOPPED,
                    VideoState.PLAYBACK_COMPLETED -> {
                        return mediaPlayer.duration.toLong()
                    }
                    else -> {
                        // do nothing
                    }
                }
                return 0L
            }
        }

    override fun setSurface(surface: Surface) {
        mediaPlayer.setSurface(surface)
    }

    /**
     * Accepted only from IDLE, so loading a second URL needs reset first. The state moves to
     * INITIALIZED only after the player accepted the URL, so if the player's setDataSource throws,
     * the state stays IDLE.
     */
    override fun setDataSource(url: String) {
        Logger2.logDebugTagged(TAG, "setDataSource at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "setDataSource url:$url, currentState:$currentState this:$this")
            when (currentState.get()) {
                VideoState.IDLE -> {
                    mediaPlayer.setDataSource(url)
                    currentState.set(VideoState.INITIALIZED)
                }
                else -> {
                    throw IllegalStateException("setDataSource called in state $currentState")
                }
            }
        }
        Logger2.logDebugTagged(TAG, "setDataSource at [${Thread.currentThread()}]<<")
    }

    /**
     * Starts asynchronous preparation from INITIALIZED or STOPPED and returns while the state is
     * still PREPARING. Only onInternalPrepared moves the state on, so callers must wait for that
     * callback before calling start.
     */
    override fun prepare() {
        Logger2.logDebugTagged(TAG, "prepare at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                VideoState.INITIALIZED,
                VideoState.STOPPED -> {
                    Logger2.logDebugTagged(TAG, "prepare, currentState:$currentState")
                    mediaPlayer.prepareAsync()
                    currentState.set(VideoState.PREPARING)
                }
                else -> {
                    throw IllegalStateException("prepare called in illegal state $currentState")
                }
            }
        }
        Logger2.logDebugTagged(TAG, "prepare at [${Thread.currentThread()}]<<")
    }

    /**
     * A repeated start while STARTED only logs. From PREPARED, PAUSED or PLAYBACK_COMPLETED it
     * plays, so a finished clip is replayed by calling start again.
     */
    override fun start() {
        Logger2.logDebugTagged(TAG, "start at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                VideoState.STARTED -> {
                    Logger2.logDebugTagged(TAG, "start, already playing.")
                }
                VideoState.IDLE,
                VideoState.INITIALIZED,
                VideoState.PREPARING,
                VideoState.STOPPED -> {
                    throw IllegalStateException("start called in illegal state $currentState")
                }
                VideoState.PREPARED,
                VideoState.PAUSED,
                VideoState.PLAYBACK_COMPLETED -> {
                    Logger2.logDebugTagged(TAG, "start, currentState:$currentState, starting playback.")
                    mediaPlayer.start()
                    currentState.set(VideoState.STARTED)
                }
                else -> {
                    throw IllegalStateException("start called in illegal state $currentState")
                }
            }
        }
        Logger2.logDebugTagged(TAG, "start at [${Thread.currentThread()}]<<")
    }

    /**
     * Ignored in IDLE, STOPPED and ERROR, so callers may pause without checking first. From the
     * listed states it sets PAUSED, and any other state, such as INITIALIZED or END, throws.
     */
    override fun pause() {
        Logger2.logDebugTagged(TAG, "pause at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                VideoState.IDLE,
                VideoState.STOPPED,
                VideoState.ERROR -> {
                    Logger2.logDebugTagged(TAG, "pause ignored, currentState:$currentState")
                }
                VideoState.PREPARING,
                VideoState.PREPARED,
                VideoState.STARTED,
                VideoState.PAUSED,
                VideoState.PLAYBACK_COMPLETED -> {
                    Logger2.logDebugTagged(TAG, "pause, currentState:$currentState")
                    mediaPlayer.pause()
                    currentState.set(VideoState.PAUSED)
                }
                else -> {
                    throw IllegalStateException("pause called in illegal state $currentState")
                }
            }
        }
        Logger2.logDebugTagged(TAG, "pause at [${Thread.currentThread()}]<<")
    }

    /**
     * Ignored in IDLE and ERROR. Otherwise the state becomes STOPPED, after which prepare must run
     * again before start is accepted.
     */
    override fun stop() {
        Logger2.logDebugTagged(TAG, "stop at [${Thread.currentThread()}]>>")

        lock.withLock {
            when (currentState.get()) {
                VideoState.IDLE,
                VideoState.ERROR -> {
                    Logger2.logDebugTagged(TAG, "stop ignored, currentState:$currentState")
                }
                VideoState.PREPARING,
                VideoState.PREPARED,
                VideoState.STARTED,
                VideoState.PAUSED,
                VideoState.STOPPED,
                VideoState.PLAYBACK_COMPLETED -> {
                    Logger2.logDebugTagged(TAG, "stop, currentState:$currentState")
                    mediaPlayer.stop()
                    currentState.set(VideoState.STOPPED)
                }
                else -> {
                    throw IllegalStateException("stop called in illegal state $currentState")
                }
            }
        }
        Logger2.logDebugTagged(TAG, "stop at [${Thread.currentThread()}]<<")
    }

    /**
     * Runs in any state without a check and returns the wrapper to IDLE, the only state that
     * setDataSource accepts.
     */
    override fun reset() {
        Logger2.logDebugTagged(TAG, "reset at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "reset, currentState:$currentState")
            mediaPlayer.reset()
            currentState.set(VideoState.IDLE)
        }
        Logger2.logDebugTagged(TAG, "reset at [${Thread.currentThread()}]<<")
    }

    /**
     * END matches none of the accepting branches, so a later setDataSource, prepare, start, pause,
     * stop or seekTo throws.
     */
    override fun release() {
        Logger2.logDebugTagged(TAG, "release at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "release, currentState:$currentState")
            mediaPlayer.release()
            currentState.set(VideoState.END)
        }
        Logger2.logDebugTagged(TAG, "release at [${Thread.currentThread()}]<<")
    }

    /**
     * Allowed in the same four states for which isReadyForPlayback returns true.
     */
    override fun seekTo(position: Long) {
        Logger2.logDebugTagged(TAG, "seekTo at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                VideoState.STARTED,
                VideoState.PAUSED,
                VideoState.PREPARED,
                VideoState.PLAYBACK_COMPLETED -> {
                    Logger2.logDebugTagged(TAG, "seekTo, currentState:$currentState")
                    // The Long position is narrowed with toInt, so a value above Int.MAX_VALUE
                    // wraps; for example, 2147483648 becomes -2147483648.
                    mediaPlayer.seekTo(position.toInt())
                }
                else -> {
                    throw IllegalStateException("seekTo called in illegal state $currentState")
                }
            }
        }
        Logger2.logDebugTagged(TAG, "seekTo at [${Thread.currentThread()}]<<")
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    /**
     * True for PREPARED, STARTED, PAUSED and PLAYBACK_COMPLETED, the states where start plays or
     * is a no-op, and where seekTo reaches the player.
     */
    override fun isReadyForPlayback(): Boolean
        {
            Logger2.logDebugTagged(TAG, "isReadyForPlayback at [${Thread.currentThread()}]>>")
            val result = lock.withLock {
                val tmp = when (currentState.get()) {
                    VideoState.PREPARED,
                    VideoState.STARTED,
                    VideoState.PAUSED,
                    VideoState.PLAYBACK_COMPLETED -> true
                    else -> false
                }
                Logger2.logDebugTagged(TAG, "isReadyForPlayback:$tmp currentState:${currentState.get()}>>")
                tmp
            }
            Logger2.logDebugTagged(TAG, "isReadyForPlayback at [${Thread.currentThread()}]<<")
            return result
        }

    /**
     * Sets PREPARED under the lock and calls the listener after the lock is released. The listener
     * therefore sees the new state and can call start directly.
     */
    private fun onInternalPrepared(mp: MediaPlayer) {
        Logger2.logDebugTagged(TAG, "onInternalPrepared at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "onInternalPrepared, currentState:$currentState")
            currentState.set(VideoState.PREPARED)
        }
        onPrepared?.invoke(this)
        Logger2.logDebugTagged(TAG, "onInternalPrepared at [${Thread.currentThread()}]<<")
    }

    /**
     * Forwards the player's buffering percentage unchanged and leaves the state alone.
     */
    private fun onInternalBufferingUpdate(mp: MediaPlayer, percent: Int) {
        Logger2.logDebugTagged(TAG, "onInternalBufferingUpdate percent:$percent")
        onBufferingUpdate?.invoke(this, percent)
    }

    /**
     * PLAYBACK_COMPLETED lets start replay the clip and lets seekTo run.
     */
    private fun onInternalCompletion(mp: MediaPlayer) {
        Logger2.logDebugTagged(TAG, "onInternalCompletion at [${Thread.currentThread()}]>>")
        lock.withLock {
            currentState.set(VideoState.PLAYBACK_COMPLETED)
        }
        onCompletion?.invoke(this)
        Logger2.logDebugTagged(TAG, "onInternalCompletion at [${Thread.currentThread()}]<<")
    }

    /**
     * In ERROR, pause and stop are ignored and reset returns the wrapper to IDLE. Returning true
     * tells MediaPlayer the error was handled, so it does not also call the completion listener.
     */
    private fun onInternalError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger2.logDebugTagged(TAG, "onInternalError at [${Thread.currentThread()}]>>")
        lock.withLock {
            currentState.set(VideoState.ERROR)
        }
        onError?.invoke(this, what, extra)
        Logger2.logDebugTagged(TAG, "onInternalError at [${Thread.currentThread()}]<<")
        return true
    }

    /**
     * Forwards info events and returns false, which reports them to MediaPlayer as not handled.
     */
    private fun onInternalInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger2.logDebugTagged(TAG, "onInternalInfo what:$what extra:$extra at [${Thread.currentThread()}]>>")
        onInfo?.invoke(this, what, extra)
        return false
    }
}
