/*
 * Sends a ReportTaskActionRequest built from a task id and the signed-in user's uid, leaving the
 * reply to TaskActionNetworkCallback, which forwards it to the given Callback2.
 */
package com.tencent.nbf.robot.ava.progress

import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.jce.BizUserInfo
import com.tencent.nbf.robot.ava.protocol.jce.ReportTaskActionRequest
import com.tencent.nbf.robot.ava.protocol.jce.ReportTaskActionResponse

class TaskActionReporter{
    companion object

    /**
     * onSuccess receives only responses whose ret is 0; onError receives -1 for a missing or
     * unexpected reply, the server ret, or the transport error code.
     */
    interface Callback2 {
        fun onSuccess(response: ReportTaskActionResponse)
        fun onError(errorCode: Int, errorMsg: String?)
    }

    /**
     * Posts a task report for the current user. The result reaches the callback through
     * TaskActionNetworkCallback, on the main thread.
     */
    public fun reportTaskAction(callback: Callback2, taskId: Int) {
        // With no user info the request carries the literal text "null" as its uid.
        var uid: String = "null"
        val userInfo: BizUserInfo? = NBFAuth.getUserInfo()

        if (userInfo != null) {
            uid = userInfo.uid
        }
        val request = ReportTaskActionRequest(taskId, uid)
        NBFNetwork.sendAsyncRequest(request, TaskActionNetworkCallback(callback))

    }

}
