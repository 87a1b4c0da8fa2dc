/*
 * Base class for asynchronous network requests where a subclass supplies the request struct and a
 * log tag. sendRequest submits the request, records the returned sequence number and ignores any
 * reply whose sequence is not the latest. Successful replies are unpacked by handlePairList and
 * handed to the listener on the main thread.
 */
package com.tencent.nbf.robot.ava.o2o

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.utils.HandlerUtils

abstract class AsyncRequester {

    /**
     * Holds the sequence number of the most recent send; a later sendRequest overwrites it, so
     * replies to earlier sends fail the match checks below.
     */
    protected var seq = 0
        private set
    private var listener: Listener? = null
    fun setListener(listener: Listener?) { this.listener = listener }
    protected abstract fun getLogTag(): String

    var isRequesting = false
        private set

    protected abstract fun buildRequest(): JceStruct

    fun sendRequest() {
        seq = NBFNetwork.sendAsyncRequest(buildRequest(), object : INBFNetworkCallback {
            override fun onRequestSuccess(seq: Int, pairList: List<Pair<JceStruct, JceStruct>>) {
                isRequesting = false
                NBFLog.i(getLogTag(), "[zany] onRequestSuccess, seq: $seq")
                // Responses to an outdated request are ignored
                if (this@AsyncRequester.seq == seq) {
                    handlePairList(pairList)
                }
            }

            override fun onRequestFailed(seq: Int, errCode: Int, pairList: List<Pair<JceStruct, JceStruct>>?) {
                isRequesting = false
                // Failures are reported only for the current request and only when a pair list
                // exists; this path calls the listener directly instead of posting to the main
                // handler.
                if (this@AsyncRequester.seq == seq && pairList != null) {
                    NBFLog.i(getLogTag(), "[zany] onRequestFailed, seq: $seq, errorCode $errCode")
                    listener?.onFail(pairList[0].first, errCode)
                }
            }
        })
        isRequesting = true
        NBFLog.i(getLogTag(), "[zany] " + javaClass.simpleName + " refresh seq: " + seq)
    }

    /**
     * Only the first pair is read: its second element is the response and its first is the
     * request. A missing response is reported as error 8001 carrying the request.
     */
    protected fun handlePairList(pairList: List<Pair<JceStruct, JceStruct>>?) {
        val secReq = pairList?.get(0)?.second
        val firReq = pairList?.get(0)?.first
        if (firReq != null && secReq == null) {
            NBFLog.e(getLogTag(), "pairList second response is null")
            notifyFail(firReq, 8001)
        } else if (secReq != null) {
            notifySuccess(secReq)
        } else {
            notifyFail(firReq, 8001)
        }
    }

    protected fun notifySuccess(response: JceStruct?) {
        NBFLog.i(getLogTag(), "[zany] notifySuccess... response: $response")
        response?.let {
            HandlerUtils.getMainHandler().post(object : Runnable {
                override fun run() {
                    listener?.onSuccess(it)
                }
            })
        }
    }

    protected fun notifyFail(response: JceStruct?, errorCode: Int) {
        NBFLog.i(getLogTag(), "[zany] notifyFail errorCode: $errorCode")
        // A null struct means nothing is posted, so the listener gets no callback when both halves
        // of the pair are null.
        response?.let {
            HandlerUtils.getMainHandler().post(object : Runnable {
                override fun run() {
                    listener?.onFail(it, errorCode)
                }
            })
        }
    }


    interface Listener {
        fun onSuccess(response: JceStruct)
        fun onFail(response: JceStruct, errorCode: Int)
    }
}
