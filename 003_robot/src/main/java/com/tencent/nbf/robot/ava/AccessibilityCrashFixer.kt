/*
 * Stops one message type on the app's main-thread handler from crashing the process.
 * fixAccessibilityCrash gets the current ActivityThread and its mH handler by reflection. It then
 * sets that handler's mCallback to a CrashFixerCallback wrapping the same handler, so
 * Handler.dispatchMessage offers each message to the callback first.
 */
package com.tencent.nbf.robot.ava

import android.os.Handler
import android.os.Message
import com.tencent.nbf.basecore.api.log.NBFLog

object AccessibilityCrashFixer {
    /**
     * Handles REQUEST_ASSIST_CONTEXT_EXTRAS itself and swallows any exception;
     * every other message goes on to the original handler.
     */
    class CrashFixerCallback(private val originalHandler: Handler) : Handler.Callback {

        override fun handleMessage(msg: Message?): Boolean {
            if (msg != null && msg.what == REQUEST_ASSIST_CONTEXT_EXTRAS) {
                NBFLog.i(TAG, "[alex] handle REQUEST_ASSIST_CONTEXT_EXTRAS msg.")
                try{
                    originalHandler.handleMessage(msg)
                } catch (e: Exception){
                    NBFLog.w(TAG, "handle REQUEST_ASSIST_CONTEXT_EXTRAS msg e: ${e.message}")
                }
                // Returning true marks the message consumed, so dispatchMessage does not run
                // mh.handleMessage a second time.
                return true
            }
            return false
        }
    }

    private const val TAG = "AccessibilityCrashFixer"
    private const val REQUEST_ASSIST_CONTEXT_EXTRAS = 143

    /**
     * Installs [CrashFixerCallback] as the callback of ActivityThread's mH handler via reflection.
     */
    @JvmStatic
    fun fixAccessibilityCrash() {
        // Reflection failures are not caught here and propagate to the caller.
        val atClass = Class.forName("android.app.ActivityThread")
        val mdIntercept =
            atClass.getDeclaredMethod("currentActivityThread").also { it.isAccessible = true }
        val at = mdIntercept.invoke(null)
        val mhIntercept =
            atClass.getDeclaredField("mH").also { it.isAccessible = true }
        val mh = mhIntercept.get(at) as Handler
        val hmClass = Handler::class.java
        val callbackIntercept =
            hmClass.getDeclaredField("mCallback").also { it.isAccessible = true }
        // This replaces whatever callback mH already had.
        callbackIntercept.set(mh, CrashFixerCallback(mh))
        NBFLog.i(TAG, "[alex] fix Accessibility crash success.")
    }
}
