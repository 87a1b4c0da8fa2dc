/*
 * Callback contract that delivers an error code and an optional JceStruct.
 */
package com.tencent.nbf.basecore.api.network

import com.qq.taf.jce.JceStruct

interface IEventListener {
    fun onReceiveEvent(errorCode: Int, jceStruct: JceStruct?)
}
