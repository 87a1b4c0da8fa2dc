package com.tencent.nbf.robot.ava.tbluetooth;

import com.tencent.nbf.robot.ava.comment.CrcHelper;

/** The 16-bit checksum the speaker checks on a Bluetooth request (the packets' CRC-16). */
public class CRCUtil {

    public static int checkSumCRC16(byte[] data, int length) {
        return CrcHelper.calcCrc(data, length);
    }
}
