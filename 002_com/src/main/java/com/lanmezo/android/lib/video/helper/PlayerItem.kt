/*
 * Exposes the VideoPlayer of one playable item to the control helper.
 */
package com.lanmezo.android.lib.video.helper

import com.lanmezo.android.lib.video.VideoPlayer

/**
 * 播放项
 **/
interface PlayerItem {

    fun getVideoPlayer(): VideoPlayer
}
