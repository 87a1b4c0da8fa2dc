package com.tencent.cgcore.network.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import com.tencent.ngg.utils.AppContext;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Byte-order, string and device helpers of the network layer. Integers go on the wire big-endian.
 */
public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static byte[] int32_to_buf(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] short_to_buf(int value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    /** The four bytes at offset as an unsigned big-endian number. */
    public static long buf_to_int32(byte[] buf, int offset) {
        return ((buf[offset] & 0xFFL) << 24) | ((buf[offset + 1] & 0xFFL) << 16)
                | ((buf[offset + 2] & 0xFFL) << 8) | (buf[offset + 3] & 0xFFL);
    }

    public static String buf_to_string(byte[] buf) {
        return buf == null ? "" : buf_to_string(buf, 0, buf.length);
    }

    public static String buf_to_string(byte[] buf, int offset, int length) {
        if (buf == null || length <= 0) {
            return "";
        }
        return new String(buf, offset, Math.min(length, buf.length - offset), StandardCharsets.UTF_8);
    }

    public static int LimitValue(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /** defaultValue replaces a value outside min..max. */
    public static int LimitValue(int value, int min, int max, int defaultValue) {
        return (value < min || value > max) ? defaultValue : value;
    }

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    public static String inetAddressToString(InetAddress address) {
        return address == null ? "" : address.getHostAddress();
    }

    /** The process name read from /proc; null when it can't be read. */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end, StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getProcessName(Context context, int pid) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            // fall through
        }
        return null;
    }

    /** Device ids that need a phone permission are not read; they stay empty. */
    public static String getIMEI() {
        return "";
    }

    public static String getIMSI() {
        return "";
    }

    public static String getWifiMac() {
        return "";
    }

    public static String getAndroidId() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPseudoId() {
        return UUID.nameUUIDFromBytes((android.os.Build.BRAND + android.os.Build.MODEL + android.os.Build.SERIAL)
                .getBytes(StandardCharsets.UTF_8)).toString();
    }
}
