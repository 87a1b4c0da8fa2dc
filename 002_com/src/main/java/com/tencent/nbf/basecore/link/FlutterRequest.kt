/*
 * Mutable holder pairing a sequence number with a command name and string body.
 */
package com.tencent.nbf.basecore.link

/**
 * 端上与 Flutter 之间传递的请求对象
 */
class FlutterRequest {

    var seq: Int = 0

    var jcdCmd: String? = null

    var jceBody: String? = null

    override fun toString(): String {
        return "seq: $seq, jceCmd: $jcdCmd, jceBody: $jceBody"
    }

}
