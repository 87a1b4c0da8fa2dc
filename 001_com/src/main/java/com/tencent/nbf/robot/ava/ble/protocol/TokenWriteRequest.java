/*
 * Builds a request frame with the same layout as MacRequest: a six-byte header with a size byte,
 * four content bytes plus the token bytes, then a two-byte CRC over the content. Only the command
 * id in the content differs.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.tencent.nbf.robot.ava.comment.ByteArrayUtil;
import com.tencent.nbf.robot.ava.tbluetooth.CRCUtil;

public class TokenWriteRequest {
    public static byte[] buildTokenWriteRequest(byte[] tokenBytes) {
        // The size is the token length plus 8. Example: a 16-byte token gives size 24 and a frame
        // of 6 + 20 + 2 = 28 bytes; a token longer than 247 bytes overflows the byte.
        byte[] headerBytes = buildHeader(tokenBytes.length + 6 + 2);
        Log.d("TokenWriteRequest", "header = " + HexUtil.formatHexString(headerBytes, true));
        byte[] contentBytes = buildContent(tokenBytes);
        Log.d("TokenWriteRequest", "content = " + HexUtil.formatHexString(contentBytes, true));
        byte[] crcBytes = computeCrc(contentBytes);
        Log.d("TokenWriteRequest", "crc = " + HexUtil.formatHexString(crcBytes, true));
        byte[] allData = new byte[headerBytes.length + contentBytes.length + crcBytes.length];
        System.arraycopy(headerBytes, 0, allData, 0, headerBytes.length);
        System.arraycopy(contentBytes, 0, allData, headerBytes.length, contentBytes.length);
        System.arraycopy(crcBytes, 0, allData, headerBytes.length + contentBytes.length, crcBytes.length);
        Log.d("TokenWriteRequest", "allData = " + HexUtil.formatHexString(allData, true));
        return allData;
    }

    private static byte[] buildHeader(int size) {
        byte[] data = {(byte) 0x01, (byte) 0x00, (byte) 0xfc, (byte) size, (byte) 0xa5,
                (byte) 0x58};
        return data;
    }

    private static byte[] buildContent(byte[] tokenBytes) {
        byte[] data = new byte[4 + tokenBytes.length];
        data[0] = 0x01; // contentType
        data[1] = 0x0b; // commandId
        data[2] = 0x01; // byteLenSize
        // Cast to byte, so a token length above 255 wraps.
        data[3] = (byte) tokenBytes.length; // byteLen
        System.arraycopy(tokenBytes, 0, data, 4, tokenBytes.length);
        return data;
    }

    public static byte[] computeCrc(byte[] contentBytes) {
        // The checksum covers only the content bytes, not the header.
        int crcCalc = CRCUtil.checkSumCRC16(contentBytes, contentBytes.length);
        return ByteArrayUtil.shortToBytes(crcCalc);
    }

}
