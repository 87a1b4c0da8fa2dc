/*
 * Sets out the player contract that the video code works against. Subclasses implement playback
 * control, video geometry and state queries, while this base class only stores event callbacks.
 * Each setOn…Listener call replaces the single stored lambda for that event. The fields are
 * internal, so code in this module, including subclasses, can invoke them after a null check. This
 * class never invokes them itself.
 */
package com.lanmezo.android.lib.video

import android.view.Surface
import com.google.android.exoplayer2.ext.mediaplayer.MediaPlayerInterface

abstract class MediaPlayerWrapper {

    internal var onPrepared: ((MediaPlayerWrapper) -> Unit)? = null
    internal var onBufferingUpdate: ((MediaPlayerWrapper, Int) -> Unit)? = null
    internal var onCompletion: ((MediaPlayerWrapper) -> Unit)? = null
    /**
     * The error and info callbacks return a Boolean to whatever invokes them. What that result
     * means is up to the invoking code.
     */
    internal var onError: ((MediaPlayerWrapper, Int, Int) -> Boolean)? = null
    internal var onInfo: ((MediaPlayerWrapper, Int, Int) -> Boolean)? = null

    /**
     * Unlike the other callbacks, this one receives the ExoPlayer MediaPlayerInterface instead of
     * the wrapper, along with two Ints.
     */
    internal var onVideoSizeChanged: ((MediaPlayerInterface, Int, Int) -> Unit)? = null

    fun setOnPreparedListener(onPrepared: (MediaPlayerWrapper) -> Unit) {
        this.onPrepared = onPrepared
    }

    fun setOnBufferingUpdateListener(onBufferingUpdate: (MediaPlayerWrapper, Int) -> Unit) {
        this.onBufferingUpdate = onBufferingUpdate
    }

    fun setOnCompletionListener(onCompletion: (MediaPlayerWrapper) -> Unit) {
        this.onCompletion = onCompletion
    }

    fun setOnErrorListener(onError: (MediaPlayerWrapper, Int, Int) -> Boolean) {
        this.onError = onError
    }

    fun setOnInfoListener(onInfo: (MediaPlayerWrapper, Int, Int) -> Boolean) {
        this.onInfo = onInfo
    }

    fun setOnVideoSizeChangedListener(onVideoSizeChanged: (MediaPlayerInterface, Int, Int) -> Unit) {
        this.onVideoSizeChanged = onVideoSizeChanged
    }

    abstract fun getVideoWidth(): Int
    abstract fun setVideoWidth(videoWidth: Int)
    abstract fun getVideoHeight(): Int
    abstract fun setVideoHeight(videoHeight: Int)
    abstract fun isLooping(): Boolean
    abstract fun setLooping(looping: Boolean)
    abstract fun getCurrentPosition(): Long
    abstract fun getDuration(): Long
    abstract fun isPlaying(): Boolean
    abstract fun isReadyForPlayback(): Boolean
    abstract fun isPreparing(): Boolean

    abstract fun setSurface(surface: Surface)
    abstract fun setVolume(leftVolume: Float, rightVolume: Float)
    abstract fun seekTo(position: Long)
    abstract fun setDataSource(url: String)

    /**
     * Lists lifecycle states from IDLE through END and ERROR. The base class declares them but
     * holds no state field of its own.
     */
    enum class VideoState {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETED,
        END,
        ERROR
    }

    abstract fun release()
    abstract fun reset()
    abstract fun prepare()
    abstract fun start()
    abstract fun pause()
    abstract fun stop()
}
