/*
 * Mutable reply holder carrying a sequence number, an error code, a command name and a raw byte
 * body.
 */
package com.tencent.nbf.basecore.link

/**
 * 端上与 Flutter 之间传递的回包对象
 */
class FlutterResponse {

    var seq: Int = 0

    /**
     * 错误码
     */
    var errCode: Int = 0

    var jceCmd: String? = null

    var jceBody: ByteArray? = null

    override fun toString(): String {
        return "seq: $seq, errCode: $errCode, jceCmd: $jceCmd, jceBody: $jceBody"
    }

    /**
     * The body goes out under the key "jceResponse", not "jceBody".
     */
    fun toMap(): Map<String, Any?> {
        return mapOf("seq" to seq, "errCode" to errCode, "jceCmd" to jceCmd, "jceResponse" to jceBody)
    }
}
