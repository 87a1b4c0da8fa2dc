package com.tencent.nbf.basecore.link

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter 与端上之间的通信能力
 */
interface INetworkConsumer {

    /**
     * Shared argument keys and error codes. The error codes are strings, while
     * FlutterResponse.errCode is an Int.
     */
    companion object {
        /**
         * 请求序列号
         */
        const val SEQ = "seq"
        /**
         * These keys are snake_case, unlike the camelCase keys produced by FlutterResponse.toMap.
         */
        const val JCE_CMD = "jce_cmd"
        const val JCE_BODY = "jce_body"
        const val ERROR_CODE = "error_code"

        /**
         * 返回错误码
         */
        const val ERR_METHOD_NULL = "-1"
        const val ERR_PARAMS_NULL = "-2"
    }


    /**
     * to consume a method call
     *
     * @param call
     *            the method call to handle
     * @param result
     *            to carry back the result
     *
     * @return `true` if the given MethodCall is handled, `false` if it is unknown.
     */
    fun consume(call: MethodCall?, result: MethodChannel.Result?): Boolean

}
