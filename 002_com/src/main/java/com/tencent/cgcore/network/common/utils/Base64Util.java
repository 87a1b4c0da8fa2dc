package com.tencent.cgcore.network.common.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, as the request headers carry it.
 */
public class Base64Util {
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Null for null or malformed text. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
