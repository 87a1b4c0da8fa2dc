/*
 * Builds comment, reply, praise, accusation and video-contribution requests and sends each one
 * asynchronously through NBFNetwork. Each request is paired with a callback class from this
 * package that turns the reply into a call on the matching listener interface. The methods return
 * at once, and results arrive later through the listener on the main thread. praiseCommon,
 * contributeVideo and getCommonReply need NBFAuth.getUserInfo() for the uid. When it returns null
 * they send nothing, and their listener is never called.
 */
package com.tencent.nbf.robot.ava.battlevideo.request

import android.text.TextUtils
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.leaf.action.DyDataBean
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonAccusationRequest
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentRequest
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo
import com.tencent.nbf.robot.ava.protocol.jce.ContributeVideoRequest
import com.tencent.nbf.robot.ava.protocol.jce.DelCommonCommentRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentResponse
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyResponse
import com.tencent.nbf.robot.ava.protocol.jce.PraiseCommonRequest

class CommonCommentEngine {

    companion object {
        /**
         * Shared log tag; every callback class in this package logs under it.
         */
        const val TAG = "CommonCommentEngine"
    }

    /**
     * Unlike the other listeners, this one splits success from failure: GetCommentCallback calls
     * onSuccess only when the response's ret is 0.
     */
    interface GetCommentListener {
        fun onSuccess(response: GetCommonCommentResponse)
        fun onFailure(code: Int, msg: String?)
    }

    interface AddCommentListener {
        fun onAddResult(code: Int, msg: String?, commentId : String?, text: String?, comment: CommonCommentInfo)
    }

    interface DelCommentListener {
        fun onDeleteResult(code: Int, msg: String?)
    }

    interface PraiseListener {
        fun onPraiseResult(code: Int, msg: String?)
    }

    interface ContributeVideoListener {
        fun onContributeResult(code: Int, msg: String?)
    }

    interface AccusationListener {
        fun onAccusationResult(code: Int, msg: String?)
    }

    /**
     * GetReplyCallback echoes bean, removeReplyId and refresh back unchanged; the failure method
     * also receives the request object that was sent.
     */
    interface GetReplyListener {
        fun onReplySuccess(response: GetCommonReplyResponse, bean: DyDataBean?, removeReplyId: String?, refresh: Boolean)
        fun onReplyFailure(code: Int, msg: String?, request: GetCommonReplyRequest, bean: DyDataBean?, removeReplyId: String?)
    }


    fun getCommonComment(callback: GetCommentListener, request: GetCommonCommentRequest) {
        NBFNetwork.sendAsyncRequest(request, GetCommentCallback(callback))
    }

    fun addCommonComment(callback: AddCommentListener, comment: CommonCommentInfo) {
        val request = AddCommonCommentRequest(comment)
        NBFLog.d(TAG, "content : ${comment.text} , parentId : ${comment.parentId} , sourceId : ${comment.sourceId}")
        NBFNetwork.sendAsyncRequest(request, AddCommentCallback(callback, comment))
    }

    fun delCommonComment(callback : DelCommentListener, request: DelCommonCommentRequest) {
        NBFNetwork.sendAsyncRequest(request, DelCommentCallback(callback))
    }

    fun addCommonAccusation(callback: AccusationListener, request: AddCommonAccusationRequest) {
        NBFNetwork.sendAsyncRequest(request, AccusationCallback(callback))
    }

    fun praiseCommon(callback: PraiseListener, praiseType: Int, praiseFlag: Int, objId: String, subType: Int, extraInfo: String?, sourceId: String) {
        // Inside apply, the user-info object is the receiver, so uid below is that object's uid.
        NBFAuth.getUserInfo()?.apply {
            val request = PraiseCommonRequest(uid, praiseType, praiseFlag, objId, subType, extraInfo, sourceId)
            NBFNetwork.sendAsyncRequest(request, PraiseCallback(callback))
        }
    }

    fun contributeVideo(callback: ContributeVideoListener, videoId: String) {
        NBFAuth.getUserInfo()?.apply {
            val request = ContributeVideoRequest(videoId, uid)
            NBFNetwork.sendAsyncRequest(request, ContributeVideoCallback(callback))
        }
    }

    fun getCommonReply(callback: GetReplyListener, commentObjId: String, pageNum: Int, pageSize: Int, bean: DyDataBean?, removeReplyId: String?, reflesh: Boolean) {
        NBFAuth.getUserInfo()?.apply {
            val request = GetCommonReplyRequest()
            request.commentObjId = commentObjId
            request.pageNum = pageNum
            request.uid = uid
            // A non-empty removeReplyId is wrapped in a new one-element list; a null or empty
            // value leaves request.removeReplyId untouched.
            if (!TextUtils.isEmpty(removeReplyId)) {
                request.removeReplyId = ArrayList()
                request.removeReplyId.add(removeReplyId)
            }
            // A pageSize of 0 or below is not copied, so the request keeps whatever its
            // constructor set; pageNum, by contrast, is copied as given.
            if (pageSize > 0) {
                request.pageSize = pageSize
            }
            // The request object itself goes to the callback, so onReplyFailure can report exactly
            // what was sent.
            NBFNetwork.sendAsyncRequest(request, GetReplyCallback(callback, request, bean, removeReplyId, reflesh))
        }
    }

}
