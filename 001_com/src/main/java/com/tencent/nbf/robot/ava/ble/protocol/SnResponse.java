/*
 * Parses a response frame into a hex string of its payload, with its own copies of the range-copy
 * and two-byte split helpers.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.tencent.nbf.robot.ava.comment.CrcHelper;

public class SnResponse {
    /**
     * Returns null for a null frame, a frame under 11 bytes, or a frame whose byte at index 2
     * differs from its length minus 3. The result is the payload from index 9 up to the last two
     * bytes, as unspaced hex.
     */
    public static String parseSnResponse(byte[] bytes) {
        String sn = null;
        if (bytes == null)
            return sn;
        if (bytes.length < 11)
            return sn;
        String content = com.clj.fastble.utils.HexUtil.formatHexString(bytes, true);
        Log.d("SNResponse", "Source :" + content);
        byte byteSize = bytes[2];
        int realSize = bytes.length - 3;
        Log.d("SNResponse", "byteSize = " + byteSize + ", realSize = " + realSize);
        if (byteSize != realSize)
            return sn;
        byte[] snbytes = copyRange(bytes, 9, bytes.length - 9 - 2);
        byte[] crcBytes = copyRange(bytes, bytes.length - 2, 2);
        // The CRC covers the payload only and is logged next to the received bytes; sn does not
        // depend on it.
        char crcCalc = CrcHelper.calcCrc(snbytes, snbytes.length);
        Log.d("SNResponse", "crcCurr:" + HexUtil.formatHexString(crcBytes, true) + ", crcCalc:" +
                com.clj.fastble.utils.HexUtil.formatHexString(shortToBytes(crcCalc), true));
        Log.d("SNResponse", "Content: " + com.clj.fastble.utils.HexUtil.formatHexString(snbytes, true));
        sn = com.clj.fastble.utils.HexUtil.formatHexString(snbytes, false);
        return sn;
    }

    /**
     * System.arraycopy throws if start plus length exceeds data's length; the earlier checks keep
     * both ranges in bounds.
     */
    public static byte[] copyRange(byte[] data, int start, int length) {
        byte[] outData = new byte[length];
        System.arraycopy(data, start, outData, 0,length);
        return outData;
    }

    public static byte[] shortToBytes(int input) {
        return new byte[]{(byte) ((input >> 8) & 0xff), (byte) (input & 0xff)};
    }

}
