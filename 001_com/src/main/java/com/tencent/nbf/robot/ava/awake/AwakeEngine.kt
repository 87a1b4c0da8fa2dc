/*
 * Fetches and saves a user's awake-word settings through asynchronous JCE requests and reports the
 * outcome on the main thread. fetchSettings and saveSettings each check for a signed-in user with
 * a non-empty uid, build a request and pass it to NBFNetwork with a listener that wraps the
 * caller's callback. The listeners read only the first request/response pair, check that its
 * response has the expected type, and turn the server's ret and msg, or a network error code, into
 * one callback call posted to the main handler. Local problems such as an empty list or an
 * unexpected type are reported as code -1.
 */
package com.tencent.nbf.robot.ava.awake

import android.util.Pair

import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.AwakeWordsSetting
import com.tencent.nbf.robot.ava.protocol.jce.GetAwakeWordsSettingRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetAwakeWordsSettingResponse
import com.tencent.nbf.robot.ava.protocol.jce.SetAwakeWordsSettingRequest
import com.tencent.nbf.robot.ava.protocol.jce.SetAwakeWordsSettingResponse

class AwakeEngine{
    companion object {
        private const val TAG = "AwakeEngine"
    }
    /**
     * Result interface for fetchSettings; one of its methods is called once per network result, on
     * the main thread.
     */
    interface GetSettingCallback{
        fun onFailed(code:Int, msg:String?)
        fun onSuccess(response: GetAwakeWordsSettingResponse)
    }

    /**
     * Result interface for saveSettings; code is the server's ret, the network error code, or -1
     * for a missing or unexpected response.
     */
    interface SetSettingCallback{
        fun onFinished(code:Int, msg:String?)
    }

    class GetSettingListener(private val callback: GetSettingCallback) : INBFNetworkCallback {
        override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
            HandlerUtils.getMainHandler().post {
                // An absent or empty list is reported as -1 before anything is indexed.
                if (responses == null || responses.size <= 0) {
                    callback.onFailed(-1, null)
                    NBFLog.e(TAG, "response is null")
                    return@post
                }

                val pair = responses[0]
                if (pair == null) {
                    callback.onFailed(-1, null)
                    NBFLog.e(TAG, "pair is null")
                    return@post
                }

                // Only the response half of the pair is checked; ret 0 means success and any other
                // ret is passed on with the server's msg, e.g. ret 5 gives onFailed(5, msg).
                when (pair.second) {
                    is GetAwakeWordsSettingResponse -> {
                        when ((pair.second as GetAwakeWordsSettingResponse).ret) {
                            0 -> callback.onSuccess(pair.second as GetAwakeWordsSettingResponse)
                            else -> callback.onFailed((pair.second as GetAwakeWordsSettingResponse).ret, (pair.second as GetAwakeWordsSettingResponse).msg)
                        }
                    }
                    else -> {
                        NBFLog.e(TAG, "unknown request")
                        callback.onFailed(-1, null)
                    }
                }
            }
        }

        /**
         * Network-level failures skip parsing; the network layer's errorCode becomes the callback
         * code with no message.
         */
        override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
            NBFLog.e(TAG, "onRequestFailed >>> errorCode ：$errorCode>>> seq :$seq")
            HandlerUtils.getMainHandler().post {
                callback.onFailed(errorCode, null)
            }
        }

    }

    class SetSettingListener(private val callback: SetSettingCallback) : INBFNetworkCallback {
        override fun onRequestSuccess(seq: Int, responses: MutableList<Pair<JceStruct, JceStruct>>?) {
            HandlerUtils.getMainHandler().post {
                if (responses == null || responses.size <= 0) {
                    callback.onFinished(-1, null)
                    NBFLog.e(TAG, "response is null")
                    return@post
                }

                val pair = responses[0]
                if (pair == null) {
                    callback.onFinished(-1, null)
                    NBFLog.e(TAG, "pair is null")
                    return@post
                }

                // Unlike the get path, ret is not checked here: onFinished receives ret and msg
                // even when ret is 0, so the caller decides what success is.
                when (pair.second) {
                    is SetAwakeWordsSettingResponse -> callback.onFinished((pair.second as SetAwakeWordsSettingResponse).ret, (pair.second as SetAwakeWordsSettingResponse).msg)
                    else -> {
                        NBFLog.e(TAG, "unknown request")
                        callback.onFinished(-1, null)
                    }
                }
            }
        }

        override fun onRequestFailed(seq: Int, errorCode: Int, response: MutableList<Pair<JceStruct, JceStruct>>?) {
            NBFLog.e(TAG, "onRequestFailed >>> errorCode ：$errorCode>>> seq :$seq")
            HandlerUtils.getMainHandler().post {
                callback.onFinished(errorCode, null)
            }
        }

    }

    fun fetchSettings(callback: GetSettingCallback){
        // Without a user or with an empty uid, the method logs and returns, and the callback is
        // never called.
        if (NBFAuth.getUserInfo() == null || NBFAuth.getUserInfo().uid.isEmpty()) {
            NBFLog.e(TAG, "user info is null")
            return
        }
        val req = GetAwakeWordsSettingRequest(NBFAuth.getUserInfo().uid)
        NBFNetwork.sendAsyncRequest(req, GetSettingListener(callback))
    }

    fun saveSettings(callback: SetSettingCallback,setting: AwakeWordsSetting){
        if (NBFAuth.getUserInfo() == null || NBFAuth.getUserInfo().uid.isEmpty()) {
            NBFLog.e(TAG, "user info is null")
            return
        }
        // The request carries only the given setting; the uid check above only gates sending.
        val req = SetAwakeWordsSettingRequest(setting)
        NBFNetwork.sendAsyncRequest(req, SetSettingListener(callback))
    }
}
