/*
 * Encodes text as UTF-8 bytes and falls back to the platform default charset if UTF-8 is reported
 * unsupported. Null content throws NullPointerException.
 */
package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import java.io.UnsupportedEncodingException;

public class Utf8Encoder implements ByteEncoder {

    @Override
    public byte[] encode(String content) {
        byte[] result = null;
        try {
            result = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            result = null;
        }

        if (result == null) {
            result = content.getBytes();
        }

        return result;
    }

}
