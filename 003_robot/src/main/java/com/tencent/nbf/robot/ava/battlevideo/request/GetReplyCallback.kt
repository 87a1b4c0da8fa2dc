/*
 * Delivers the result of a reply-page request to a GetReplyListener on the main thread, along with
 * context that the network reply does not contain. The engine builds the request and hands it here
 * together with bean, removeReplyId and refresh, which are passed back unchanged. Success requires
 * the first pair's second element to be a GetCommonReplyResponse. Its ret is not checked here, so
 * a nonzero ret still goes to onReplySuccess.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.leaf.action.DyDataBean
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyResponse

/**
 * refresh is given only to onReplySuccess; the failure path instead receives the original request.
 */
class GetReplyCallback(
    private val callback: CommonCommentEngine.GetReplyListener,
    private val request: GetCommonReplyRequest,
    private val bean: DyDataBean?,
    private val removeReplyId: String?,
    private val refresh : Boolean
) : INBFNetworkCallback {

    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            if (responses != null && responses.size > 0) {
                val pair = responses[0]
                if (pair == null) {
                    callback.onReplyFailure(-1, null, request, bean, removeReplyId)
                    NBFLog.e(CommonCommentEngine.TAG, "pair is null")
                } else if (pair.second is GetCommonReplyResponse) {
                    val response = pair.second as GetCommonReplyResponse
                    callback.onReplySuccess(response, bean, removeReplyId, refresh)
                } else {
                    NBFLog.e(CommonCommentEngine.TAG, "unknown request")
                    callback.onReplyFailure(-1, null, request, bean, removeReplyId)
                }
            } else {
                callback.onReplyFailure(-1, null, request, bean, removeReplyId)
                NBFLog.e(CommonCommentEngine.TAG, "response is null")
            }
        }
    }

    /**
     * Transport failures pass errorCode with a null message, plus the same request, bean and
     * removeReplyId as the other failure branches.
     */
    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e(CommonCommentEngine.TAG, "onRequestFailed >>> errorCode ：$errorCode" + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post{ callback.onReplyFailure(errorCode, null, request, bean, removeReplyId) }
    }

}
