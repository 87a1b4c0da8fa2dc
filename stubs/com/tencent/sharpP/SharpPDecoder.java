// Stand-in for the SharpP image codec (a native library that is not served). It recognises no buffer as SharpP,
// so callers fall back to the platform decoders.
package com.tencent.sharpP;

import android.graphics.Bitmap;

public class SharpPDecoder {
    private static final int NOT_SHARPP = -1;

    public int parseHeader(byte[] data) { return NOT_SHARPP; }
    public int getSharpPType() { return 0; }
    public Bitmap decodeSharpP(byte[] data, int format, int quality) { return null; }
    public int startDecode(byte[] data) { return NOT_SHARPP; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public int getFrameCount() { return 0; }
    public int decodeOneFrame2(int index, int[] colors, Bitmap bitmap, int[] delay) { return NOT_SHARPP; }
    public void closeDecode2() { }
}
