/*
 * Wraps an ExoMediaPlayer behind MediaPlayerWrapper and keeps its own copy of the player's
 * lifecycle state in currentState, so callers get the state rules of the platform MediaPlayer.
 * Each control call (setDataSource, prepare, start, pause, stop, seekTo) checks that state under
 * one lock, forwards to the player and records the next state. A call made in the wrong state
 * throws when JYVideoManager.isDebug() is set and is otherwise dropped, except where a branch says
 * otherwise. Player events come back through the onInternal* methods, which update the state under
 * the same lock and then call the base class listener properties. The normal order is
 * setDataSource, prepare, the prepared callback, then start, pause or seekTo, and finally stop,
 * reset or release.
 */
package com.lanmezo.android.lib.video

import android.annotation.TargetApi
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.google.android.exoplayer2.ext.mediaplayer.ExoMediaPlayer
import com.google.android.exoplayer2.ext.mediaplayer.MediaPlayerInterface
import com.tencent.ngg.utils.Logger2
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The Context is used only when the lazy mediaPlayer is first built, so no player exists until a
 * method touches it.
 */
@TargetApi(16)
class ExoPlayerWrapperImpl(context: Context) : MediaPlayerWrapper() {
    private val TAG = "ExoPlayerWrapperImpl"

    // MediaPlayer运行时状态
    private val currentState by lazy {
        // Starts as IDLE and is written only while lock is held. Being atomic lets the unlocked
        // readers isPreparing and isReadyForPlayback see the latest value.
        AtomicReference(MediaPlayerWrapper.VideoState.IDLE)
    }

    override fun isPreparing(): Boolean
        = MediaPlayerWrapper.VideoState.PREPARING === currentState.get()

    private val mainThreadHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val lock by lazy {
        // Keeps each state check and its player call together, so two threads cannot both pass the
        // same check before either records its new state. Because the lock is reentrant, a
        // listener that runs on a thread already holding it can still take it.
        ReentrantLock()
    }

    private val mediaPlayer by lazy {
        // The listeners are attached once, when the player is built. Every player event goes
        // through an onInternal* method, which records the state before outside listeners are
        // told.
        ExoMediaPlayer(context).apply {
            // 避免播放期间息屏
            setScreenOnWhilePlaying(true)

            setOnPreparedListener {
                onInternalPrepared(it)
            }

            setOnBufferingUpdateListener { mp, percent ->
                onInternalBufferingUpdate(mp, percent)
            }

            setOnInfoListener { mp, what, extra ->
              onInternalInfo(mp, what, extra)
            }

            setOnErrorListener { mp, what, extra ->
                onInternalError(mp, what, extra)
            }

            setOnCompletionListener {
                onInternalCompletion(it)
            }

            setOnVideoSizeChangedListener { mp, width, height ->
                onVideoSizeChanged(mp, width, height)
            }
        }
    }

    /**
     * Reads the player directly, with no lock and no state check.
     */
    override fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    override fun getDuration(): Long {
        // Asks the player only in states where media has been loaded and otherwise returns 0. For
        // example, between prepare and the prepared callback the state is PREPARING, so this
        // returns 0.
        lock.withLock {
            return when (currentState.get()) {
                MediaPlayerWrapper.VideoState.PREPARED,
                MediaPlayerWrapper.VideoState.STARTED,
                MediaPlayerWrapper.VideoState.PAUSED,
                MediaPlayerWrapper.VideoState.STOPPED,
                MediaPlayerWrapper.VideoState.PLAYBACK_COMPLETED -> mediaPlayer.duration
                else -> 0
            }
        }
    }

