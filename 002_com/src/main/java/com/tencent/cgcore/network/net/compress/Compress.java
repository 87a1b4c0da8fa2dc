/*
 * Static helpers compress and decompress in-memory byte arrays with zlib (Deflater and Inflater)
 * or with gzip streams, each copying through a 1024-byte buffer into a ByteArrayOutputStream. The
 * helpers differ on edge input: both compressors return null for null or empty input, while both
 * decompressors return that input as given. On failure, the zlib pair returns the input unchanged
 * and the gzip pair returns null. originalSize is only logged.
 */
package com.tencent.cgcore.network.net.compress;

import com.tencent.ngg.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

/**
 * 描述:
 *    对内存里的byte[]进行gzip、zlib2种类型的压缩与解压工具
 */
public class Compress {

    /**
     * Created lazily on the first getInstance call; the shown helpers are all static and need no
     * instance.
     */
    private        static Compress instance;

    public static Compress getInstance() {
        if (instance == null) {
            instance = new Compress();
        }
        return instance;
    }

    /**
     * 使用zlib压缩数据
     */
    @SuppressWarnings("unused")
    public static byte[] zipCompress(byte[] src) {

        if (src == null || src.length == 0) {
            return null;
        }

        Logger2.logDebug("zipCompress with size = " + src.length);
        // on failure the input is returned unchanged
        byte[] compressBytes = src;
        Deflater compresser = new Deflater();
        compresser.reset();
        //设置被压缩的字节数据
        compresser.setInput(src);
        // finish marks the input as complete, so deflate keeps emitting until finished() turns
        // true; without it the loop would never end.
        compresser.finish();
        // Presized to the input length; the stream grows if the output is larger, as it can be for
        // short or random input.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);
        byte[] buf = new byte[1024];
        try {
            while (!compresser.finished()) {
                int count = compresser.deflate(buf);
                bos.write(buf, 0, count);
            }
            compressBytes = bos.toByteArray();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {

                bos.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        // Releases the native zlib memory; it is reached after success and after any caught
        // exception.
        compresser.end();

        return compressBytes;
    }

    /**
     * 使用zlib解压缩数据
     */
    @SuppressWarnings("unused")
    public static byte[] zipUnCompress(byte[] src, long originalSize) {
        if (src == null || src.length == 0) {
            return src;
        }
        // on failure the input is returned unchanged
        byte[] compressBytes = src;
        Logger2.logDebug("zipUnCompress data.size = " + src.length + ", originalSize = "
                + originalSize);
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(src);
        // Presized to the compressed length and grown as needed, since inflated output is usually
        // larger; originalSize plays no part in sizing.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // Truncated input makes inflate return 0 while finished() stays false, so without
                // this check the loop would spin forever. Throwing lands in the catch, and the
                // input is returned unchanged.
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new IOException("zlib data incomplete or needs dictionary");
                }
                bos.write(buf, 0, count);
            }
            compressBytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {

                bos.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        Logger2.logDebug("zipUnCompress finish, size = "
                + (compressBytes == null ? "NULL" : compressBytes.length));
        decompresser.end();
        return compressBytes;
    }

    /**
     * 使用gzip压缩数据
     */

    public static byte[] gzipCompress(byte[] src) {

        byte[] compressBytes = null;
        if (src == null || src.length == 0) {
            return compressBytes;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(baos);
            gzipStream.write(src);
            // finish writes the gzip trailer before toByteArray reads the buffer, so the returned
            // bytes form a complete gzip stream.
            gzipStream.finish();
            gzipStream.close();
            compressBytes = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            // On failure the result stays null, which callers cannot tell apart from the
            // empty-input case.
            Logger2.logError("gzipCompress error, error = " + e.getMessage());
        }

        return compressBytes;
    }

    /**
     * 使用gzip解压缩数据
     */

    public static byte[] gzipUnCompress(byte[] src, long originalSize) {
        if (src == null || src.length == 0) {
            return src;
        }
        Logger2.logDebug("gzipUnCompress data.size = " + src.length + ", originalSize = "
                + originalSize);
        byte[] decompressBytes = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(src);
            // The constructor reads and checks the gzip header, so non-gzip input fails here with
            // an IOException and the method returns null.
            GZIPInputStream gzipStream = new GZIPInputStream(bais);
            byte[] buff = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream(src.length);
            int offset = -1;
            // read returns -1 only at the end of the gzip data; a corrupt trailer raises
            // IOException instead, and the method then returns null.
            while ((offset = gzipStream.read(buff, 0, buff.length)) != -1) {
                baos.write(buff, 0, offset);
            }
            gzipStream.close();
            bais.close();
            decompressBytes = baos.toByteArray();
            baos.flush();
            baos.close();
        } catch (IOException e) {
            Logger2.logError("gzipUnCompress error, error = " + e.getMessage());
        }
        Logger2.logDebug("gzipUnCompress finish, size = "
                + (decompressBytes == null ? "NULL" : decompressBytes.length));
        return decompressBytes;

    }
}
