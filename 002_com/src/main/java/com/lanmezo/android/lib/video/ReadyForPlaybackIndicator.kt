/*
 * Holds two independent flags, one for media prepared and one for surface texture available. Both
 * start false. isReadyForPlayback is true only once callers have set both.
 */
package com.lanmezo.android.lib.video

internal class ReadyForPlaybackIndicator {

    private val TAG = ReadyForPlaybackIndicator::class.java.simpleName

    private var prepared: Boolean = false
    private var surfaceTextureAvailable: Boolean = false

    fun isPrepared() = prepared
    fun setPrepared(value: Boolean) { prepared = value }
    fun isSurfaceTextureAvailable() = surfaceTextureAvailable
    fun setSurfaceTextureAvailable(value: Boolean) { surfaceTextureAvailable = value }

    fun isReadyForPlayback(): Boolean {
        return prepared && surfaceTextureAvailable
    }

}
