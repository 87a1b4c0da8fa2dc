/*
 * Converts the network reply to a comment-list request into onSuccess or onFailure on a
 * GetCommentListener, with every call posted to the main handler. It is the only callback here
 * that inspects the server result. A GetCommonCommentResponse with ret 0 goes to onSuccess; any
 * other ret goes to onFailure with that ret and msg.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentResponse

class GetCommentCallback (private val callback: CommonCommentEngine.GetCommentListener) : INBFNetworkCallback {

    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            if (responses != null && responses.size > 0) {
                val pair = responses[0]
                if (pair == null) {
                    callback.onFailure(-1, null)
                    NBFLog.e(CommonCommentEngine.TAG, "pair is null")
                } else if (pair.second is GetCommonCommentResponse) {
                    val response = pair.second as GetCommonCommentResponse
                    // For example, ret 3 with msg "x" becomes onFailure(3, "x"), and the response
                    // body is then not delivered.
                    if (0 == response.ret) {
                        callback.onSuccess(response)
                    } else {
                        callback.onFailure(response.ret, response.msg)
                    }
                } else {
                    NBFLog.e(CommonCommentEngine.TAG, "unknown request")
                    callback.onFailure(-1, null)
                }
            } else {
                callback.onFailure(-1, null)
                NBFLog.e(CommonCommentEngine.TAG, "response is null")
            }
        }
    }

    /**
     * Transport failures reuse onFailure with the transport errorCode and a null message.
     */
    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e(CommonCommentEngine.TAG, "onRequestFailed >>> errorCode ：$errorCode" + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post{ callback.onFailure(errorCode, null) }
    }
}
