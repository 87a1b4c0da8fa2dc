package com.tencent.ngg.multipush.utils;

import java.io.Closeable;

/**
 * Closes quietly: null and close errors are ignored.
 */
public class Closer {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignored
        }
    }
}
