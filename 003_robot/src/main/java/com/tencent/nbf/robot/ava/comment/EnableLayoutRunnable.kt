/*
 * Re-enables a layout when run, ending the pause that onPraiseClicked starts after a like.
 */
package com.tencent.nbf.robot.ava.comment

import android.widget.LinearLayout

class EnableLayoutRunnable(private val layout: LinearLayout) : Runnable {
    override fun run() {
        layout.isEnabled = true
    }
}
