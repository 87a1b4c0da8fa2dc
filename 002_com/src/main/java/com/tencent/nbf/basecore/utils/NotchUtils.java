/*
 * Answers whether the screen has a notch by asking a different device-specific source in each
 * public method; every one returns false when its source is absent or fails. One asks the package
 * manager for a system feature. One calls a class loaded by name with the NOTCH_IN_SCREEN_VOIO
 * flag and falls back to a build-fingerprint check. One calls a no-argument method of another
 * class loaded by name. Nothing is cached, so every call repeats the lookup.
 */
package com.tencent.nbf.basecore.utils;

import android.content.Context;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.lang.reflect.Method;

public class NotchUtils {
    private static final String TAG = "NotchUtils";
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽

    /**
     * 是否有凹槽
     */
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 是否有凹槽
     */
    public static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        // A failure to load or call the class is logged and leaves ret false, so the result then
        // rests only on isIqoo.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            NBFLog.e(TAG, "hasNotchInScreen ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            NBFLog.e(TAG, "hasNotchInScreen NoSuchMethodException", e);
        } catch (Exception e) {
            NBFLog.e(TAG, "hasNotchInScreen Exception", e);
        }
        // Either the flag check or the fingerprint check is enough to report a notch.
        return ret || isIqoo(context);
    }

    /**
     * Reads ro.build.fingerprint through the hidden SystemProperties.get(key, default) by
     * reflection, with null as the default; true only when the value contains the fixed marker,
     * false on any failure.
     */
    private static boolean isIqoo(Context context) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            get.setAccessible(true);
            Object object = get.invoke(null, new Object[]{"ro.build.fingerprint", null});
            if (object != null) {
                return object.toString().contains("PKQ1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否有凹槽
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        // Errors of any kind, even Throwables that are not Exceptions, are swallowed and give
        // false; unlike the flag check, the exception object itself is not logged.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            NBFLog.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            NBFLog.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            NBFLog.e(TAG, "hasNotchInScreen Exception");
        } catch (Throwable w) {

        }
        return ret;
    }
}
