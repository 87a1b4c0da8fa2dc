/*
 * Builds a request frame around a caller-supplied byte array. The frame is a six-byte header whose
 * fourth byte holds a size, then four content bytes followed by the payload, then a two-byte CRC
 * over the content. The class also returns 32 random bytes from SecureRandom on request.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.tencent.nbf.robot.ava.comment.ByteArrayUtil;
import com.tencent.nbf.robot.ava.tbluetooth.CRCUtil;

import java.security.SecureRandom;

public class MacRequest {

    public static byte[] buildMacRequest(byte[] macAddrBytes) {
        // The size is the payload length plus 8. Example: a 6-byte payload gives size 14 and a
        // frame of 6 + 10 + 2 = 18 bytes. The cast keeps only the low 8 bits, so the size fits for
        // payloads up to 247 bytes.
        byte[] headerBytes = buildHeader(macAddrBytes.length + 6 + 2);
        Log.d("MacRequest", "header = " + HexUtil.formatHexString(headerBytes, true));
        byte[] contentBytes = buildContent(macAddrBytes);
        Log.d("MacRequest", "content = " + HexUtil.formatHexString(contentBytes, true));
        byte[] crcBytes = computeCrc(contentBytes);
        Log.d("MacRequest", "crc = " + HexUtil.formatHexString(crcBytes, true));
        byte[] allData = new byte[headerBytes.length + contentBytes.length + crcBytes.length];
        System.arraycopy(headerBytes, 0, allData, 0, headerBytes.length);
        System.arraycopy(contentBytes, 0, allData, headerBytes.length, contentBytes.length);
        System.arraycopy(crcBytes, 0, allData, headerBytes.length + contentBytes.length, crcBytes.length);
        Log.d("MacRequest", "allData = " + HexUtil.formatHexString(allData, true));
        return allData;
    }

    private static byte[] buildHeader(int size) {
        byte[] data = {(byte) 0x01, (byte) 0x00, (byte) 0xfc, (byte) size, (byte) 0xa5,
                (byte) 0x58};
        return data;
    }

    private static byte[] buildContent(byte[] macAddrBytes) {
        byte[] data = new byte[4 + macAddrBytes.length];
        data[0] = 0x01; // contentType
        data[1] = 0x0a; // commandId
        data[2] = 0x01; // byteLenSize
        // Cast to byte, so a payload length above 255 wraps.
        data[3] = (byte) macAddrBytes.length; // byteLen
        System.arraycopy(macAddrBytes, 0, data, 4, macAddrBytes.length);
        return data;
    }

    public static byte[] computeCrc(byte[] contentBytes) {
        // The header is not covered by the checksum; only contentBytes go into it.
        int crcCalc = CRCUtil.checkSumCRC16(contentBytes, contentBytes.length);
        return ByteArrayUtil.shortToBytes(crcCalc);
    }

    public static byte[] generateRandomKey() {
        byte[] key = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(key);
        return key;
    }
}
