/*
 * Parses a response frame into a hex string of its payload. It computes the checksum with
 * CRCUtil.checkSumCRC16, the routine the request builders use, instead of CrcHelper.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.tencent.nbf.robot.ava.comment.ByteArrayUtil;
import com.tencent.nbf.robot.ava.tbluetooth.CRCUtil;

public class TokenWriteResponse {
    /**
     * Returns null for a null frame, a frame under 11 bytes, or a frame whose byte at index 2 is
     * not its length minus 3. Otherwise it returns the bytes from index 9 up to the last two as
     * unspaced hex.
     */
    public static String parseTokenWriteResponse(byte[] bytes) {
        String token = null;
        if (bytes == null)
            return token;
        if (bytes.length < 11)
            return token;
        String content = HexUtil.formatHexString(bytes, true);
        Log.d("TokenWriteResponse", "Source :" + content);
        byte byteSize = bytes[2];
        int realSize = bytes.length - 3;
        Log.d("TokenWriteResponse", "byteSize = " + byteSize + ", realSize = " + realSize);
        if (byteSize != realSize)
            return token;
        byte[] macBytes = ByteArrayUtil.copyBytes(bytes, 9, bytes.length - 9 - 2);
        byte[] crcBytes = ByteArrayUtil.copyBytes(bytes, bytes.length - 2, 2);
        // Logged beside the received CRC only; the returned token does not depend on it.
        int crcCalc = CRCUtil.checkSumCRC16(macBytes, macBytes.length);
        Log.d("TokenWriteResponse", "crcCurr:" + HexUtil.formatHexString(crcBytes, true) + ", crcCalc:" +
                HexUtil.formatHexString(ByteArrayUtil.shortToBytes(crcCalc), true));
        Log.d("TokenWriteResponse", "Content: " + HexUtil.formatHexString(macBytes, true));
        token = HexUtil.formatHexString(macBytes, false);
        return token;
    }
}
