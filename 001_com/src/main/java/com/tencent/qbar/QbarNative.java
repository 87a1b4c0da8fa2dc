/*
 * Java side of a native code library: loadLibrary() loads the shared libraries once, static
 * methods render content into a new bitmap and crop image data, and each instance wraps one native
 * reader handle. A reader is used in the order initReader, configureReaders, scanFrame, then
 * readResult for each result, and finally release. Every native call after Init passes the handle
 * that Init returned.
 */
package com.tencent.qbar;

import android.graphics.Bitmap;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.io.UnsupportedEncodingException;

public class QbarNative {

    public static Placeholder placeholder = new Placeholder();
    private static boolean libraryLoaded = false;
    private static final String TAG = "QbarNative";
    public byte[] textBuffer = new byte[100];
    public byte[] detailBuffer = new byte[3000];
    public byte[] typeBuffer = new byte[100];
    public int[] resultLengths = new int[4];
    private int handle = -1;

    public static Bitmap encodeBitmap(String content, int width, int height, int readererror, int errorcode, String options, int type) {
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        // A native result of zero or less means failure; the allocated bitmap is dropped and null
        // is returned.
        if(EncodeBitmap(content, bitmap, width, height, readererror, errorcode, options, type) <= 0) {
            return null ;
        }
        return bitmap;
    }

    public static void loadLibrary() {
        if (libraryLoaded) {
            NBFLog.i(TAG, "so已加载，不再重复加载..");
            return;
        }
        try {
            // c++_shared, the NDK's shared C++ runtime, is loaded before QrMod so that it is
            // already present when QrMod loads.
            System.loadLibrary("c++_shared");
            System.loadLibrary("QrMod");
            libraryLoaded = true;
        } catch (Throwable t) {
            NBFLog.e(TAG, "微信QBAR so加载失败！！");
            NBFLog.e(TAG, t.getMessage());
            // On failure the flag stays false, so a later call tries loading again.
            libraryLoaded = false;
        }

    }

    private static native int EncodeBitmap(String content, Bitmap bitmap, int width, int height, int readererror, int errorcode, String options, int type);

    private static native String GetVersion();

    public static String getVersionName() {
        return GetVersion();
    }

    private native int GetOneResult(byte[] resultData, byte[] resultDetail, byte[] resultType, int[] lengths, int handle);

    private native int Init(int width, int height, int idx, String wechatDir, String detectPrototxtName);

    private native int Release(int handle);

    private native int ScanImage(byte[] data, int width, int height, int maxRecoCode, int handle);

    private native int SetReaders(int[] readers, int count, int handle);

    public int initReader(int width, int height, int channels, String wechatDir, String detectPrototxtName) {
        // Init runs only while no valid handle exists, so repeated calls return 1 without creating
        // a second native reader.
        if (handle < 0) {
            handle = Init(width, height, channels, wechatDir, detectPrototxtName);
        }
        return handle < 0 ? -1 : 1;
    }

    public int configureReaders(int[] readers, int count) {
        return SetReaders(readers, count, handle);
    }

    public int scanFrame(byte[] data, int width, int height, int channels) {
        return ScanImage(data, width, height, channels, handle);
    }

    public int release() {
        return Release(handle);
    }

    public int readResult(StringBuilder textResult, StringBuilder detailResult) {
        // resultLengths[0], [1] and [2] give the byte counts written to the text, detail and type
        // buffers. The buffers belong to the instance and are overwritten on every call.
        int length = GetOneResult(this.textBuffer, this.detailBuffer, this.typeBuffer, resultLengths, this.handle);
        try {
            String codeTypeName = new String(this.typeBuffer, 0, this.resultLengths[2], "UTF-8");
            // For the type name ANY, the bytes are read as UTF-8. If the detail builder is still
            // empty afterwards, the text just appended is cut back to textStart and both are
            // decoded again as ASCII. The check looks at the builder's whole length, so a caller
            // passing a non-empty detailResult never gets the ASCII pass.
            if (codeTypeName.equals("ANY")) {
                int textStart = textResult.length();
                textResult.append(new String(this.textBuffer, 0, this.resultLengths[0], "UTF-8"));
                detailResult.append(new String(this.detailBuffer, 0, this.resultLengths[1], "UTF-8"));
                if (detailResult.length() == 0) {
                    textResult.setLength(textStart);
                    textResult.append(new String(this.textBuffer, 0, this.resultLengths[0], "ASCII"));
                    detailResult.append(new String(this.detailBuffer, 0, this.resultLengths[1], "ASCII"));
                }
            } else {
                // Any other type name is used directly as the charset name. An unknown name throws
                // UnsupportedEncodingException, which is printed; whatever was appended before it
                // stays, and the native return value is still returned.
                textResult.append(new String(this.textBuffer, 0, this.resultLengths[0], codeTypeName));
                detailResult.append(new String(this.detailBuffer, 0, this.resultLengths[1], codeTypeName));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return length;
    }

    public static int grayRotateCrop(byte[] data, int[] result, byte[] rotationMatrix, int width, int height, int left,
                                                int right, int bot, int top, int thickness, int backgroundColor) {
        // Only the two arrays are checked; null data or rotationMatrix returns -1 without a native
        // call.
        if (data == null || rotationMatrix == null) {
            return -1;
        }
        return nativeGrayRotateCropSub(rotationMatrix, width, height, left, right, bot, top, data, result, thickness, backgroundColor);
    }

    private static native int nativeGrayRotateCropSub(byte[] buferBuffer, int inputWidth, int inputHeight, int xOffSet, int yOffSet, int cropWidth, int cropHeight, byte[] faceGray, int[] faceRoi, int dst_w, int dst_h);

    private static class Placeholder {
        private Placeholder() {
        }
    }
}
