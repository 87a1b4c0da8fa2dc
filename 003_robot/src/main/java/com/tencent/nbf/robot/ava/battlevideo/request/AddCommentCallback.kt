/*
 * Delivers the result of an add-comment request to an AddCommentListener on the main thread,
 * handing back the CommonCommentInfo that was sent along with the outcome. Both onRequestSuccess
 * and onRequestFailed post to the main handler, and each branch calls onAddResult once. If the
 * reply list is null or empty, the first pair is null, or its second element is not an
 * AddCommonCommentResponse, the code is -1 and the message and comment id are null.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentResponse
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo

/**
 * comment is kept so that every outcome, including failures, can return the submitted text and
 * object to the listener.
 */
class AddCommentCallback (private val callback: CommonCommentEngine.AddCommentListener, private val comment: CommonCommentInfo) : INBFNetworkCallback {

    override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
        HandlerUtils.getMainHandler().post {
            if (responses != null && responses.size > 0) {
                val pair = responses[0]
                if (pair == null) {
                    callback.onAddResult(-1, null, null, comment.text, comment)
                    NBFLog.e(CommonCommentEngine.TAG, "pair is null")
                } else if (pair.second is AddCommonCommentResponse) {
                    val response = pair.second as AddCommonCommentResponse
                    callback.onAddResult(response.ret, response.msg, response.commentId, comment.text, comment)
                } else {
                    NBFLog.e(CommonCommentEngine.TAG, "unknown request")
                    callback.onAddResult(-1, null, null, comment.text, comment)
                }
            } else {
                callback.onAddResult(-1, null, null, comment.text, comment)
                NBFLog.e(CommonCommentEngine.TAG, "response is null")
            }
        }
    }

    override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
        NBFLog.e(CommonCommentEngine.TAG, "onRequestFailed >>> errorCode ：$errorCode" + ">>> seq :" + seq)
        HandlerUtils.getMainHandler().post{ callback.onAddResult(errorCode, null, null, comment.text, comment) }
    }

}
