/*
 * Returns one fixed 12-byte request frame as a newly allocated array, so callers can change it
 * without affecting later calls.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

public class CharacterRequest {
    // 01 00 fc 08 a5 58 01 01 0b 00 9d 7e
    public static byte[] requestBytes() {
        byte[] data = { (byte) 0x01, (byte) 0x00, (byte) 0xfc, (byte) 0x08, (byte) 0xa5,
                (byte) 0x58, (byte) 0x01, (byte) 0x01, (byte) 0x0b, (byte) 0x00, (byte) 0x9d,
                (byte) 0x7e};
        return data;
    }
}
