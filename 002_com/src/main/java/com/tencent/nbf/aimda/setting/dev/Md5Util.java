/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the result as raw bytes or as 32
 * lowercase hex characters. md5Digest returns null on any failure, and md5Hex turns that null into
 * an empty string.
 */
package com.tencent.nbf.aimda.setting.dev;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Md5加密工具类
 */
public class Md5Util {

    public static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static byte[] md5Digest(String text) {
        byte[] digest = null;
        try {
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            byte[] textBytes;
            try {
                textBytes = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return null;
            }
            md5.update(textBytes);
            digest = md5.digest();
        } catch (Throwable e) {
            return null;
        }
        return digest;
    }

    public static String md5Hex(String text) {
        byte[] digest = md5Digest(text);
        if (digest == null) {
            return "";
        }
        return toHex(digest);
    }

    public static String toHex(byte[] buf) {
        // Only a 16-byte digest is accepted. Anything else, null included, gives an empty string.
        if (buf == null || buf.length != 16) {
            return "";
        }
        char[] chars = new char[32];
        for (int ix = 0, index = 0; ix < 16; ++ix) {
            byte bt = buf[ix];
            // The mask removes the sign extension from the promoted byte: for 0xA5 (-91) the high
            // nibble gives 'a' and the low nibble gives '5'.
            chars[index++] = HEX_DIGITS[(bt >>> 4) & 0x0f];
            chars[index++] = HEX_DIGITS[bt & 0x0f];
        }
        return new String(chars);
    }
}
