/*
 * Maps the network reply to a delete-comment request onto one onDeleteResult call, posted to the
 * main handler so the listener runs on the main thread. When the first pair's second element is a
 * DelCommonCommentResponse, its ret and msg are forwarded unchecked. Otherwise the result is -1
 * with a null message.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.DelCommonCommentResponse

class DelCommentCallback(private val callback: CommonCommentEngine.DelCommentListener) : INBFNetworkCallback {

    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post{
            if (responses != null && responses.size > 0) {
                val pair = responses[0]
                // -1 is used for every problem detected here. A null second element also reaches
                // the else branch below, because the is check is false for null.
                if (pair == null) {
                    callback.onDeleteResult(-1, null)
                    NBFLog.e(CommonCommentEngine.TAG, "pair is null")
                } else if (pair.second is DelCommonCommentResponse) {
                    val response = pair.second as DelCommonCommentResponse
                    callback.onDeleteResult(response.ret, response.msg)
                } else {
                    NBFLog.e(CommonCommentEngine.TAG, "unknown request")
                    callback.onDeleteResult(-1, null)
                }
            } else {
                callback.onDeleteResult(-1, null)
                NBFLog.e(CommonCommentEngine.TAG, "response is null")
            }
        }
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e(CommonCommentEngine.TAG, "onRequestFailed >>> errorCode ：$errorCode" + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post{ callback.onDeleteResult(errorCode, null) }
    }

}
