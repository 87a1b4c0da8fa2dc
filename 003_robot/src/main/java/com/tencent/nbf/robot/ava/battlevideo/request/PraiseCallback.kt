/*
 * Turns the reply to a praise request into one onPraiseResult call on a PraiseListener, posted to
 * the main handler in both the success and failure paths. The first pair's second element must be
 * a PraiseCommonResponse for its ret and msg to be forwarded. That ret is passed on without being
 * checked, so zero and nonzero values arrive the same way. A null list, an empty list, a null pair
 * or another response type gives -1 and a null message.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.PraiseCommonResponse

class PraiseCallback (private val callback: CommonCommentEngine.PraiseListener) : INBFNetworkCallback {

    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            if (responses != null && responses.size > 0) {
                val pair = responses[0]
                if (pair == null) {
                    callback.onPraiseResult(-1, null)
                    NBFLog.e(CommonCommentEngine.TAG, "pair is null")
                } else if (pair.second is PraiseCommonResponse) {
                    val response = pair.second as PraiseCommonResponse
                    callback.onPraiseResult(response.ret, response.msg)
                } else {
                    NBFLog.e(CommonCommentEngine.TAG, "unknown request")
                    callback.onPraiseResult(-1, null)
                }
            } else {
                callback.onPraiseResult(-1, null)
                NBFLog.e(CommonCommentEngine.TAG, "response is null")
            }
        }
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e(CommonCommentEngine.TAG, "onRequestFailed >>> errorCode ：$errorCode" + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post{ callback.onPraiseResult(errorCode, null) }
    }

}
