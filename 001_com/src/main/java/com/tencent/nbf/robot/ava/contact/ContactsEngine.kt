/*
 * Sends the contact-relationship requests (query, create, modify, send message) through
 * NBFNetwork.sendAsyncRequest, each paired with its own callback class that turns the network
 * result into a call on a small listener interface. Each callback posts the listener call to the
 * main handler, so listeners run on the main thread and may touch UI. On success only the first
 * response pair is read: its second element must be the expected response type, and ret == 0
 * counts as success. An empty list, a null pair or a response of another type is reported as
 * failure with code -1 and a null message. The engine holds no fields, so its methods need no call
 * order.
 */
package com.tencent.nbf.robot.ava.contact

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetRelationshipRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetRelationshipResponse
import com.tencent.nbf.robot.ava.protocol.jce.MakeRelationshipRequest
import com.tencent.nbf.robot.ava.protocol.jce.MakeRelationshipResponse
import com.tencent.nbf.robot.ava.protocol.jce.ModifyRelationshipRequest
import com.tencent.nbf.robot.ava.protocol.jce.ModifyRelationshipResponse
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipInfo
import com.tencent.nbf.robot.ava.protocol.jce.SendMessageRequest
import com.tencent.nbf.robot.ava.protocol.jce.SendMessageResponse

/**
 * Stateless wrapper: every call builds a new request and a new callback, and nothing is shared
 * between calls.
 */
class ContactsEngine {

    companion object {

    }

    /**
     *
     * send request, get current contact list
     */
    fun getRelationship(callback : RelationshipQueryListener) {
        // The request is sent with no fields set, and GetRelationshipCallback turns the reply into
        // onSuccess or onError.
        NBFNetwork.sendAsyncRequest(GetRelationshipRequest(),
                GetRelationshipCallback(callback))
    }

    /**
     *
     * make a relationship with the given contact code
     */

    fun makeRelationship(code: String, listener : MakeRelationshipListener) {
        val request = MakeRelationshipRequest()
        // The code is copied onto the request unchecked here; ContactsInvitedActivity checks that
        // it has six characters before calling.
        request.code = code
        NBFNetwork.sendAsyncRequest(request, MakeRelationshipCallback(listener))
    }

    /**
     * modify an existing relationship with the given action;
     * nothing is sent when the relationship info is null
     */
    fun modifyRelationship(relationshipInfo: RelationshipInfo?, action: Int, listener: ModifyRelationshipListener) {
        // With a null relationshipInfo nothing is sent and the listener is never called, so a
        // caller waiting on onResult2 gets no answer.
        if (relationshipInfo != null) {
            // action is passed through unchanged, and the third constructor argument is always
            // null.
            NBFNetwork.sendAsyncRequest(ModifyRelationshipRequest(relationshipInfo, action,null),
                    ModifyRelationshipCallback(listener))
        }
    }

    /**
     * send message to the counterpart
     */
    fun sendMessage(localId: String?, content: String, listener: SendMessageListener) {
        // isNullOrEmpty also rejects "", and in that case only a debug line is logged and the
        // listener is never notified; in the else branch localId is smart-cast to String.
        if(localId.isNullOrEmpty()) {
            NBFLog.d("ContactsEngine", "sendMsg -- uid is null ")
        } else {
            NBFNetwork.sendAsyncRequest(SendMessageRequest(localId, content), SendMessageCallback(listener))
        }
    }

    // listener for making new relationship
    interface MakeRelationshipListener{
        /**
         * success is true exactly when the server ret is 0; code is that ret, or -1 for local or
         * network failures; msg is null on failure paths without a response.
         */
        fun onResult(success: Boolean,code : Int,msg : String?)
    }

    // listener for querying relationship
    interface RelationshipQueryListener {
        /**
         * Called only when the response is a GetRelationshipResponse with ret == 0.
         */
        fun onSuccess(response : GetRelationshipResponse)
        /**
         * code is the server ret, the network errorCode from onRequestFailed, or -1 when the
         * response is missing or of the wrong type.
         */
        fun onError(code : Int,msg : String?)
    }

    // listener for info modification
    interface ModifyRelationshipListener {
        /**
         * Same meaning as MakeRelationshipListener.onResult: success only when ret == 0, otherwise
         * -1 or the server ret.
         */
        fun onResult2(success : Boolean,code : Int,msg : String?)
    }

    // listener for message sending
    interface SendMessageListener {
        fun onResult(success : Boolean,code : Int,msg : String?)
    }

    /**
     * Adapts the network result for getRelationship, and is the only callback that passes the
     * network error code on to its listener.
     */
    class GetRelationshipCallback(private val listener : RelationshipQueryListener): INBFNetworkCallback {
        override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
            // Posting moves the listener call onto the main thread; the null and type checks also
            // run there, inside the posted block.
            HandlerUtils.getMainHandler().post{
                // Only index 0 is read; any further pairs in the list are ignored.
                if(responses != null && responses.size > 0) {
                    val pair = responses[0]
                    when {
                        // Elements of the list may be null, so a null pair is reported as an error
                        // with code -1.
                        pair == null -> {
                            listener.onError(-1,null)
                            NBFLog.e("ContactsEngine", "pair is null")
                        }

                        // The type check guards the cast below; a response of any other type falls
                        // through to the else branch.
                        pair.second is GetRelationshipResponse -> {
                            val response = pair.second as GetRelationshipResponse
                            // Example: ret 0 leads to onSuccess(response), while ret 5 with msg
                            // "m" leads to onError(5, "m").
                            if(response.ret == 0) {
                                listener.onSuccess(pair.second as GetRelationshipResponse)
                            } else {
                                listener.onError(response.ret,response.msg)
                            }
                        }
                        else -> {
                            NBFLog.e("ContactsEngine", "unknown request")
                            listener.onError(-1,null)
                        }
                    }
                } else {
                    listener.onError(-1,null)
                    NBFLog.e("ContactsEngine", "response is null")
                }
            }

        }

