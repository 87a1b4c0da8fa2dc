package com.lanmezo.android.lib.video

internal class ReadyForPlaybackIndicator {

    private val TAG = ReadyForPlaybackIndicator::class.java.simpleName

    var isPrepared: Boolean = false
    var isSurfaceTextureAvailable: Boolean = false

    /**
     * This is true only while both flags are true. Clearing either one makes it false again.
     */
    val isReadyForPlayback: Boolean
        get() {
            return isPrepared && isSurfaceTextureAvailable
        }

}
