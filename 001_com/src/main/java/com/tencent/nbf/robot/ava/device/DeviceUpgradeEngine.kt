/*
 * Fetches base-device upgrade information for one device id over the async network layer and hands
 * the outcome to an UpgradeCallback on the main thread. fetchUpgradeInfo wraps the caller's
 * callback in DeviceUpgradeCallback, which reads only the first request/response pair of the
 * reply. A zero ret is reported as success, and every other outcome is reported as a failure with
 * an error code.
 */
package com.tencent.nbf.robot.ava.device

import android.util.Pair
import com.qq.taf.jce.JceStruct
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.robot.ava.protocol.jce.GetBaseDeviceUpgradeInfoRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetBaseDeviceUpgradeInfoResponse

class DeviceUpgradeEngine {

    companion object {
        private const val TAG = "DeviceUpgradeEngine"
    }

    interface UpgradeCallback {

        fun onUpgradeInfoSuccess(response: GetBaseDeviceUpgradeInfoResponse)

        fun onUpgradeInfoFailed(errCode: Int, errMsg: String?)
    }

    /**
     * Returns at once; each network reply later leads to one call on the given callback, posted to
     * the main handler.
     */
    fun fetchUpgradeInfo(callback: UpgradeCallback, deviceId: String) {
        NBFNetwork.sendAsyncRequest(GetBaseDeviceUpgradeInfoRequest(deviceId), DeviceUpgradeCallback(callback))
    }

    private class DeviceUpgradeCallback(val callback: UpgradeCallback) : INBFNetworkCallback {

        override fun onRequestSuccess(seq: Int, response: List<Pair<JceStruct, JceStruct>>?) {
            // Every branch runs inside this post, so UpgradeCallback methods are invoked on the
            // main thread rather than on the network callback thread.
            HandlerUtils.getMainHandler().post {
                if (response != null && response.isNotEmpty()) {
                    val pair = response[0]
                    if (pair == null) {
                        callback.onUpgradeInfoFailed(-1, null)
                        NBFLog.e(TAG, "pair is null")
                        return@post
                    }

                    if (pair.second is GetBaseDeviceUpgradeInfoResponse) {
                        val rsp = pair.second as GetBaseDeviceUpgradeInfoResponse
                        // A nonzero server ret becomes the failure code with an empty message,
                        // while replies that cannot be read pass -1 and a null message.
                        if (rsp.ret == 0) {
                            callback.onUpgradeInfoSuccess(rsp)
                        } else {
                            callback.onUpgradeInfoFailed(rsp.ret, "")
                        }
                    } else {
                        NBFLog.e(TAG, "unknown request")
                        callback.onUpgradeInfoFailed(-1, null)
                    }
                } else {
                    callback.onUpgradeInfoFailed(-1, null)
                    NBFLog.e(TAG, "response is null")
                }
            }

        }

        /**
         * The transport error code is passed through unchanged, unlike the -1 used when a reply
         * arrives but cannot be read.
         */
        override fun onRequestFailed(seq: Int, errorCode: Int, response: List<Pair<JceStruct, JceStruct>>?) {
            NBFLog.e(TAG, "onRequestFailed >>> errorCode ：$errorCode" + ">>> seq :" + seq)
            HandlerUtils.getMainHandler().post {
                callback.onUpgradeInfoFailed(errorCode, null)
            }
        }
    }

}