        /**
         * The error is logged on the calling thread before posting, and the received errorCode is
         * passed to onError unchanged.
         */
        override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
            NBFLog.e("ContactsEngine", "onRequestFailed >>> errorCode ：$errorCode"+">>> seq :$seq")
            HandlerUtils.getMainHandler().post{
                listener.onError(errorCode,null)
            }
        }
    }

    /**
     * Maps the result for makeRelationship onto a single onResult call.
     */
    class MakeRelationshipCallback(private val listener : MakeRelationshipListener) : INBFNetworkCallback {
        override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
            HandlerUtils.getMainHandler().post{
                if(responses != null && responses.size > 0) {
                    val pair = responses[0]
                    when {
                        pair == null -> {
                            listener.onResult(false,-1,null)
                            NBFLog.e("ContactsEngine", "pair is null")
                        }

                        pair.second is MakeRelationshipResponse -> {
                            val response = pair.second as MakeRelationshipResponse
                            // Example: ret 0 gives onResult(true, 0, msg), and ret 2 gives
                            // onResult(false, 2, msg).
                            listener.onResult(response.ret == 0,response.ret,response.msg)
                        }
                        else -> {
                            NBFLog.e("ContactsEngine", "unknown request")
                            listener.onResult(false,-1,null)
                        }
                    }
                } else {
                    listener.onResult(false,-1,null)
                    NBFLog.e("ContactsEngine", "response is null")
                }
            }

        }

        /**
         * Unlike GetRelationshipCallback, this discards errorCode and the response list and
         * reports -1.
         */
        override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
            NBFLog.e("ContactsEngine", "onRequestFailed >>> errorCode ：$errorCode"+">>> seq :$seq")
            HandlerUtils.getMainHandler().post{
                listener.onResult(false,-1,null)
            }
        }
    }

    /**
     * Same flow as MakeRelationshipCallback, but reports through onResult2.
     */
    class ModifyRelationshipCallback(private val listener: ModifyRelationshipListener) : INBFNetworkCallback {
        override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
            HandlerUtils.getMainHandler().post{
                if(responses != null && responses.size > 0) {
                    val pair = responses[0]
                    when {
                        pair == null -> {
                            listener.onResult2(false,-1,null)
                            NBFLog.e("ContactsEngine", "pair is null")
                        }

                        pair.second is ModifyRelationshipResponse -> {
                            val response = pair.second as ModifyRelationshipResponse
                            // The server ret decides success, and the message is forwarded even
                            // when the request fails.
                            listener.onResult2(response.ret == 0,response.ret,response.msg)
                        }
                        else -> {
                            NBFLog.e("ContactsEngine", "unknown request")
                            listener.onResult2(false,-1,null)
                        }
                    }
                } else {
                    listener.onResult2(false,-1,null)
                    NBFLog.e("ContactsEngine", "response is null")
                }
            }
        }

        /**
         * errorCode is logged only; the listener always receives -1 with a null message.
         */
        override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
            NBFLog.e("ContactsEngine", "onRequestFailed >>> errorCode ：$errorCode"+">>> seq :$seq")
            HandlerUtils.getMainHandler().post{
                listener.onResult2(false,-1,null)
            }
        }
    }

    /**
     * Same flow as the other callbacks, with log messages prefixed "sendMsg --".
     */
    class SendMessageCallback(private val listener: SendMessageListener) : INBFNetworkCallback {
        override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
            HandlerUtils.getMainHandler().post{
                if(responses != null && responses.size > 0) {
                    val pair = responses[0]
                    when {
                        pair == null -> {
                            listener.onResult(false,-1,null)
                            NBFLog.e("ContactsEngine", "sendMsg -- pair is null")
                        }

                        pair.second is SendMessageResponse -> {
                            val response = pair.second as SendMessageResponse
                            // A SendMessageResponse with ret 0 is the only path that yields
                            // success == true.
                            listener.onResult(response.ret == 0,response.ret,response.msg)
                        }
                        else -> {
                            NBFLog.e("ContactsEngine", "sendMsg -- unknown request")
                            listener.onResult(false,-1,null)
                        }
                    }
                } else {
                    listener.onResult(false,-1,null)
                    NBFLog.e("ContactsEngine", "sendMsg -- response is null")
                }
            }
        }

        /**
         * A network failure always arrives as onResult(false, -1, null), whatever the errorCode.
         */
        override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
            NBFLog.e("ContactsEngine", "sendMsg -- onRequestFailed >>> errorCode ：$errorCode"+">>> seq :$seq")
            HandlerUtils.getMainHandler().post{
                listener.onResult(false,-1,null)
            }
        }
    }
}
