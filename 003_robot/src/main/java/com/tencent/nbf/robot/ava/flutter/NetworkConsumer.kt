/*
 * Serves a Flutter method-channel call by sending a JCE command over the app network and replying
 * with a FlutterResponse map. consume rejects calls without arguments with error code "-2" and
 * returns false. Otherwise it passes the argument map to handleCommonRequest and returns true,
 * even when that throws, logging the exception. handleCommonRequest reads an Int "cmdId" and a
 * byte array "jceRequest". With no active network it replies at once with seq and errCode -1;
 * otherwise it sends asynchronously and replies from the callback. It reports outcomes only
 * through success, so Dart callers must check errCode.
 */
package com.tencent.nbf.robot.ava.flutter

import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFSendJceCmdCallback
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.link.FlutterResponse
import com.tencent.nbf.basecore.link.INetworkConsumer
import com.tencent.nbf.basecore.utils.network.NetworkUtils
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class NetworkConsumer : INetworkConsumer {
    companion object {
        private const val TAG: String = "NetworkConsumer"
    }

    override fun consume(call: MethodCall?, result: MethodChannel.Result?): Boolean {
        NBFLog.i(TAG, "[dev] consume method: ${call?.method}, arguments: ${call?.arguments}")
        if (call?.arguments == null) {
            result?.error("-2", "arguments param is null.", null)
            return false
        }
        try {
            handleCommonRequest(call.arguments as Map<String, String>, result)
        } catch (ex: Exception) {
            NBFLog.e(TAG, "[dev] contruct json object ex. ${ex.message}")
        }
        return true
    }

    private fun handleCommonRequest(arguments: Map<String, Any>, result: MethodChannel.Result?) {
        // A missing or non-Int cmdId throws here, and consume catches and logs it.
        val cmdId = arguments["cmdId"] as Int
        if (!NetworkUtils.isNetworkActive()) {
            NBFLog.i(TAG, "[dev] handle common request network is not active.")
            val response = FlutterResponse()
            // -1 in both seq and errCode marks a reply that never reached the network.
            response.seq = -1
            response.errCode = -1
            response.jceCmd = "" + cmdId
            result?.success(response.toMap())
        } else {
            val seq = NBFNetwork.sendAsyncRequest(cmdId, arguments["jceRequest"] as ByteArray?, object : INBFSendJceCmdCallback {
                override fun onRequestFinish(request: Int, errCode: Int, list: MutableList<NGGSingleCmdResponse>?) {
                    NBFLog.i(TAG, "[dev] handle common request, seq: $request, errorCode: $errCode")
                    val response = FlutterResponse()
                    response.seq = request
                    response.errCode = errCode
                    response.jceCmd = "" + cmdId
                    if (errCode == 0) {
                        // Only the first response's body is forwarded, and only when errCode is 0;
                        // otherwise jceBody stays unset.
                        response.jceBody = list?.get(0)?.body
                    }
                    result?.success(response.toMap())
                }

            }, null)
            NBFLog.i(TAG, "[dev] begin hand common request seq: $seq")
        }
    }
}
