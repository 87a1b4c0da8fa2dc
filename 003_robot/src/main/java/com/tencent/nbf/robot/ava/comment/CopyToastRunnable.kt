/*
 * Shows a long toast with the copy-success string on the application context; the companion keeps
 * one instance so that callers post the same runnable each time.
 */
package com.tencent.nbf.robot.ava.comment

import android.widget.Toast
import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.R

class CopyToastRunnable : Runnable {
    override fun run() {
        NBFToast.makeText(
            AppContextHolder.getAppContext(),
            R.string.copy_text_successful,
            Toast.LENGTH_LONG
        ).show()
    }

    companion object {
        private val sInstance = CopyToastRunnable()
        fun getInstance() = sInstance
    }
}
