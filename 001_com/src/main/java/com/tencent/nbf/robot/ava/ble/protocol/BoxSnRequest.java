/*
 * Supplies one fixed 12-byte request frame, building a new array on each call, so callers may
 * modify the result.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

public class BoxSnRequest {
    // 01 00 fc 08 a5 58 01 01 04 00 8d 40
    public static byte[] requestBytes() {
        byte[] data = { (byte) 0x01, (byte) 0x00, (byte) 0xfc, (byte) 0x08, (byte) 0xa5,
                (byte) 0x58, (byte) 0x01, (byte) 0x01, (byte) 0x04, (byte) 0x00, (byte) 0x8d,
                (byte) 0x40};
        return data;
    }
}
