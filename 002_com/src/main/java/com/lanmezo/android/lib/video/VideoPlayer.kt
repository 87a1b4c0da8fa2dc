/*
 * Plays a video URL into a TextureView while keeping player work off the main thread. Most
 * commands (start, pause, stop, reset, seek, release) are queued on a state thread. Player
 * callbacks and surface events run on a separate signal thread, and every client callback and view
 * change is posted to the main thread. start() blocks the state thread on two conditions of one
 * lock until a surface exists and the player has prepared, and the signal thread sets the matching
 * flags in playbackIndicator and signals. Losing the surface either tears the player down or, in
 * feedom mode, keeps it running until the next surface arrives.
 */
package com.lanmezo.android.lib.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.google.android.exoplayer2.ext.mediaplayer.MediaPlayerInterface
import com.tencent.ngg.utils.Logger2
import com.tencent.ngg.utils.ScreenUtils
import java.util.concurrent.FutureTask
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.properties.Delegates

/**
 * Registers itself as its own surface texture listener in init, so surface creation and
 * destruction drive player setup and teardown.
 */
class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener{

    /**
     * Delay in milliseconds between progress reports; progressRunnable reposts itself with it
     * while not paused.
     */
    private val PROGRESS_INTERVAL = 500L
    private val TAG = VideoPlayer::class.java.simpleName

    /** lock and conditions **/
    private val lock: ReentrantLock by lazy { ReentrantLock() }
    /**
     * Signalled by onSurfaceTextureAvailable and onSurfaceTextureDestroyed; start() waits on it
     * when no surface is available. Awaiting releases the lock, which lets the signal thread take
     * it.
     */
    private val surfaceTextureAvailableCondition: Condition by lazy { lock.newCondition() }
    /**
     * Signalled when preparation succeeds, fails, or is invalidated by setDataSource or surface
     * loss, so a start() waiting on it re-checks the player's readiness afterwards.
     */
    private val readyForPlaybackCondition: Condition by lazy { lock.newCondition() }

    /**
     * Read on the main thread when start() is about to play; when false, a prepared player is left
     * unstarted.
     */
    private var isVisibleToUser2 = true

    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Runs queued commands, which may block while waiting on the lock conditions; null after
     * release() until onAttachedToWindow recreates it.
     */
    private var stateThread: HandlerThread? = null
    private var stateThreadHandler: Handler? = null
    /**
     * Runs player callbacks and surface events so they can take the lock and signal while the
     * state thread waits; a blocked state thread could not process those signals itself.
     */
    private var signalThread: HandlerThread? = null
    private var signalThreadHandler: Handler? = null

    /**
     * Holds the prepared and surface-available flags; every read and write in this class happens
     * under lock.
     */
    private val playbackIndicator: ReadyForPlaybackIndicator by lazy {
        ReadyForPlaybackIndicator()
    }

    /**
     * Wraps the current SurfaceTexture; set in onSurfaceTextureAvailable, cleared when the texture
     * is destroyed, and handed to each new player.
     */
    private var surface: Surface? = null
    /**
     * Assigning a new player queues a release of the old one on the state thread, so callers only
     * need to assign. The initial player is built at construction with the internal listeners
     * attached.
     */
    private var mediaPlayer: MediaPlayerWrapper by Delegates.observable(createMediaPlayer()) { _, old, _ ->
        stateThreadHandler?.post{ old.release() }
    }

    /**
     * Falls back to 0 whenever the player reports it is not ready for playback, instead of
     * querying it.
     */
    val currentPosition: Long
        get() = if (mediaPlayer.isReadyForPlayback()) mediaPlayer.getCurrentPosition() else 0

    val duration: Long
        get() = if (mediaPlayer.isReadyForPlayback()) mediaPlayer.getDuration() else 0

    /**
     * Also false once isPaused has been set on the main thread, even if the player still reports
     * playing.
     */
    val isPlaying: Boolean
        get() = if (mediaPlayer.isReadyForPlayback()) mediaPlayer.isPlaying() && !isPaused else false

    /**
     * Passes straight through to the current player; the value is not stored in this class.
     */
    var isLooping: Boolean
        get() = mediaPlayer.isLooping()
        set(looping) = mediaPlayer.setLooping(looping)

    /**
     * Last percent from the player's buffering callback; it is not reset when a new player is
     * created.
     */
    var bufferPercentage = 0
        private set

