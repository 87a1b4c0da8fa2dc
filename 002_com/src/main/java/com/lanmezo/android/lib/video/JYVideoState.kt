/*
 * Integer player-state codes, from -1 before init to 6 on completion. @JvmField exposes them to
 * Java as plain static fields.
 */
package com.lanmezo.android.lib.video

import kotlin.jvm.JvmField

internal class JYVideoState {
    companion object {
        @JvmField val STATE_UNINIT = -1
        @JvmField val STATE_READY = 0
        @JvmField val STATE_PLAYING = 1
        @JvmField val STATE_PAUSED_AUTO = 2
        @JvmField val STATE_PAUSED_BY_USER = 3
        @JvmField val STATE_STOPPING = 4
        @JvmField val STATE_ERROR = 5
        @JvmField val STATE_COMPLETED = 6
    }
}
