package com.tencent.ngg.log.utils;

import java.io.Closeable;

/**
 * Closes quietly.
 */
public class CloseUtils {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing left to do with a stream that won't close
        }
    }
}
