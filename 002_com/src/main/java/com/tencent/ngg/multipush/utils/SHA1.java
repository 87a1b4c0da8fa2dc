package com.tencent.ngg.multipush.utils;

import java.io.File;

/**
 * SHA-1 digest of a file as lower-case hex text; "" when the file cannot be read.
 */
public class SHA1 {
    public static String getFileSHA1(File file) {
        return Digests.ofFile("SHA-1", file);
    }
}