    /**
     * Set on the main thread by pause, stop, completion and surface loss, and cleared when start()
     * begins playback. It makes onPause and onStop fire once, and stops progressRunnable from
     * rescheduling.
     */
    private var isPaused = false

    private fun onInternalBufferingUpdate(mp: MediaPlayerWrapper, percent: Int) {
        bufferPercentage = percent
    }

    private fun onInternalPrepared(mp: MediaPlayerWrapper) {
        // Moves to the signal thread before taking the lock, so the player's callback thread never
        // blocks on it.
        signalThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "onInternalPrepared at [${Thread.currentThread()}] vw: ${mp.getVideoWidth()}, vh: ${mp.getVideoHeight()}>>")
            lock.withLock {
                playbackIndicator.setPrepared(true)

                // If either check fails, no signal is sent here and a waiting start() stays
                // blocked until another signal arrives.
                if (playbackIndicator.isReadyForPlayback() && mediaPlayer.isReadyForPlayback()) {
                    Logger2.logDebugTagged(TAG, "notify ready for playback")
                    readyForPlaybackCondition.signal()
                }
            }
            // 回调给UI
            mainHandler.post{
                onPrepared?.invoke()
                // Passing the real dimensions avoids updateVideoSize's fallback to the player's
                // size.
                updateVideoSize(mp.getVideoWidth(), mp.getVideoHeight())
            }
            Logger2.logDebugTagged(TAG, "onInternalPrepared at [${Thread.currentThread()}]<<")
        }
    }

    /**
     * Returning true marks every info event as handled; rendering start also keeps the screen on
     * and reports a start not made by the user.
     */
    private fun onInternalInfo(mp: MediaPlayerWrapper, what:Int, extra:Int): Boolean{
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            //视频开始渲染
            mainHandler.post{
                setKeepScreenOn(true)
                onStart?.invoke(false)
            }
            Logger2.logDebugTagged(TAG, "onInternalInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING")
        } else {
            Logger2.logDebugTagged(TAG, "onInternalInfo ——> what：${what}")
        }
        mainHandler.post{
            onInfo?.invoke(what, extra)
            Logger2.logDebugTagged(TAG, "onInternalInfo, what: $what, vw: ${mp.getVideoWidth()}, vh: ${mp.getVideoHeight()}")
        }
        return true
    }

    private fun onInternalCompletion(mp: MediaPlayerWrapper) {
        Logger2.logDebugTagged(TAG, "onInternalCompletion")
        mainHandler.post{
            // Marking paused stops progressRunnable from rescheduling after its next run.
            isPaused = true
            onCompletion?.invoke()
        }
    }

    private fun onInternalError(mp: MediaPlayerWrapper, what: Int, extra: Int): Boolean {
        Logger2.logErrorTagged(TAG, "onInternalError what:${what} extra:${extra}")
        // Clearing prepared and signalling wakes a start() that is waiting for preparation. It
        // then takes its not-ready branch and posts onStop(false) if the player reports it is not
        // ready.
        signalThreadHandler?.post {
            lock.withLock {
                playbackIndicator.setPrepared(false)
                readyForPlaybackCondition.signal()
            }
        }
        mainHandler.post{
            onError?.invoke(what, extra)
        }
        return true
    }

    private fun onInternalVideoSizeChanged(mp: MediaPlayerInterface, width: Int, height:Int){
        Logger2.logInfoTagged(TAG, "[jdoe] onInternalVideoSizeChanged, mp: $mp, width: $width, height: $height")
        // Refits the view on the main thread before passing the new size on to the client.
        mainHandler.post{
            updateVideoSize(width, height)
            onVideoSizeChanged?.invoke(mp, width, height)
        }
    }

    /**
     * Stores the URL at once on the calling thread, but clears the prepared flag later on the
     * signal thread, which also wakes any start() waiting on preparation. The URL is loaded the
     * next time start() or onSurfaceTextureAvailable prepares a player.
     */
    fun setDataSource(url: String) {
        Logger2.logDebugTagged(TAG, "setDataSource at [${Thread.currentThread()}]>>")
        Logger2.logDebugTagged(TAG, "setDataSource url:${url} this:${this}")
        signalThreadHandler?.post {
            lock.withLock {
                playbackIndicator.setPrepared(false)
                readyForPlaybackCondition.signal()
            }
        }

        videoUrl = url

        Logger2.logDebugTagged(TAG, "setDataSource at [${Thread.currentThread()}]<<")
    }

    /**
     * Runs on the state thread and may block it, first until a surface exists, then, if the player
     * is unprepared, until preparation ends. Pause, stop and seek posted meanwhile queue behind
     * it. The actual seek and start run on the main thread, and only while the view is marked
     * visible to the user.
     */
    fun start(skipToPosition: Long = 0, byUser: Boolean) {
        stateThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "start at [${Thread.currentThread()}]>>")
            lock.withLock {
                Logger2.logDebugTagged(TAG, "start: isSurfaceTextureAvailable:${playbackIndicator.isSurfaceTextureAvailable()}")
                if (!playbackIndicator.isSurfaceTextureAvailable()) {
                    Logger2.logDebugTagged(TAG, "start: waiting for SurfaceTextureAvailable signal>>")
                    surfaceTextureAvailableCondition.await()
                }
                Logger2.logDebugTagged(TAG, "start: isPrepared:${playbackIndicator.isPrepared()}")
                if (!playbackIndicator.isPrepared()) {
                    // When preparation is already under way, for example one started by
                    // onSurfaceTextureAvailable, only its signal is awaited rather than preparing
                    // twice.
                    if (!mediaPlayer.isPreparing()) {
                        mediaPlayer.setDataSource(videoUrl)
                        mediaPlayer.prepare()
                    }

                    Logger2.logDebugTagged(TAG, "start: waiting for prepared signal>>")
                    readyForPlaybackCondition.await()
                }

                if (mediaPlayer.isReadyForPlayback()) {
                    Logger2.logDebugTagged(TAG, "start: ready to start")
                    mainHandler.post{
                        Logger2.logDebugTagged(TAG, "check isVisibleToUser2:${isVisibleToUser2}")
                        if (isVisibleToUser2) {
                            setKeepScreenOn(true)
                            Logger2.logDebugTagged(TAG, "isVisibleToUser2:${isVisibleToUser2}")
                            // skipToPosition defaults to 0, so a plain start plays from the
                            // beginning.
                            mediaPlayer.seekTo(skipToPosition)
                            try {
                                mediaPlayer.start()
                                isPaused = false
                                onStart?.invoke(byUser)
                                // Progress reports begin 500 ms later and repeat until isPaused is
                                // set.
                                postDelayed(progressRunnable, PROGRESS_INTERVAL)
                            } catch (e: Exception) {
                                Logger2.logWarnTagged(TAG, "start ex: ${e.message}")
                            }
                        }
                    }
                } else {
                    Logger2.logDebugTagged(TAG, "start error")
                    mainHandler.post{
                        onStop?.invoke(false)
                    }
                }
            }
            Logger2.logDebugTagged(TAG, "start at [${Thread.currentThread()}]<<")
        }
    }

    /**
     * Queued on the state thread, so it runs only after any start() ahead of it stops waiting;
     * onPause fires only if playback was not already paused.
     */
    fun pause(byUser: Boolean) {
        stateThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "pause at [${Thread.currentThread()}]>>")

            mediaPlayer?.pause()

            mainHandler.post{
                setKeepScreenOn(false)
                if (!isPaused) {
                    isPaused = true
                    onPause?.invoke(byUser)
                }
            }
        }
    }

    fun stop(byUser: Boolean) {
        stateThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "stop at [${Thread.currentThread()}]>>")

            mediaPlayer?.stop()
            // Clearing prepared under the lock makes the next start() set the data source and
            // prepare again.
            lock.withLock { playbackIndicator.setPrepared(false) }

            mainHandler.post{
                setKeepScreenOn(false)
                // onStop is suppressed when already paused, for example after pause() or
                // completion.
                if (!isPaused) {
                    isPaused = true
                    onStop?.invoke(byUser)
                }
            }
        }
    }

    fun reset() {
        stateThreadHandler?.post {
            Logger2.logInfoTagged(TAG, "[jdoe] reset at [${Thread.currentThread()}]>>")
            try {
                mediaPlayer?.stop()
                mediaPlayer?.release()

                // createMediaPlayer attaches all listeners. A player answers on the thread that first
                // uses it, and start() waits on this thread for its prepared answer, so the new
                // player is set up on the signal thread while this thread waits. It starts at full
                // volume, so the saved voice setting is reapplied, and unprepared, so the next
                // start() prepares it. The current surface, if any, is handed to the new player.
                val setUp = FutureTask {
                    mediaPlayer = createMediaPlayer()
                    setVoice(isVoiceOn)
                    surface?.let {
                        mediaPlayer.setSurface(it)
                    }
                }
                signalThreadHandler?.post(setUp)
                // Blocks the state thread until the signal thread has run setUp; an exception
                // thrown inside it comes out here wrapped in ExecutionException and is caught
                // below.
                setUp.get()
                // Cleared after the new player exists, so a start() queued behind reset prepares
                // the new one.
                lock.withLock { playbackIndicator.setPrepared(false) }
            } catch (e: Exception) {
                Logger2.logWarnTagged(TAG, "[jdoe] reset media player ex. ${e.message}")
            }

        }
    }

    /**
     * Afterwards both handlers are null, so later commands are dropped until onAttachedToWindow
     * makes new threads. quit() lets the current task finish, so the lines after it still run.
     */
    fun release() {
        stateThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "release at [${Thread.currentThread()}]>>")
            mediaPlayer?.release()

            signalThread?.quit()
            signalThread = null
            signalThreadHandler = null

            stateThread?.quit()
            stateThread = null
            stateThreadHandler = null

            surface = null
        }
    }

    private var isVoiceOn = true
    /**
     * Runs on the calling thread, not a handler thread; the stored flag lets reset() and
     * onSurfaceTextureAvailable reapply it to new players.
     */
    fun setVoice(on: Boolean){
        isVoiceOn = on
        val (left: Float, right: Float) = if (isVoiceOn) 1f to 1f else 0f to 0f
        mediaPlayer.setVolume(left, right)
    }

    /**
     * Queued on the state thread, so a seek issued while start() is waiting runs only after that
     * start.
     */
    fun seekTo(position: Long) {
        stateThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "seekTo at [${Thread.currentThread()}]>>")
            mediaPlayer.seekTo(position)
        }
    }

    /**
     * Client callbacks, each invoked on the main thread; each setter below replaces any earlier
     * listener.
     */
    private var onPrepared: (() -> Unit)? = null
    private var onStart: ((byUser: Boolean) -> Unit)? = null
    private var onPause: ((byUser: Boolean) -> Unit)? = null
    private var onStop: ((byUser: Boolean) -> Unit)? = null
    private var onCompletion: (() -> Unit)? = null
    private var onInfo: ((what: Int, extra: Int) -> Unit)? = null
    private var onError: ((what: Int, extra: Int) -> Unit)? = null
    private var onProgressUpdate: ((position: Long, duration: Long) -> Unit)? = null
    private var onVideoSizeChanged: ((mp: MediaPlayerInterface, width: Int, height: Int) -> Unit)? = null

    /**
     * When set, a destroyed surface leaves the player prepared and running, and no onStop is
     * reported.
     */
    private var isFeedomMode = false

    /**
     * Surface and texture lost in feedom mode. The player still draws on them until
     * onSurfaceTextureAvailable hands it the next surface, and they are released there.
     */
    private var feedomLostSurface: Pair<Surface?, SurfaceTexture?>? = null

    fun onPrepared(l: () -> Unit) {
        onPrepared = l
    }

    fun onStart(l: (byUser: Boolean) -> Unit) {
        onStart = l
    }

    fun onPause(l: (byUser: Boolean) -> Unit) {
        onPause = l
    }

    fun onStop(l: (byUser: Boolean) -> Unit) {
        onStop = l
    }

    fun onCompletion(l: () -> Unit) {
        onCompletion = l
    }

    fun onInfo(l: (what: Int, extra: Int) -> Unit) {
        onInfo = l
    }

    fun onError(l: (what: Int, extra: Int) -> Unit) {
        onError = l
    }

    fun onProgressUpdate(l: (position: Long, duration: Long) -> Unit){
        onProgressUpdate = l
    }

    fun onVideoSizeChanged(l: (mp: MediaPlayerInterface, width: Int, height:Int) -> Unit){
        onVideoSizeChanged = l
    }

    fun enterFeedomMode(){
        isFeedomMode = true
    }

    fun exitFeedomMode(){
        isFeedomMode = false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Logger2.logDebugTagged(TAG , "hc: ${hashCode()} [jdoe] onSurfaceTextureSizeChanged, with: ${width}, height: ${height}")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // Handled on the signal thread under the lock, after any surface-available event queued
        // before it.
        signalThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "hc: ${hashCode()} onSurfaceTextureDestroyed at [${Thread.currentThread()}]>>")
            lock.withLock {
                Logger2.logInfoTagged(TAG, "onSurfaceTextureDestroyed isFeedomMode: $isFeedomMode")
                // Outside feedom mode the player is stopped, marked unprepared and released, and a
                // start() waiting for preparation is woken.
                if (!isFeedomMode){
                    mediaPlayer.stop()

                    playbackIndicator.setPrepared(false)
                    readyForPlaybackCondition.signal()

                    mediaPlayer.release()
                    // The released player no longer draws on the surface, so it and its texture
                    // are freed.
                    this.surface?.release()
                    surface?.release()
                } else {
                    feedomLostSurface = this.surface to surface
                }

                // Both modes drop the surface and mark none available; the signal also wakes a
                // start() that was waiting for a surface.
                this.surface = null
                playbackIndicator.setSurfaceTextureAvailable(false)
                surfaceTextureAvailableCondition.signal()

                mainHandler.post{
                    setKeepScreenOn(false)
                    // onStop fires only if playback was not already paused and feedom mode is off,
                    // since in feedom mode the player keeps going.
                    if (!isPaused && !isFeedomMode) {
                        isPaused = true
                        onStop?.invoke(false)
                    }
                }
            }
            Logger2.logDebugTagged(TAG, "hc: ${hashCode()} onSurfaceTextureDestroyed at [${Thread.currentThread()}]<<")
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself: the player
        // may still draw on it, so it is released above once the player is released, or in feedom
        // mode once the player has the next surface.
        return false
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger2.logInfoTagged(TAG, "hc: ${hashCode()} [jdoe] onSurfaceTextureAvailable enter width: ${width}, height: ${height}>>>>")
        // The new surface is recorded and signalled before any player work, so a start() waiting
        // for it can go on even when no URL is set.
        signalThreadHandler?.post {
            Logger2.logDebugTagged(TAG, "hc: ${hashCode()} onSurfaceTextureAvailable at [${Thread.currentThread()}]>>")
            lock.withLock {
                // An existing Surface is reused if one is still held; after a destroy it is always
                // null, so a new one is made.
                this.surface = this.surface ?: Surface(surface)
                playbackIndicator.setSurfaceTextureAvailable(true)

                Logger2.logDebugTagged(TAG, "notify surfaceTexture available")
                surfaceTextureAvailableCondition.signal()
                // With no URL yet, only the surface is recorded.
                if (videoUrl.length > 0) {
                    // An unprepared player (after stop, reset, an error, setDataSource or a
                    // non-feedom surface loss) is replaced by a new one, given the saved volume
                    // and prepared. The old one is released on the state thread through the
                    // delegate.
                    if (!playbackIndicator.isPrepared()) {
                        mediaPlayer = createMediaPlayer()
                        setVoice(isVoiceOn)
                        mediaPlayer.setDataSource(videoUrl)
                        mediaPlayer.prepare()
                    }

                    // In feedom mode the prepared player is kept and only switched to the new
                    // surface, after which the lost surfaces are freed.
                    this.surface?.let {
                        mediaPlayer.setSurface(it)
                    }
                    feedomLostSurface?.let { (lostSurface, lostTexture) ->
                        lostSurface?.release()
                        lostTexture?.release()
                    }
                    feedomLostSurface = null
                }
            }
            Logger2.logDebugTagged(TAG, "hc: ${hashCode()} onSurfaceTextureAvailable at [${Thread.currentThread()}]<<")
        }
    }

    /**
     * Box the video is fitted into; it defaults to the screen size in init and changes through
     * setFrameSize.
     */
    private var frameWidth = 0
    private var frameHeight = 0

    /**
     * Empty until setDataSource; onSurfaceTextureAvailable skips player setup while it is empty.
     */
    private var videoUrl = ""

    private var progressRunnable: Runnable? = null

    init {
        Logger2.logInfoTagged(TAG, "[jdoe] init with create handler.")
        createHandler()

        frameWidth = ScreenUtils.getScreenWidth()
        frameHeight = ScreenUtils.getScreenHeight()
        // Runs on the UI thread through View.postDelayed, reports position and duration, and
        // reschedules itself every PROGRESS_INTERVAL until isPaused is set.
        progressRunnable = object : Runnable {
            override fun run() {
                this@VideoPlayer.onProgressUpdate?.invoke(this@VideoPlayer.currentPosition, duration)
                if (!isPaused) {
                    this@VideoPlayer.postDelayed(this, PROGRESS_INTERVAL)
                }
            }
        }

        Logger2.logInfoTagged(TAG, "[jdoe] init with texture listener.")
        // Routes surface events to the listener methods above.
        setSurfaceTextureListener(this)
    }

    /**
     * Called from init and again from onAttachedToWindow after release() has cleared both threads.
     * Each thread is started before its looper is bound to a handler.
     */
    private fun createHandler() {
        stateThread = HandlerThread("video-state-thread")
        stateThread!!.start()
        signalThread = HandlerThread("video-signal-thread")
        signalThread!!.start()

        stateThreadHandler = Handler(stateThread!!.looper)
        signalThreadHandler = Handler(signalThread!!.looper)
    }

    private fun createMediaPlayer(): MediaPlayerWrapper {

        var mp : MediaPlayerWrapper

        // API 16 and up gets an ExoPlayerWrapperImpl, older versions an
        // AndroidMediaPlayerWrapperImpl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mp = ExoPlayerWrapperImpl(context)
        } else {
            mp = AndroidMediaPlayerWrapperImpl()
        }

        // Every player created here reports to the same internal handlers, so replacements need no
        // extra wiring.
        mp.apply {
            setOnPreparedListener(::onInternalPrepared)
            setOnBufferingUpdateListener(::onInternalBufferingUpdate)
            setOnInfoListener(::onInternalInfo)
            setOnErrorListener(::onInternalError)
            setOnCompletionListener(::onInternalCompletion)
            setOnVideoSizeChangedListener(::onInternalVideoSizeChanged)
        }

        return mp
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.logDebugTagged(TAG, "hc: ${hashCode()} onAttachedToWindow at [${Thread.currentThread()}]>>")

        // Recreated only when both are gone, as after release().
        if (stateThread == null && signalThread == null) {
            createHandler()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.logDebugTagged(TAG, "hc: ${hashCode()} onDetachedFromWindow at [${Thread.currentThread()}]>>")
    }

    /**
     * Takes effect at the next start(), whose main-thread step checks it; a running player is not
     * paused.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Logger2.logDebug("setUserVisibleHint isVisibleToUser2:" + isVisibleToUser)
        this.isVisibleToUser2 = isVisibleToUser
    }

    fun setFrameSize(width: Int, height: Int){
        Logger2.logInfoTagged(TAG, "[jdoe] set frame size width: ${width}, height: ${height}")
        frameWidth = width
        frameHeight = height
        // Passing 0 by 0 makes updateVideoSize reuse the player's own video size.
        updateVideoSize(0, 0)
    }

    /**
     * Fits the view inside the frame while keeping the video's aspect ratio, filling one
     * dimension. For a 1080 by 1920 frame and a 1920 by 1080 video, 1.78 > 0.56, so the width
     * stays 1080 and the height becomes 1080/1.78 = 607. A 480 by 960 video (ratio 0.5) instead
     * keeps the height at 1920 and gets a width of 960.
     */
    fun updateVideoSize(width: Int, height: Int){
        var finallyWidth = width
        var finallyHeight = height
        // A zero size from the caller falls back to the player's size; if that is also zero, the
        // layout is left unchanged.
        if (finallyWidth == 0 || finallyHeight == 0){
            finallyWidth = mediaPlayer.getVideoWidth()!!
            finallyHeight = mediaPlayer.getVideoHeight()!!
        }
        Logger2.logInfoTagged(TAG, "[jdoe] update video size finally, with: ${finallyWidth}, height: ${finallyHeight}")
        if (finallyWidth == 0 || finallyHeight == 0){
            return
        }

        var afterWidth = frameWidth
        var afterHeight = frameHeight
        val videoRatio = (finallyWidth.toFloat()/finallyHeight.toFloat())
        val frameRatio = (frameWidth.toFloat()/frameHeight.toFloat())
        if (videoRatio > frameRatio){
            // 以宽为准的，按照源宽度铺满，高度应该调低
            afterHeight = (frameWidth.toFloat()/videoRatio).toInt()
        } else {
            afterWidth = (frameHeight.toFloat()*videoRatio).toInt()
        }

        // Writes into the existing layout params, so the view must already have them, as it does
        // once added to a parent.
        val params = this.layoutParams
        params.width = afterWidth
        params.height = afterHeight
        this.requestLayout()
    }
}
