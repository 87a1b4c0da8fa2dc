/*
 * Computes the MD5 digest of a file or stream as a 32-character uppercase hex string. It returns
 * "" instead of throwing when the input is missing, empty or unreadable, or when the digest is
 * unavailable. The File overload opens a buffered stream, passes it to the stream overload, and
 * closes it afterwards.
 */
package com.tencent.shell.plugin.utils;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5校验算法的工具.
 */
public class Md5Util {
    /**
     * Uppercase hex characters, indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String computeMd5(File filePath) {
        // A null, missing or zero-length file returns "" without being opened.
        if (filePath == null || !filePath.exists() || filePath.length() <= 0) {
            return "";
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            return computeMd5(bis);
        } catch (FileNotFoundException e) {
            NBFLog.e("jsmith-MD5", e);
            return "";
        } catch (OutOfMemoryError e) {
            return "";
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    NBFLog.e("jsmith-MD5", e);
                }
            }
        }
    }

    /**
     * Reads until end of stream but never closes it, so the caller owns the stream. If zero bytes
     * were read the result is "", not the digest of empty input.
     */
    public static String computeMd5(InputStream is) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096 + 100];
            int numRead = 0;

            int totalRead = 0;
            while ((numRead = is.read(buffer, 0, buffer.length)) != -1) {
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);

                    totalRead += numRead;
                }
            }

            if (totalRead == 0) {
                return "";
            }
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            NBFLog.e("jsmith-MD5", e);
            return "";
        } catch (IOException e) {
            NBFLog.e("jsmith-MD5", e);
            return "";
        }
    }

    // 将Byte类型的Md5值转换成String类型。
    public static String toHexString(byte[] b) {
        // Only a 16-byte array, the MD5 length, is accepted; any other length or null gives "".
        if (b == null || b.length != 16) {
            return "";
        }

        final int size = 32;

        char[] str = new char[size];
        for (int i = 0, j = 0; i < 16; i++) {
            byte b0 = b[i];
            // A negative byte is sign-extended before the shift, and the & 0xf mask cuts it back
            // to one nibble. For example, 0xA5 gives 'A' and then '5'.
            str[j++] = HEX_DIGITS[b0 >>> 4 & 0xf];
            str[j++] = HEX_DIGITS[b0 & 0xf];
        }
        return new String(str);
    }
}
