/*
 * Contract for showing on screen the result of a task-action report that succeeded, given a
 * context and the server response.
 */
package com.tencent.nbf.robot.ava.progress

import android.content.Context
import com.tencent.nbf.robot.ava.protocol.jce.ReportTaskActionResponse

interface ExperienceHandler {
    fun handle(context: Context, response: ReportTaskActionResponse)
}
