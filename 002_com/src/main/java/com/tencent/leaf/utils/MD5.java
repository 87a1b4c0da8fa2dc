/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as 32 uppercase hex characters.
 * Every failure ends in an empty string instead of an exception, including a null input, which
 * throws inside the try.
 */
package com.tencent.leaf.utils;

import com.tencent.leaf.Log.LeafLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    public static final String TAG = "MD5";

    private static char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static byte[] md5Digest(String content) {
        try {
            MessageDigest messagedigest = null;
            try {
                messagedigest = MessageDigest.getInstance("MD5");
            } catch (Exception ex) {
                LeafLog.e(TAG, "toMD5Byte, MessageDigest.getInstance crash!");
                return null;
            }

            byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
            return messagedigest.digest(contentBytes);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toMD5(String content) {
        byte[] resultBytes = md5Digest(content);
        if (resultBytes == null) {
            return "";
        }
        return bytesToHex(resultBytes);
    }

    /**
     * Expects exactly the 16 bytes of an MD5 digest. Each byte is widened to int with sign
     * extension, and >>> binds before &, so the mask keeps only the high nibble. For b = -1 the
     * int is 0xFFFFFFFF, shifting gives 0x0FFFFFFF, and masking gives 15, which is written as 'F'.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length != 16) {
            return "";
        }
        char[] result = new char[32];
        int index = 0;
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            result[index++] = hexDigits[b >>> 4 & 0xf];
            result[index++] = hexDigits[b & 0xf];
        }
        return new String(result);
    }

}
