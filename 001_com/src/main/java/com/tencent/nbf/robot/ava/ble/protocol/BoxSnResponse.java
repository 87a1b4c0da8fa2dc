/*
 * Extracts a UTF-8 string from a response frame after checking its length byte, and logs the CRC
 * values it computes along the way.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

import android.util.Log;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.comment.ByteArrayUtil;
import com.tencent.nbf.robot.ava.comment.CrcHelper;

import java.io.UnsupportedEncodingException;

public class BoxSnResponse {
    /**
     * Returns null for a null frame, a frame shorter than 11 bytes, or a frame whose byte at index
     * 2 is not its length minus 3. Otherwise the payload runs from index 9 up to the last two
     * bytes, and the CRC is computed from index 5 up to those same two bytes. Example: a 14-byte
     * frame needs bytes[2] = 11 and yields a 3-byte payload (indices 9–11) and a 7-byte CRC area
     * (indices 5–11).
     */
    public static String parseBoxSn(byte[] bytes) {
        String boxSn = null;
        if (bytes == null)
            return boxSn;
        if (bytes.length < 11)
            return boxSn;
        String content = com.clj.fastble.utils.HexUtil.formatHexString(bytes, true);
        Log.d("BoxSNResponse", "Source :" + content);
        byte byteSize = bytes[2];
        int realSize = bytes.length - 3;
        Log.d("BoxSNResponse", "byteSize = " + byteSize + ", realSize = " + realSize);
        if (byteSize != realSize)
            return boxSn;

        byte[] boxSnbytes = ByteArrayUtil.copyBytes(bytes, 9, bytes.length - 9 - 2);
        byte[] crcArea = ByteArrayUtil.copyBytes(bytes, 5, bytes.length - 5 - 2);
        byte[] crcBytes = ByteArrayUtil.copyBytes(bytes, bytes.length - 2,
                2);
        // Only logged beside the received CRC bytes; the returned string does not depend on it.
        char crcCalc = CrcHelper.calcCrc(crcArea, crcArea.length);
        Log.d("BoxSNResponse", "crcCurr:" + com.clj.fastble.utils.HexUtil.formatHexString(crcBytes, true) + ", crcCalc:" +
                com.clj.fastble.utils.HexUtil.formatHexString(ByteArrayUtil.shortToBytes(crcCalc), true));
        Log.d("BoxSNResponse", "crcContent: " + com.clj.fastble.utils.HexUtil.formatHexString(crcArea, true));
        Log.d("BoxSNResponse", "Content: " + com.clj.fastble.utils.HexUtil.formatHexString(boxSnbytes, true));
        try {
            boxSn = new String(boxSnbytes, "UTF-8");
            Log.d("BoxSNResponse", "boxSn: " + boxSn);
        } catch (UnsupportedEncodingException e) {
            NBFLog.e("BoxSNResponse", e.getMessage());
        }
        return boxSn;
    }
}
