/*
 * Adds an expiry to the base dot rule. setTimeoutStamp stores a deadline in seconds under key +
 * "timeout" and clears key + "onclick". isNeedShow hides the dot once that deadline has passed and
 * then clears the stored deadline.
 */
package com.tencent.nbf.robot.ava.dot

import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.settings.NBFSettings

/**
 * 我的订单红点提醒
 */
class RedPointReminder(key: String?) : DotWrapper(key) {

    /**
     * 设置红点提醒的超时时间点
     */
    fun setTimeoutStamp(timeoutStamp: Long) {
        // The onclick flag is reset before the deadline is stored, and refreshRot then redraws the
        // dot with the new state.
        NBFSettings.set(key + "onclick", false)
        NBFSettings.set(getTimeoutKey(), timeoutStamp)
        refreshRot()
    }

    override fun isNeedShow(): Boolean {
        var noticeNeeded = super.isNeedShow()
        NBFLog.i(TAG, "[jdoe] super isNeedShow: $noticeNeeded")
        if (noticeNeeded) {
            val savedTimeoutStamp = NBFSettings.getLong(getTimeoutKey(), 0)
            val currentTimeStamp = System.currentTimeMillis() / 1000
            NBFLog.i(TAG, "[jdoe] saved timestamp: $savedTimeoutStamp, currentTime: $currentTimeStamp")
            // A stored 0 means there is no deadline. Expiry needs the current second to be after
            // the saved one, so a saved 1000 expires at 1001 but not at 1000. On expiry the
            // deadline is reset to 0, so later calls skip this check until setTimeoutStamp runs
            // again.
            if (savedTimeoutStamp >= 1 && currentTimeStamp - 1 >= savedTimeoutStamp) {
                NBFLog.i(TAG, "[jdoe] red point is timeout.")
                NBFSettings.set(getTimeoutKey(), 0L)
                NBFSettings.set(key + "onclick", true)
                noticeNeeded = false
            }
        }
        return noticeNeeded
    }

    private fun getTimeoutKey(): String {
        return key + "timeout"
    }

    companion object {
        private const val TAG = "MyOrderWrapper"
    }
}
