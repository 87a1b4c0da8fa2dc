package com.tencent.nbf.robot.ava.comment;

/**
 * The 16-bit checksum of the Bluetooth packets (CRC-16/CCITT: polynomial 0x1021, start 0xFFFF).
 */
public class CrcHelper {

    public static char calcCrc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (char) (crc & 0xFFFF);
    }
}
