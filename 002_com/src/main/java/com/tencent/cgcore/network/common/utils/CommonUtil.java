package com.tencent.cgcore.network.common.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.ngg.utils.AppContext;

/**
 * Byte and platform helpers of the packaging code. Integers are big-endian.
 */
public class CommonUtil {
    public static byte[] intToBytes(int value) {
        return Utils.int32_to_buf(value);
    }

    public static int bytesToInt(byte[] buf, int offset) {
        return (int) Utils.buf_to_int32(buf, offset);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSupportMultiTouch() {
        return AppContext.getContext() != null && AppContext.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
