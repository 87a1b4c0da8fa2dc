/*
 * Static facade for device and ROM queries. The real work is done by an NBFDeviceUtilsBase
 * implementation looked up through NBFModules on first use. Each public method calls init first.
 * When no implementation can be found, the method returns a neutral value instead of failing: null
 * for strings, false for checks and 0 for the Android version. Callers must therefore read null
 * and false as "unknown" as well as "no".
 */
package com.tencent.nbf.basecore.utils;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.utils.NBFDeviceUtilsBase;

public class DeviceUtils {

    public static final String TAG = "DeviceUtils";

    /**
     * Resolved implementation. It stays null until a lookup succeeds, so a failed lookup is tried
     * again on the next call.
     */
    private static NBFDeviceUtilsBase mNBFDeviceUtilImpl = null;

    /**
     * Returns true once an implementation is cached. It fills the format with applicationName to
     * get a class name, then passes that name and the base type to getChannelInstance. A null
     * result is logged and reported as false.
     */
    private static boolean init() {
        if (mNBFDeviceUtilImpl == null) {
            String classNameFmt = "com.tencent.nbf.pluginframework.utils.%sNBFDeviceUtils";
            String applicationName = "";
            String deviceUtilsName = String.format(classNameFmt, applicationName);
            mNBFDeviceUtilImpl = (NBFDeviceUtilsBase) NBFModules.getInstance().getChannelInstance(NBFDeviceUtilsBase.class, deviceUtilsName);
            if (mNBFDeviceUtilImpl == null) {
                NBFLog.e(TAG, "mNBFDeviceUtilImpl init fail...");
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates blank replacement to the implementation. Without one it returns null even for
     * non-null input.
     */
    public static String replaceBlank(String src) {
        if (init()) {
            return mNBFDeviceUtilImpl.replaceBlank(src);
        }
        return null;
    }

    /**
     * This getter and the vendor checks and ROM version getters below follow one pattern: delegate
     * when init succeeds, otherwise return false or null.
     */
    public static String getCommonRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getCommonRomVersion();
        }
        return null;
    }

    /**
     * With no implementation, every vendor check is false, so the device looks like no known
     * vendor at all.
     */
    public static boolean isHuawei() {
        if (init()) {
            return mNBFDeviceUtilImpl.isHuawei();
        }
        return false;
    }

    public static String getEmuiVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getEmuiVersion();
        }
        return null;
    }

    public static boolean is360OS() {
        if (init()) {
            return mNBFDeviceUtilImpl.is360OS();
        }
        return false;
    }

    public static String get360UIVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.get360UIVersion();
        }
        return null;
    }

    public static boolean isCoolpad() {
        if (init()) {
            return mNBFDeviceUtilImpl.isCoolpad();
        }
        return false;
    }

    public static String getCoolpadRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getCoolpadRomVersion();
        }
        return null;
    }

    public static boolean isGionee() {
        if (init()) {
            return mNBFDeviceUtilImpl.isGionee();
        }
        return false;
    }

    public static String getGioneeRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getGioneeRomVersion();
        }
        return null;
    }

    /**
     * 检测是否是Meizu
     */
    public static boolean isMeizu() {
        if (init()) {
            return mNBFDeviceUtilImpl.isMeizu();
        }
        return false;
    }

    public static String getFlymeVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getFlymeVersion();
        }
        return null;
    }

    public static boolean isMiRom() {
        if (init()) {
            return mNBFDeviceUtilImpl.isMiRom();
        }
        return false;
    }

    public static String getMiuiVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getMiuiVersion();
        }
        return null;
    }

    public static boolean isOppo() {
        if (init()) {
            return mNBFDeviceUtilImpl.isOppo();
        }
        return false;
    }

    public static String getOppoRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getOppoRomVersion();
        }
        return null;
    }

    public static boolean isVivo() {
        if (init()) {
            return mNBFDeviceUtilImpl.isVivo();
        }
        return false;
    }

    public static String getVivoRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getVivoRomVersion();
        }
        return null;
    }

    public static boolean isSmartisanOS() {
        if (init()) {
            return mNBFDeviceUtilImpl.isSmartisanOS();
        }
        return false;
    }

    public static String getSmartisanVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getSmartisanVersion();
        }
        return null;
    }

    public static boolean isSumsung() {
        if (init()) {
            return mNBFDeviceUtilImpl.isSumsung();
        }
        return false;
    }

    public static String getSumsungRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getSumsungRomVersion();
        }
        return null;
    }

    public static boolean isNubia() {
        if (init()) {
            return mNBFDeviceUtilImpl.isNubia();
        }
        return false;
    }

    public static String getNubiaRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getNubiaRomVersion();
        }
        return null;
    }

    public static boolean isLg() {
        if (init()) {
            return mNBFDeviceUtilImpl.isLg();
        }
        return false;
    }

    public static String getLgRomVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getLgRomVersion();
        }
        return null;
    }

    public static boolean isLenovo() {
        if (init()) {
            return mNBFDeviceUtilImpl.isLenovo();
        }
        return false;
    }

    public static boolean isLetv() {
        if (init()) {
            return mNBFDeviceUtilImpl.isLetv();
        }
        return false;
    }

    public static boolean isZTE() {
        if (init()) {
            return mNBFDeviceUtilImpl.isZTE();
        }
        return false;
    }

    /**
     * The device identity getters from here on delegate in the same way and return null when no
     * implementation is found.
     */
    public static String getDeviceName() {
        if (init()) {
            return mNBFDeviceUtilImpl.getDeviceName();
        }
        return null;
    }

    /**
     * False when unresolved, so an unknown language reads the same as a language other than
     * simplified Chinese.
     */
    public static boolean isCurrentLanguageSimpleChinese() {
        if (init()) {
            return mNBFDeviceUtilImpl.isCurrentLanguageSimpleChinese();
        }
        return false;
    }

    /**
     * A null here means no implementation was found, not an empty fingerprint.
     */
    public static String getFingerPrint() {
        if (init()) {
            return mNBFDeviceUtilImpl.getFingerPrint();
        }
        return null;
    }

    /**
     * Returns 0 when unresolved, so a check such as getAndroidVersion() >= 21 evaluates to false
     * rather than throwing.
     */
    public static int getAndroidVersion() {
        if (init()) {
            return mNBFDeviceUtilImpl.getAndroidVersion();
        }
        return 0;
    }

    public static String getBrand() {
        if (init()) {
            return mNBFDeviceUtilImpl.getBrand();
        }
        return null;
    }

    public static String getModel() {
        if (init()) {
            return mNBFDeviceUtilImpl.getModel();
        }
        return null;
    }

    public static String getManufacturer() {
        if (init()) {
            return mNBFDeviceUtilImpl.getManufacturer();
        }
        return null;
    }
}
