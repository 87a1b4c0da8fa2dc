/*
 * Supplies a SwipeableLayout listener that always allows swiping.
 */
package com.tencent.nbf.robot.ava.battlevideo.fragment

import com.tencent.nbf.robot.ava.view.SwipeableLayout

internal object AlwaysSwipeableListener : SwipeableLayout.OnSwipeableListener {
    override fun onSwipeable(): Boolean = true

}
