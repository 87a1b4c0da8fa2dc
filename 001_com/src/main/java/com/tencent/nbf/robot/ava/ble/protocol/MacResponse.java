/*
 * Parses a response frame into a hex string of its payload, with local helpers to copy a byte
 * range and to split an int into two bytes.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.tencent.nbf.robot.ava.comment.CrcHelper;

public class MacResponse {

    /**
     * Returns null for a null, short or length-mismatched frame, by the same checks as the other
     * parsers. Otherwise it returns the payload (index 9 up to the last two bytes) as hex without
     * spaces; for example, bytes 0x12 0x34 give "1234".
     */
    public static String parseMacResponse(byte[] bytes) {
        String mac = null;
        if (bytes == null)
            return mac;
        if (bytes.length < 11)
            return mac;
        byte byteSize = bytes[2];
        int realSize = bytes.length - 3;
        Log.d("MacResponse", "byteSize = " + byteSize + ", realSize = " + realSize);
        if (byteSize != realSize)
            return mac;
        byte[] macBytes = copyRange(bytes, 9, bytes.length - 9 - 2);
        byte[] crcBytes = copyRange(bytes, bytes.length - 2, 2);
        char crcCalc = CrcHelper.calcCrc(macBytes, macBytes.length);
        Log.d("MacResponse", "crcCurr:" + HexUtil.formatHexString(crcBytes, true) + ", crcCalc:" +
                HexUtil.formatHexString(shortToBytes(crcCalc), true));
        Log.d("MacResponse", "Content: " + HexUtil.formatHexString(macBytes, true));
        mac = HexUtil.formatHexString(macBytes, false);
        return mac;
    }

    /**
     * Throws IndexOutOfBoundsException from System.arraycopy if start plus length runs past the
     * end of data.
     */
    public static byte[] copyRange(byte[] data, int start, int length) {
        byte[] outData = new byte[length];
        System.arraycopy(data, start, outData, 0,length);
        return outData;
    }

    /**
     * Puts the high byte first: 0x1234 gives {0x12, 0x34}, and any bits above 16 are dropped.
     */
    public static byte[] shortToBytes(int input) {
        return new byte[]{(byte) ((input >> 8) & 0xff), (byte) (input & 0xff)};
    }

}
