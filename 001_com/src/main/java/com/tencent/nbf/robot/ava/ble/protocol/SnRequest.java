/*
 * Returns a fixed 12-byte request frame, allocating a new array on every call.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

public class SnRequest {

    // 01 00 fc 08 a5 58 01 0a 03 00 e4 26
    public static byte[] requestBytes() {
        byte[] data = { (byte) 0x01, (byte) 0x00, (byte) 0xfc, (byte) 0x08, (byte) 0xa5,
                (byte) 0x58, (byte) 0x01, (byte) 0x0a, (byte) 0x03, (byte) 0x00,
                (byte) 0xe4, (byte) 0x26};
        return data;
    }
}
