/*
 * Compresses a byte array in memory with zlib deflate at the highest compression level.
 */
package com.tencent.ngg.log.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class DeflateUtils {

  /**
   * deflate method
   *
   * @param data data
   * @return deflate data
   */
  public static byte[] deflate(byte[] data) {
    Deflater compresser = new Deflater();
    ByteArrayOutputStream bos = null;
    try {
      bos = new ByteArrayOutputStream(data.length);
      compresser.setLevel(Deflater.BEST_COMPRESSION);
      compresser.setInput(data);
      compresser.finish();
      byte[] buf = new byte[1024];
      // finish() marks the input complete, so deflate() is drained in 1024-byte chunks until the
      // whole stream, trailer included, is written; data must be non-null, and an empty array
      // still yields a short valid stream.
      while (!compresser.finished()) {
        int count = compresser.deflate(buf);
        bos.write(buf, 0, count);
      }
    } finally {
      compresser.end();
      if (null != bos) {
        try {
          bos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return bos.toByteArray();
  }
}
