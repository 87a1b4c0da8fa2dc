/*
 * Notified once a task-action report returns ret 0, before any UI feedback is shown.
 */
package com.tencent.nbf.robot.ava.progress

interface ReportCallback {
    fun onReported()
}
