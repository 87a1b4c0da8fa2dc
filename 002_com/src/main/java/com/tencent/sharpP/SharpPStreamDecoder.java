/*
 * Acts as a Glide decoder that first copies the whole input stream into a byte array. If
 * SharpPDecoder parses a header from those bytes, the image is decoded in a single call or, for
 * two type values, frame by frame into one ARGB_8888 bitmap. Otherwise the same bytes are replayed
 * through the Downsampler, wrapped in Glide's usual RecyclableBufferedInputStream,
 * ExceptionCatchingInputStream and MarkEnforcingInputStream chain, with DecodeCallbacks checking
 * for errors. Whenever the "mjh_glide" memory option holds a String, timing logs are prefixed with
 * it.
 */
package com.tencent.sharpP;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.tencent.ngg.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class SharpPStreamDecoder
  implements ResourceDecoder<InputStream, Bitmap>
{
  /**
   * An ArrayPool that supplies the buffer of the RecyclableBufferedInputStream on the Downsampler
   * path.
   */
  private ArrayPool bitmapPool;
  private Downsampler downsampler;

  public SharpPStreamDecoder(Downsampler paramDownsampler, ArrayPool paramArrayPool)
  {
    this.downsampler = paramDownsampler;
    this.bitmapPool = paramArrayPool;
  }

  @Override
  public boolean handles(InputStream paramInputStream, Options paramOptions)
    throws IOException
  {
    // Accepts exactly what the Downsampler accepts; the options are not consulted.
    return this.downsampler.handles(paramInputStream);
  }

  @Override
  public Resource<Bitmap> decode(InputStream paramInputStream, int width, int height, Options paramOptions)
    throws IOException
  {
    Logger2.logDebugTagged("GlideSharpPDecoder", "GlideSharpPDecoder_decode");
    // A new decoder is made for each call, so no decode state is shared between images.
    SharpPDecoder localSharpPDecoder = new SharpPDecoder();
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    boolean releaseBufferedStream = true;
    byte[] arrayOfByte;
    // read the whole stream into memory
    try
    {
      // Copies the stream in chunks of up to 4096 bytes, for example 4096, 4096 and 1808 for a
      // 10,000-byte stream, before read returns -1; the whole image is then held in memory.
      byte[] buffer = new byte[4096];
      int bytesRead;
      while (-1 != (bytesRead = paramInputStream.read(buffer)))
        localByteArrayOutputStream.write(buffer, 0, bytesRead);
      localByteArrayOutputStream.flush();
      Logger2.logDebugTagged("GlideSharpP", String.valueOf((Object) paramOptions.get(Option.memory("mjh_glide"))) + "图片解码开始, 图片大小: " + localByteArrayOutputStream.size() + ", 开始时间：" + System.currentTimeMillis());
      if (paramOptions.get(Option.memory("mjh_glide")) != null){
          boolean isString = paramOptions.get(Option.memory("mjh_glide")) instanceof String;
      }
      arrayOfByte = localByteArrayOutputStream.toByteArray();
    }
    catch (IOException localIOException1)
    {
      Logger2.logDebugTagged("GlideSharpPDecoder", "inputStream to byte[] error");
      localIOException1.printStackTrace();
      // The read error is rethrown so Glide sees the failure; the finally block still closes the
      // output stream.
      throw localIOException1;
    }
    finally
    {
      if (localByteArrayOutputStream != null)
        try
        {
          localByteArrayOutputStream.close();
        }
        catch (IOException localIOException3)
        {
          localIOException3.printStackTrace();
        }
    }
    if ((paramOptions.get(Option.memory("mjh_glide")) != null) && (paramOptions.get(Option.memory("mjh_glide")) instanceof String))
      Logger2.logDebugTagged("GlideSharpP", String.valueOf((Object) paramOptions.get(Option.memory("mjh_glide"))) + "解码图片头部开始, 开始时间：" + System.currentTimeMillis());
    // A result of 0 selects the SharpP path; any other value falls through to the Downsampler
    // using the same bytes.
    int headerResult = localSharpPDecoder.parseHeader(arrayOfByte);
    if ((paramOptions.get(Option.memory("mjh_glide")) != null) && (paramOptions.get(Option.memory("mjh_glide")) instanceof String))
      Logger2.logDebugTagged("GlideSharpP", String.valueOf((Object) paramOptions.get(Option.memory("mjh_glide"))) + "解码图片头部结束, 结束时间：" + System.currentTimeMillis());
    if (headerResult == 0)
    {
      if ((paramOptions.get(Option.memory("mjh_glide")) != null) && (paramOptions.get(Option.memory("mjh_glide")) instanceof String))
        Logger2.logDebugTagged("GlideSharpP", String.valueOf((Object) paramOptions.get(Option.memory("mjh_glide"))) + "图片为sharpP格式, 开始SharpP解码, 开始时间：" + System.currentTimeMillis());
      Logger2.logDebugTagged("GlideSharpPDecoder", "decode sharpP");
      int sharpPType = localSharpPDecoder.getSharpPType();
      Bitmap localBitmap;
      // Any type other than 3 or 4 is decoded in one decodeSharpP call, whose bitmap may be null.
      if ((3 != sharpPType) && (4 != sharpPType))
      {
        if (arrayOfByte != null)
          try
          {
            Logger2.logDebugTagged("GlideSharpPDecoder", "image static. buffer size:" + arrayOfByte.length);
            Logger2.logDebugTagged("GlideSharpPDecoder", "image static. buffer: " + new String(arrayOfByte, "UTF-8"));
          }
          catch (UnsupportedEncodingException localUnsupportedEncodingException)
          {
            localUnsupportedEncodingException.printStackTrace();
          }
        localBitmap = localSharpPDecoder.decodeSharpP(arrayOfByte, 3, 1000);
      }
      else
      {
        // decode every frame into the same bitmap
        localSharpPDecoder.startDecode(arrayOfByte);
        // Sized from the parsed header; colors holds one int per pixel, for example 5,000 for a
        // 100 x 50 image. Every frame is decoded into this one bitmap.
        localBitmap = Bitmap.createBitmap(localSharpPDecoder.getWidth(), localSharpPDecoder.getHeight(), Bitmap.Config.ARGB_8888);
        int[] arrayOfInt = new int[1];
        int[] colors = new int[localSharpPDecoder.getWidth() * localSharpPDecoder.getHeight()];
        int frameCount = localSharpPDecoder.getFrameCount();
        for (int frameIndex = 0; frameIndex < frameCount; frameIndex++)
        {
          // The first non-zero result closes the decoder, drops the bitmap and stops the loop. On
          // success the decoder is closed after the loop, including when frameCount is 0, so each
          // path closes it once.
          int decodeResult = localSharpPDecoder.decodeOneFrame2(frameIndex, colors, localBitmap, arrayOfInt);
          if (decodeResult != 0)
          {
            localSharpPDecoder.closeDecode2();
            Logger2.logDebugTagged("GlideSharpPDecoder", "decode fail: " + decodeResult);
            localBitmap = null;
            break;
          }
        }
        if (localBitmap != null)
          localSharpPDecoder.closeDecode2();
      }
      Logger2.logDebugTagged("GlideSharpPDecoder", "return bitmap: " + localBitmap);
      if ((paramOptions.get(Option.memory("mjh_glide")) != null) && (paramOptions.get(Option.memory("mjh_glide")) instanceof String))
        Logger2.logDebugTagged("GlideSharpP", String.valueOf((Object) paramOptions.get(Option.memory("mjh_glide"))) + " SharpP解码完成, 结束时间：" + System.currentTimeMillis());
      // A failed SharpP decode returns a null resource rather than throwing.
      if (localBitmap != null)
        return new SimpleResource<>(localBitmap);
      return null;
    }
    if ((paramOptions.get(Option.memory("mjh_glide")) != null) && (paramOptions.get(Option.memory("mjh_glide")) instanceof String))
      Logger2.logDebugTagged("GlideSharpP", String.valueOf((Object) paramOptions.get(Option.memory("mjh_glide"))) + "图片为普通格式, 开始解码, 开始时间：" + System.currentTimeMillis());
    // The original stream is already consumed, so the buffered bytes are replayed from memory.
    InputStream localInputStream = new ByteArrayInputStream(arrayOfByte);
    RecyclableBufferedInputStream localRecyclableBufferedInputStream;
    if (localInputStream instanceof RecyclableBufferedInputStream)
    {
      localRecyclableBufferedInputStream = (RecyclableBufferedInputStream) localInputStream;
      releaseBufferedStream = false;
    }
    else
    {
      // Created here, so releaseBufferedStream stays true and the finally block returns its buffer
      // to the pool.
      localRecyclableBufferedInputStream = new RecyclableBufferedInputStream(localInputStream, this.bitmapPool);
    }
    // Records IO errors instead of throwing them mid-decode so that DecodeCallbacks can raise them
    // after decoding; the mark-enforcing wrapper limits reads past the marked position.
    ExceptionCatchingInputStream localExceptionCatchingInputStream = ExceptionCatchingInputStream.obtain(localRecyclableBufferedInputStream);
    MarkEnforcingInputStream localMarkEnforcingInputStream = new MarkEnforcingInputStream(localExceptionCatchingInputStream);
    DecodeCallbacks localDecodeCallbacks = new DecodeCallbacks(localRecyclableBufferedInputStream, localExceptionCatchingInputStream);
    try
    {
      return this.downsampler.decode(localMarkEnforcingInputStream, width, height, paramOptions, localDecodeCallbacks);
    }
    finally
    {
      // Releasing in finally returns the pooled wrappers even when the Downsampler throws.
      localExceptionCatchingInputStream.release();
      if (releaseBufferedStream)
        localRecyclableBufferedInputStream.release();
      if ((paramOptions.get(Option.memory("mjh_glide")) != null) && (paramOptions.get(Option.memory("mjh_glide")) instanceof String))
        Logger2.logDebugTagged("GlideSharpP", String.valueOf((Object) paramOptions.get(Option.memory("mjh_glide"))) + "图片为普通格式, 解码结束, 结束时间：" + System.currentTimeMillis());
    }
  }

  static class DecodeCallbacks
    implements Downsampler.DecodeCallbacks
  {
    private final RecyclableBufferedInputStream bufferedStream;
    private final ExceptionCatchingInputStream exceptionCatcher;

    DecodeCallbacks(RecyclableBufferedInputStream paramRecyclableBufferedInputStream, ExceptionCatchingInputStream paramExceptionCatchingInputStream)
    {
      this.bufferedStream = paramRecyclableBufferedInputStream;
      this.exceptionCatcher = paramExceptionCatchingInputStream;
    }

    @Override
    public void onObtainBounds()
    {
      // Fixes the mark limit so the stream can be reset to the start for the full decode after the
      // bounds are read.
      this.bufferedStream.fixMarkLimit();
    }

    @Override
    public void onDecodeComplete(BitmapPool paramBitmapPool, Bitmap paramBitmap)
      throws IOException
    {
      // An exception recorded during decoding surfaces here; the bitmap goes back to the pool
      // before the rethrow so that it is not held.
      IOException localIOException = this.exceptionCatcher.getException();
      if (localIOException != null)
      {
        if (paramBitmap != null)
          paramBitmapPool.put(paramBitmap);
        throw localIOException;
      }
    }
  }
}
