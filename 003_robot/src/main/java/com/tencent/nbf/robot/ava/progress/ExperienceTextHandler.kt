/*
 * Shows a toast for the experience an action earned, with wording chosen by type, which the caller
 * sets before handle runs. handle checks that benefits exist, builds the text with buildMessage
 * and skips the toast when that text is empty.
 */
package com.tencent.nbf.robot.ava.progress

import android.content.Context
import android.text.TextUtils
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.protocol.jce.ReportTaskActionResponse

class ExperienceTextHandler() : ExperienceHandler {

    /**
     * Action type code: only 13, 21, 29, 30, 33 and 34 produce a message, and 29, 30, 33 and 34
     * share the same phrase.
     */
    var type = 0

    override fun handle(context: Context, response: ReportTaskActionResponse) {
        if (response.benifit != null && response.benifit.size > 0) {
            NBFLog.d("PraiseExperienceHandler", "value : " + response.benifit[0].value)
            val message = buildMessage(response)
            if (!TextUtils.isEmpty(message)) {
                NBFToast.showToast(
                    context,
                    message
                )
            }
        } else {
            NBFLog.d("PraiseExperienceHandler", "benifit value is null")
        }
    }

    /**
     * Starts from a fixed success phrase for the type and returns empty for an unknown type or
     * when there are no benefits.
     */
    private fun buildMessage(response: ReportTaskActionResponse?): String {
        var message = ""
        if (response?.benifit == null || response.benifit.size <= 0) {
            return message
        }
        var typeMessage = ""
        when (type) {
            13 -> {
                typeMessage = "发布成功"
            }
            21 -> {
                typeMessage = "分享成功"
            }
            29 -> {
                typeMessage = "评论成功"
            }
            30 -> {
                typeMessage = "评论成功"
            }
            33 -> {
                typeMessage = "评论成功"
            }
            34 -> {
                typeMessage = "评论成功"
            }
        }
        if (TextUtils.isEmpty(typeMessage)) {
            return message
        }
        message = typeMessage
        // A positive first benefit adds a comma, the experience label when the benefit type is 2,
        // and then +value. For example, type 21 with benefit type 2 and value 5 gives the share
        // phrase, a comma, the label and +5; value 0 gives the phrase alone.
        if (response.benifit[0].value > 0) {
            message = "$typeMessage，"
            if (response.benifit[0].type == 2) {
                message += "经验"
            }
            message = "$message+" + response.benifit[0].value
        }
        return message
    }
}
