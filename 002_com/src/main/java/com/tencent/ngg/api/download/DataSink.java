/*
 * Receives byte chunks written for a path, plus a flush call.
 */
package com.tencent.ngg.api.download;

public interface DataSink {
    void write(String path, byte[] data, boolean started);
    void flush();
}
