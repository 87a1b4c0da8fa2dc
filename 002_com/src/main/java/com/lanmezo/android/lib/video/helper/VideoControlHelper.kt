/*
 * Drives one current player at a time: user-triggered start and pause act at once on the caller's
 * thread, and other requests become messages handled 200 ms later on a dedicated background
 * thread. The caller and the handler thread share currentPlayer and currentPosition, which is why
 * both are volatile. A pause records the playback position, and the next start resumes from it.
 * releaseCurrentPlayer drops queued messages, quits the thread and releases the current player,
 * while release(playerItem) touches only the item given.
 */
package com.lanmezo.android.lib.video.helper

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.tencent.ngg.utils.Logger2
import java.util.concurrent.locks.ReentrantLock

/**
 * 视频控制类
 **/
class VideoControlHelper(private val context: Context) {
    internal val TAG = "VideoControlHelper"

    @Volatile
    internal var currentPlayer: PlayerItem? = null

    @Volatile
    internal var currentPosition: Long = 0

    private val lock by lazy {
        ReentrantLock()
    }

    private val handlerThread: HandlerThread by lazy {
        // Created and started the first time videoHandler is built; its looper runs handleMessage.
        HandlerThread("jyp-video-thread").apply { start() }
    }

    private val videoHandler by lazy {
        object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message?) {
                Logger2.logDebugTagged(TAG, "VideoHandler ${Thread.currentThread()} what:${msg?.what}")
                // The player is looked up when the message is handled, not when it was posted, so
                // a delayed message acts on whichever item is current by then; with no current
                // item, nothing happens.
                val videoPlayer = currentPlayer?.getVideoPlayer() ?: return
                when (msg?.what) {
                    // 1: 开始播放
                    1 -> {
                        if (!videoPlayer.isPlaying) {
                            videoPlayer.start(currentPosition, false)
                        }
                    }
                    // 2: 暂停播放
                    2 -> {
                        // 记录当前进度，再次开始时从这里继续播放
                        currentPosition = videoPlayer.currentPosition
                        videoPlayer.pause(false)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 开始播放视频
     */
    private fun doStartVideo(playerItem: PlayerItem, byUser: Boolean = false) {
        // An item that is already playing is left alone and does not become currentPlayer.
        if (!playerItem.getVideoPlayer().isPlaying) {
            currentPlayer = playerItem
            if (byUser) {
                currentPlayer?.getVideoPlayer()?.start(currentPosition, true)
            } else {
                // 这里要延迟一点
                videoHandler.removeMessages(1)
                // Removing any pending start first means repeated calls within 200 ms collapse
                // into a single start.
                videoHandler.sendMessageDelayed(videoHandler.obtainMessage(1), 200)
            }
        }
    }

    /**
     * 暂停当前视频播放
     * @param byUser true，立即暂停；否则延迟200ms暂停
     */
    fun pauseCurrentVideo(byUser: Boolean = false) {
        Logger2.logDebugTagged(TAG, "pauseCurrentVideo")
        if (byUser) {
            currentPlayer?.getVideoPlayer()?.let { player ->
                if (player.isPlaying) {
                    currentPosition = player.currentPosition
                    player.pause(true)
                }
            }
        } else {
            // A start queued less than 200 ms earlier is cancelled, so a pause that closely
            // follows a start wins.
            videoHandler.removeMessages(1)
            videoHandler.sendMessageDelayed(videoHandler.obtainMessage(2), 200)
        }
    }

    fun releaseCurrentPlayer() {
        // Queued starts and pauses are dropped, and the handler thread ends with the helper.
        videoHandler.removeMessages(1)
        videoHandler.removeMessages(2)
        handlerThread.quit()
        currentPlayer?.getVideoPlayer()?.release()
        currentPlayer = null
    }

    /**
     * Does not change currentPlayer or any queued message.
     */
    fun release(playerItem: PlayerItem) {
        playerItem.getVideoPlayer().release()
    }
}
