/*
 * Turns a response frame's payload into a string of decimal digits, after the same length check
 * that the other response parsers use.
 */
package com.tencent.nbf.robot.ava.ble.protocol;

import android.util.Log;

import com.tencent.nbf.robot.ava.comment.CrcHelper;

public class CharacterResponse {
    /**
     * Returns null for a null frame, a frame under 11 bytes, or a frame whose byte at index 2 is
     * not its length minus 3. The payload runs from index 9 up to the last two bytes, and an
     * 11-byte frame yields "".
     */
    public static String parseCharacterResponse(byte[] bytes) {
        String character = null;
        if (bytes == null)
            return character;
        if (bytes.length < 11)
            return character;
        String content = com.clj.fastble.utils.HexUtil.formatHexString(bytes, true);
        Log.d("CharacterResponse", "Source :" + content);
        byte byteSize = bytes[2];
        int realSize = bytes.length - 3;
        Log.d("CharacterResponse", "byteSize = " + byteSize + ", realSize = " + realSize);
        if (byteSize != realSize)
            return character;
        byte[] characterBytes = com.tencent.nbf.robot.ava.comment.ByteArrayUtil.copyBytes(bytes, 9,
                bytes.length - 9 - 2);
        StringBuilder sBuilder = new StringBuilder();
        // A byte below 10 gets a leading 0; any other byte is appended in decimal as it is.
        // Example: a payload of 0x05, 0x17 gives "05" + "23" = "0523".
        for (int i = 0; i < characterBytes.length; ++i) {
            if (characterBytes[i] >= 10)
                sBuilder.append(characterBytes[i]);
            else {
                sBuilder.append(0);
                sBuilder.append(characterBytes[i]);
            }
        }
        byte[] crcBytes = com.tencent.nbf.robot.ava.comment.ByteArrayUtil.copyBytes(bytes, bytes.length - 2,
                2);
        // Unlike in BoxSnResponse, this CRC covers only the payload, and it is only logged, never
        // used in the result.
        char crcCalc = CrcHelper.calcCrc(characterBytes, characterBytes.length);
        Log.d("CharacterResponse", "crcCurr:" + com.clj.fastble.utils.HexUtil.formatHexString(crcBytes, true) + ", crcCalc:" +
                com.clj.fastble.utils.HexUtil.formatHexString(com.tencent.nbf.robot.ava.comment.ByteArrayUtil.shortToBytes(crcCalc), true));
        Log.d("CharacterResponse", "Content: " + sBuilder.toString());
        character = sBuilder.toString();
        return character;
    }

}
