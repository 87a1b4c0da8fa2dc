/*
 * Runnable that sets the given layout back to enabled when run.
 */
package com.tencent.nbf.robot.ava.battlevideo

import android.widget.LinearLayout

class EnableLayoutRunnable(private val layout: LinearLayout) : Runnable {
    override fun run() {
        layout.isEnabled = true
    }
}
