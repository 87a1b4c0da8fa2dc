/*
 * Turns network callbacks for a task report into Callback2 calls on the main thread. On success
 * only the first pair is examined. A ReportTaskActionResponse with ret 0 becomes onSuccess, and a
 * non-zero ret becomes onError with that ret and message. An empty or null list, a null pair or
 * any other response type becomes onError(-1, null). On failure the transport errorCode is passed
 * on with no message.
 */
package com.tencent.nbf.robot.ava.progress

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.ReportTaskActionResponse

class TaskActionNetworkCallback(private val callback: TaskActionReporter.Callback2) : INBFNetworkCallback{

    override fun onRequestSuccess(
        request: Int,
        result: MutableList<Pair<JceStruct?, JceStruct?>>?
    ) {
        // Posting to the main handler means the callback runs on the main thread, after this
        // method has returned.
        HandlerUtils.getMainHandler().post(Runnable {
            if (result != null && result.size > 0) {
                val pair =
                    result[0]
                if (pair == null) {
                    callback.onError(-1, null)
                    NBFLog.e("TaskActionEngine", "pair is null")
                } else if (pair.second is ReportTaskActionResponse) {
                    val response =
                        pair.second as ReportTaskActionResponse
                    if (response.ret == 0) {
                        callback.onSuccess(
                            pair.second as ReportTaskActionResponse
                        )
                    } else {
                        callback.onError(response.ret, response.msg)
                    }
                } else {
                    NBFLog.e("TaskActionEngine", "unknown request")
                    callback.onError(-1, null)
                }
            } else {
                callback.onError(-1, null)
                NBFLog.e("TaskActionEngine", "response is null")
            }
        })
    }

    override fun onRequestFailed(
        request: Int,
        errorCode: Int,
        reqInfo: MutableList<Pair<JceStruct?, JceStruct?>>?
    ) {
        NBFLog.e(
            "TaskActionEngine",
            "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + request
        )
        // The failure is logged immediately, but the callback is invoked later on the main thread.
        HandlerUtils.getMainHandler().post(Runnable { callback.onError(errorCode, null) })
    }
}