    /**
     * Answers from the player itself, not from currentState.
     */
    override fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying
    }

    override fun setSurface(surface: Surface) {
        mediaPlayer.setSurface(surface)
    }

    override fun setLooping(looping: Boolean) {
        mediaPlayer.isLooping = looping
    }

    override fun isLooping(): Boolean {
        return mediaPlayer.isLooping
    }

    override fun getVideoWidth(): Int {
        return mediaPlayer.videoWidth
    }

    override fun setVideoWidth(videoWidth: Int){

    }


    override fun getVideoHeight(): Int {
        return mediaPlayer.videoHeight
    }


    override fun setVideoHeight(videoHeight: Int){

    }



    /**
     * Accepted only from IDLE or STOPPED and moves to INITIALIZED. Two calls in a row therefore
     * reject the second one, and reset is the way to return to IDLE for a new URL.
     */
    override fun setDataSource(url: String) {
        Logger2.logDebugTagged(TAG, "setDataSource at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "setDataSource url:$url, currentState:$currentState this:$this")
            when (currentState.get()) {
                MediaPlayerWrapper.VideoState.IDLE,
                MediaPlayerWrapper.VideoState.STOPPED -> {
                    mediaPlayer.setDataSource(url)
                    currentState.set(MediaPlayerWrapper.VideoState.INITIALIZED)
                }
                else -> {
                    // In non-debug builds the call returns with neither the player nor the state
                    // changed.
                    if (JYVideoManager.isDebug()) {
                        throw IllegalStateException("setDataSource called in state " + currentState)
                    } else {
                        return@withLock
                    }
                }
            }
        }
        Logger2.logDebugTagged(TAG, "setDataSource at [${Thread.currentThread()}]<<")
    }

    /**
     * Preparation is asynchronous: the state stays PREPARING until onInternalPrepared records
     * PREPARED.
     */
    override fun prepare() {
        Logger2.logDebugTagged(TAG, "prepare at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                MediaPlayerWrapper.VideoState.INITIALIZED, MediaPlayerWrapper.VideoState.STOPPED -> {
                    Logger2.logDebugTagged(TAG, "prepare, currentState:$currentState")
                    // onInternalPrepared needs this same lock. If the prepared event arrives on
                    // another thread, it waits until PREPARING has been stored and then overwrites
                    // it, rather than being overwritten by it.
                    mediaPlayer.prepareAsync()
                    currentState.set(MediaPlayerWrapper.VideoState.PREPARING)
                }
                else -> {
                    if (JYVideoManager.isDebug()) {
                        throw IllegalStateException("prepare called in illegal state " + currentState)
                    } else {
                        return@withLock
                    }
                }
            }
        }
        Logger2.logDebugTagged(TAG, "prepare at [${Thread.currentThread()}]<<")
    }

    /**
     * PLAYBACK_COMPLETED is accepted, so start after the end of the media plays it again. ERROR
     * and END reach the else branch.
     */
    override fun start() {
        Logger2.logDebugTagged(TAG, "start at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                MediaPlayerWrapper.VideoState.STARTED -> {
                    Logger2.logDebugTagged(TAG, "start, already playing.")
                    return@withLock
                }
                // These four states throw even in release builds, unlike the other wrappers,
                // which only throw when JYVideoManager.isDebug() is set.
                MediaPlayerWrapper.VideoState.IDLE,
                MediaPlayerWrapper.VideoState.INITIALIZED,
                MediaPlayerWrapper.VideoState.PREPARING,
                MediaPlayerWrapper.VideoState.STOPPED -> throw IllegalStateException("start called in illegal state " + currentState)
                MediaPlayerWrapper.VideoState.PLAYBACK_COMPLETED,
                MediaPlayerWrapper.VideoState.PREPARED, MediaPlayerWrapper.VideoState.PAUSED -> {
                    Logger2.logDebugTagged(TAG, "start, currentState:$currentState, starting playback.")
                    mediaPlayer.start()
                    currentState.set(MediaPlayerWrapper.VideoState.STARTED)
                }
                else -> {
                    if (JYVideoManager.isDebug()) {
                        throw IllegalStateException("start called in illegal state " + currentState)
                    } else {
                        return@withLock
                    }
                }
            }
        }
        Logger2.logDebugTagged(TAG, "start at [${Thread.currentThread()}]<<")
    }

    override fun pause() {
        Logger2.logDebugTagged(TAG, "pause at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                // Ignored before the source is prepared and after a stop, as the platform wrapper
                // ignores IDLE and STOPPED, so the state is not marked PAUSED and start, seekTo and
                // getDuration still refuse the unprepared player.
                MediaPlayerWrapper.VideoState.IDLE,
                MediaPlayerWrapper.VideoState.PREPARING,
                MediaPlayerWrapper.VideoState.STOPPED -> {
                    Logger2.logDebugTagged(TAG, "pause ignored, currentState:$currentState")
                }
                // INITIALIZED, ERROR and END fall to the else branch; every state below ends as PAUSED.
                MediaPlayerWrapper.VideoState.PREPARED,
                MediaPlayerWrapper.VideoState.STARTED,
                MediaPlayerWrapper.VideoState.PAUSED,
                MediaPlayerWrapper.VideoState.PLAYBACK_COMPLETED -> {
                    Logger2.logDebugTagged(TAG, "pause, currentState:$currentState")
                    mediaPlayer.pause()
                    currentState.set(MediaPlayerWrapper.VideoState.PAUSED)
                }
                else -> {
                    if (JYVideoManager.isDebug()) {
                        throw IllegalStateException("pause called in illegal state " + currentState)
                    } else {
                        return@withLock
                    }
                }
            }
        }
        Logger2.logDebugTagged(TAG, "pause at [${Thread.currentThread()}]<<")
    }

    /**
     * Any state from PREPARING on stops the real player. From STOPPED, both setDataSource and
     * prepare are allowed again.
     */
    override fun stop() {
        Logger2.logDebugTagged(TAG, "stop at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                MediaPlayerWrapper.VideoState.PREPARING,
                MediaPlayerWrapper.VideoState.PREPARED,
                MediaPlayerWrapper.VideoState.STARTED,
                MediaPlayerWrapper.VideoState.PAUSED,
                MediaPlayerWrapper.VideoState.PLAYBACK_COMPLETED -> {
                    Logger2.logDebugTagged(TAG, "stop, currentState:$currentState")
                    mediaPlayer.stop()
                    currentState.set(MediaPlayerWrapper.VideoState.STOPPED)
                }
                // In these three states only the recorded state changes, and the player is not
                // called. INITIALIZED and ERROR go to the else branch.
                MediaPlayerWrapper.VideoState.IDLE,
                MediaPlayerWrapper.VideoState.STOPPED,
                MediaPlayerWrapper.VideoState.END-> currentState.set(MediaPlayerWrapper.VideoState.STOPPED)
                else -> {
                    if (JYVideoManager.isDebug()) {
                        throw IllegalStateException("stop called in illegal state " + currentState)
                    } else {
                        return@withLock
                    }
                }
            }
        }
        Logger2.logDebugTagged(TAG, "stop at [${Thread.currentThread()}]<<")
    }

    /**
     * Runs in every state without a check, and always ends in IDLE. It is the only call here that
     * moves out of ERROR to a state where setDataSource works again.
     */
    override fun reset() {
        Logger2.logDebugTagged(TAG, "reset at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "reset, currentState:$currentState")
            mediaPlayer.reset()
            currentState.set(MediaPlayerWrapper.VideoState.IDLE)
        }
        Logger2.logDebugTagged(TAG, "reset at [${Thread.currentThread()}]<<")
    }

    /**
     * Also has no state check, and it builds the lazy player first if nothing has used it yet.
     * After END, stop and reset are the only calls whose state check lets them change the state.
     */
    override fun release() {
        Logger2.logDebugTagged(TAG, "release at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "release, currentState:$currentState")
            mediaPlayer.release()
            currentState.set(MediaPlayerWrapper.VideoState.END)
        }
        Logger2.logDebugTagged(TAG, "release at [${Thread.currentThread()}]<<")
    }

    /**
     * The state is left unchanged and the position is passed to the player as given. The accepted
     * states are the same ones that isReadyForPlayback reports as ready.
     */
    override fun seekTo(position: Long) {
        Logger2.logDebugTagged(TAG, "seekTo at [${Thread.currentThread()}]>>")
        lock.withLock {
            when (currentState.get()) {
                MediaPlayerWrapper.VideoState.STARTED,
                MediaPlayerWrapper.VideoState.PAUSED,
                MediaPlayerWrapper.VideoState.PREPARED,
                MediaPlayerWrapper.VideoState.PLAYBACK_COMPLETED -> {
                    Logger2.logDebugTagged(TAG, "seekTo, currentState:$currentState")
                    mediaPlayer.seekTo(position)
                }
                else -> {
                    if (JYVideoManager.isDebug()) {
                        throw IllegalStateException("seekTo called in illegal state " + currentState)
                    } else {
                        return@withLock
                    }
                }
            }
        }
        Logger2.logDebugTagged(TAG, "seekTo at [${Thread.currentThread()}]<<")
    }

    /**
     * Forwarded with no lock and no state check.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    /**
     * Reads the state without the lock. It matches getDuration's states except STOPPED, which has
     * a duration but is not ready to play.
     */
    override fun isReadyForPlayback(): Boolean {
        return when (currentState.get()) {
            MediaPlayerWrapper.VideoState.PREPARED,
            MediaPlayerWrapper.VideoState.STARTED,
            MediaPlayerWrapper.VideoState.PAUSED,
            MediaPlayerWrapper.VideoState.PLAYBACK_COMPLETED -> true
            else -> false
        }
    }

    /**
     * Sets PREPARED whatever the current state is. The listener receives the wrapper, not the
     * player, and is called after the lock is released, so the listener runs without holding it.
     */
    internal fun onInternalPrepared(mp: MediaPlayerInterface) {
        Logger2.logDebugTagged(TAG, "onInternalPrepared at [${Thread.currentThread()}]>>")
        lock.withLock {
            Logger2.logDebugTagged(TAG, "onInternalPrepared, currentState:$currentState")
            currentState.set(MediaPlayerWrapper.VideoState.PREPARED)
        }
        onPrepared?.invoke(this)
        Logger2.logDebugTagged(TAG, "onInternalPrepared at [${Thread.currentThread()}]<<")
    }

    /**
     * The progress percentage is passed on unchanged and the state is not touched.
     */
    internal fun onInternalBufferingUpdate(mp: MediaPlayerInterface, percent: Int) {
        onBufferingUpdate?.invoke(this, percent)
    }

    /**
     * From PLAYBACK_COMPLETED, start, pause, seekTo and stop are all accepted again. As with the
     * other callbacks, the listener runs outside the lock.
     */
    internal fun onInternalCompletion(mp: MediaPlayerInterface) {
        Logger2.logDebugTagged(TAG, "onInternalCompletion at [${Thread.currentThread()}]>>")
        lock.withLock {
            // 目前默认不自动Release
            currentState.set(MediaPlayerWrapper.VideoState.PLAYBACK_COMPLETED)
        }
        onCompletion?.invoke(this)
        Logger2.logDebugTagged(TAG, "onInternalCompletion at [${Thread.currentThread()}]<<")
    }

    /**
     * Records ERROR, from which start, pause, seekTo and stop go to their else branches until
     * reset or release. Returning true follows the MediaPlayer listener convention of marking the
     * error as handled.
     */
    internal fun onInternalError(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean {
        Logger2.logDebugTagged(TAG, "onInternalError at [${Thread.currentThread()}]>>")
        lock.withLock {
            // 目前默认不自动Release
            currentState.set(MediaPlayerWrapper.VideoState.ERROR)
        }
        onError?.invoke(this, what, extra)
        Logger2.logDebugTagged(TAG, "onInternalError at [${Thread.currentThread()}]<<")
        return true
    }

    /**
     * Info events leave the state as it is. Returning false follows the MediaPlayer convention of
     * reporting the event as not handled.
     */
    internal fun onInternalInfo(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean {
        Logger2.logDebugTagged(TAG, "onInternalInfo what:$what extra:$extra at [${Thread.currentThread()}]>>")
        onInfo?.invoke(this, what, extra)
        return false
    }

    /**
     * Unlike the other callbacks, this passes on the raw player object rather than the wrapper,
     * and it does not read or change the state.
     */
    internal fun onVideoSizeChanged(mp: MediaPlayerInterface, width: Int, height: Int) {
        Logger2.logDebugTagged(TAG, "[jdoe] onVideoSizeChanged, mp: $mp, width: $width , height: $height")
        onVideoSizeChanged?.invoke(mp, width, height)
    }
}
