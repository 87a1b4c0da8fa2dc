/*
 * Reports the outcome of a video-contribution request to a ContributeVideoListener, always on the
 * main thread via the main handler. A successful transport reply yields the
 * ContributeVideoResponse's ret and msg. That ret is passed on without being checked, so a nonzero
 * server code still arrives through onContributeResult. A missing or empty response list, a null
 * first pair, or a second element of another type gives -1 with a null message.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.ContributeVideoResponse

class ContributeVideoCallback (private val callback: CommonCommentEngine.ContributeVideoListener) : INBFNetworkCallback {

    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            if (responses != null && responses.size > 0) {
                val pair = responses[0]
                if (pair == null) {
                    callback.onContributeResult(-1, null)
                    NBFLog.e(CommonCommentEngine.TAG, "pair is null")
                } else if (pair.second is ContributeVideoResponse) {
                    val response = pair.second as ContributeVideoResponse
                    callback.onContributeResult(response.ret, response.msg)
                } else {
                    NBFLog.e(CommonCommentEngine.TAG, "unknown request")
                    callback.onContributeResult(-1, null)
                }
            } else {
                callback.onContributeResult(-1, null)
                NBFLog.e(CommonCommentEngine.TAG, "response is null")
            }
        }
    }

    /**
     * The failure is logged on the calling thread before the post, and the transport's errorCode
     * becomes the result code.
     */
    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e(CommonCommentEngine.TAG, "onRequestFailed >>> errorCode ：$errorCode" + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post{ callback.onContributeResult(errorCode, null) }
    }

}
