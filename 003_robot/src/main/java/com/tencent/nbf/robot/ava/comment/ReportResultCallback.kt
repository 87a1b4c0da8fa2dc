/*
 * Turns a report result into a toast. A non-empty server message is shown as it is; otherwise code
 * 0 gives the report-success string and any other code the network-error string.
 */
package com.tencent.nbf.robot.ava.comment

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine

class ReportResultCallback(private val fragment: CommonCardFragment, private val context: Context) :
        CommonCommentEngine.AccusationListener {
    override fun onAccusationResult(code: Int, msg: String?) {
        NBFLog.d("CommentUtils", "onReportFinished >>> code : $code" + "msg : $msg")
        // Skips all feedback once the fragment is no longer added to its activity; the toast
        // itself uses the stored context.
        if (fragment.isAdded) {
            if (TextUtils.isEmpty(msg)) {
                NBFToast.makeText(
                        context,
                        if (code == 0) context.getString(R.string.report_success) else context.getString(
                                R.string.network_error_message
                        ),
                        Toast.LENGTH_SHORT
                ).show()
            } else {
                NBFToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
