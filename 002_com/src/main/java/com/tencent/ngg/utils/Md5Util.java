/*
 * Computes MD5 digests of strings, streams and files and formats each 16-byte digest as 32
 * uppercase hex characters. md5Hex and md5Stream, and md5File through md5Stream, all end in
 * toHexString, and most failures are printed and turned into an empty string, or into null for
 * md5Bytes, rather than thrown.
 */
package com.tencent.ngg.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


    /**
     * Used to build output as Hex
     */
    public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };


    /**
     * md5加密
     */
    public static byte[] md5Bytes(String data) {
        // A null data string throws inside the outer try and is caught by the Throwable handler,
        // so it yields null like the other failures.
        byte[] result = null;
        try {
            // get a MD5 instance
            MessageDigest md5alg = null;
            try {
                md5alg = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            byte[] origData = null;
            try {
                // Hashing the UTF-8 bytes makes the digest of non-ASCII text independent of the
                // platform's default charset.
                origData = data.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

            result = md5alg.digest(origData);
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }

        return result;
    }

    /**
     * md5加密
     */
    public static String md5Hex(String origData) {
        byte[] result = md5Bytes(origData);
        if (result == null) {
            // A failed digest gives "", and CacheUtil.cacheFilePath then uses that empty string as
            // the file name.
            return "";
        }

        StringBuffer sb = new StringBuffer();

        String hex = toHexString(result);

        if (hex != null) {
            sb.append(hex);
        }


        return sb.toString();
    }

    /**
     * md5加密
     */
    public static String md5Stream(InputStream is) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // Reading in fixed chunks hashes large streams without loading them whole.
            byte[] buffer = new byte[4196];
            int len = 0;
            int totalLen = 0;

            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                if (len > 0) {
                    md5.update(buffer, 0, len);
                    totalLen += len;
                }
            }

            // An empty stream returns "" instead of a digest, as do read errors.
            if (totalLen == 0) {
                return "";
            } else {
                return toHexString(md5.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * md5加密
     */
    public static String md5File(File file) {
        // Missing or zero-length files return "" before any stream is opened; once opened, the
        // stream is closed in finally whichever path returns.
        if (!file.exists() || file.length() <= 0) {
            return "";
        }

        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            return md5Stream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            return "";
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 16 字节摘要转 16 进制字符串
     */
    public static String toHexString(byte[] bytes){
        // Only a 16-byte MD5 digest is accepted; null or any other length gives "".
        if(bytes == null || bytes.length != 16){
            return "";
        }

        char[] buf = new char[32];
        int n = 0;
        int k;
        for(int i = 0; i < 16; i++){
            // k is sign-extended, but each & 0xf keeps one nibble: byte 0xAB gives k = -85, k >>>
            // 4 & 0xf = 0xA maps to 'A' and k & 0xf = 0xB maps to 'B'.
            k = bytes[i];

            buf[n++] = hexDigits[k >>> 4 & 0xf];
            buf[n++] = hexDigits[k & 0xf];
        }

        return new String(buf);
    }
}
