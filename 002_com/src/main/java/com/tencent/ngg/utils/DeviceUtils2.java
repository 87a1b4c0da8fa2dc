/*
 * Identifies the device vendor ROM and extracts its version string from Android system properties
 * and Build fields. The is* detectors search lowercased property text for a vendor substring. The
 * get*Version methods cut a prefix or suffix using indexOf and substring. When parsing fails, they
 * return the raw string, null, or a fixed default, depending on the method. RomInfo calls the
 * detectors in a fixed order and pairs each one with its matching version getter.
 */
package com.tencent.ngg.utils;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * get device info
 */
public class DeviceUtils2 {
    public static final String TAG = "e";

    /**
     * In the pattern, \s* matches any run of whitespace (and empty runs), so replaceAll removes
     * every whitespace character. For example, " Ab c\n" becomes "Abc". A null input yields "",
     * which lets callers run contains() checks without a null test.
     */
    public static String removeWhitespace(String str) {
        if (str != null) {
            return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
        }
        return "";
    }
    public static String getDisplayId() {
        // Returns an empty string when the property is unset. This is the version used by
        // RomInfo's fallback branch.
        return SystemProperties.get("ro.build.display.id", "");

    }

    /**
     * 判断是否为华为手机
     */
    public static boolean isHuawei() {
        // The manufacturer is checked first. The build fingerprint is consulted only when the
        // manufacturer does not match.
        String manufacturer = removeWhitespace(SystemProperties.get("ro.product.manufacturer",
                null).toLowerCase());
        if (manufacturer.contains("huawei")) {
            return true;
        }
        String fingerprint = removeWhitespace(SystemProperties.get("ro.build.fingerprint",
                null).toLowerCase());
        if (fingerprint.contains("huawei")) {
            return true;
        }
        return false;
    }

    /**
     * 华为 emui 版本，如果拿不到就给默认值
     */
    public static String getEmuiVersion() {
        // Keeps the text after the first underscore; for "Name_5.1" that is index 4, so "5.1" is
        // returned. With no underscore, indexOf returns -1 and substring(0) returns the whole
        // value.
        String version = null;
        try {
            version = SystemProperties.get("ro.build.version.emui", null);
            if (version != null) {
                int index = version.indexOf("_");
                return version.substring(index + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the property is unset or reading it threw. The default then depends on
        // the SDK level: N or later gives "5.0", and anything older gives "4.0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return "5.0";
        }
        return "4.0";
    }

    /**
     * 判是360ui
     */
    public static boolean is360Ui() {
        String uiversion = SystemProperties.get("ro.build.uiversion");
        // Empty values are rejected before matching. The value is trimmed and lowercased so that
        // case and surrounding spaces do not matter.
        return !TextUtils.isEmpty(uiversion) && uiversion.trim().toLowerCase().contains(
                "360ui");
    }

    /**
     * 360ui版本
     */
    public static String get360UiVersion() {
        // Returns the text after the first "V"; for "ABV3.0" that is "3.0". Without a "V", the
        // whole value is returned. Nothing here substitutes a default.
        String version = null;
        try {
            version = SystemProperties.get("ro.build.uiversion");
            if (version != null) {
                int index = version.indexOf("V");
                version = version.substring(index+1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 判断是否为酷派
     */
    public static boolean isCoolpad() {
        String Manufacturer = SystemProperties.get("ro.product.manufacturer", null);
        // Matches either of two vendor substrings in the lowercased manufacturer.
        return !TextUtils.isEmpty(Manufacturer) && (Manufacturer.toLowerCase().contains
                ("coolpad") || Manufacturer.toLowerCase().contains("yulong"));
    }

    /**
     * 酷派 coolpad 版本，如果拿不到就给默认值
     */
    public static String getCoolpadVersion() {
        // Returns the text after the first "V", or "1.0" when the property is null or reading it
        // throws. For example, "AB_V5.2" gives "5.2".
        String version = null;
        try {
            version = SystemProperties.get("ro.build.display.id");
            if (version != null) {
                int index = version.indexOf("V");
                version = version.substring(index+1);
            } else {
                version = "1.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = "1.0";
        }

        return version;
    }

    /**
     * 判断是否为金立
     */
    public static boolean isGionee() {
        String name = SystemProperties.get("ro.product.name", null);
        String manufacturer = SystemProperties.get("ro.product.manufacturer", null);
        // Null properties become "" through removeWhitespace, so a missing name or manufacturer
        // just fails the match.
        if (removeWhitespace(name).toLowerCase().contains("gionee")
                || removeWhitespace(manufacturer).toLowerCase().contains("gionee")) {
            return true;
        }
        return false;
    }

    /**
     * 金立 amigo 版本，如果拿不到就给默认值
     */
    public static String getAmigoVersion() {
        // Drops everything up to and including the five-letter marker. If the marker starts at
        // index 4, substring(9) is taken. Without the marker, index is -1 and the whole string is
        // kept. A null value or an exception yields "1.0".
        String version = null;
        try {
            version = SystemProperties.get("ro.build.display.id");
            if (version != null) {
                int index = version.indexOf("amigo");
                version = version.substring(index < 0 ? 0 : index + "amigo".length());
            } else {
                version = "1.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = "1.0";
        }

        return version;
    }

    /**
     * 判断是否为魅族
     */
    public static boolean isMeizu() {
        // The manufacturer property is checked first, then Build.FINGERPRINT. Any exception is
        // logged and the method falls through to false. The outcome is logged on every call.
        try {
            if (SystemProperties.get("ro.product.manufacturer", "").toLowerCase().contains("meizu")) {
                Logger2.logDebugTagged(TAG, "isMeizu--- true");
                return true;
            }
            if (Build.FINGERPRINT.toLowerCase().contains("meizu")) {
                Logger2.logDebugTagged(TAG, "isMeizu--- true");
                return true;
            }
        } catch (Exception e) {
            Logger2.logThrowableTagged("DeviceUtils", e.getMessage(), e);
        }
        Logger2.logDebugTagged(TAG, "isMeizu--- false");
        return false;
    }

    /**
     * 魅族 flyme 版本，如果拿不到不给默认值
     */
    public static String getFlymeVersion() {
        // Drops the first six characters when the value is longer than six; for example, a
        // 9-character value keeps its last 3. Shorter values are returned unchanged, and an unset
        // property gives null with no default.
        String version = null;
        try {
            version = SystemProperties.get("ro.build.display.id", null);
            if (version != null) {
                if (version.length() > 6) {
                    version = version.substring(6);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 判断是否为小米
     */
    public static boolean isMiui() {
        // A non-empty version-name property is enough on its own. Otherwise the
        // whitespace-stripped, lowercased Build.MANUFACTURER is checked.
        String version = SystemProperties.get("ro.miui.ui.version.name", null);
        if (!TextUtils.isEmpty(version)) {
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            if (removeWhitespace(manufacturer).toLowerCase().contains("xiaomi")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 小米 miui 版本
     */
    public static String getMiuiVersion() {
        // Drops the first character, so "V12" becomes "12". For an empty value, substring(1)
        // throws, and the catch returns "" unchanged. An unset property returns null.
        final String version = SystemProperties.get("ro.miui.ui.version.name", null);
        if (version != null) {
            try {
                return version.substring(1);
            } catch (Exception e) {
                Logger2.logErrorTagged(TAG, "get miui version code error, version : " + version);
                return version;
            }
        } else {
            return version;
        }
    }

    /**
     * 判断是否为 OPPO
     */
    public static boolean isOppo() {
        try {
            String manufacturer = Build.MANUFACTURER;
            // Empty manufacturer and fingerprint values are skipped before matching. Any exception
            // is logged and ends in false.
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase()
                    .contains("oppo")) {
                return true;
            }

            String finger = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(finger) && finger.toLowerCase().contains("oppo")) {
                return true;
            }
        } catch (Exception e) {
            Logger2.logThrowableTagged("DeviceUtils", e.getMessage(), e);
        }
        return false;
    }

    /**
     * oppo rom version
     */
    public static String getOppoRomVersion() {
        // Because the default is "", an unset property makes substring(1) throw. The catch then
        // logs the error and returns "". A value of "V7.1" gives "7.1".
        final String version = SystemProperties.get("ro.build.version.opporom", "");
        try {
            return version.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorTagged(TAG, "getOppoRomVersion version code error, version : " + version);
            return version;
        }
    }

    public static boolean isVivo() {
        // Manufacturer and model are joined with "-" and lowercased, so a match in either one
        // counts.
        return removeWhitespace((Build.MANUFACTURER + "-" + Build.MODEL).toLowerCase())
                .contains("vivo");
    }

    public static String getVivoVersion() {
        return SystemProperties.get("ro.vivo.android.os.version", "");
    }

    /**
     * 是否为锤子手机，三种判定方式
     */
    public static boolean isSmartisan() {
        // Each Build field must equal the literal exactly, ignoring case; a substring match does
        // not count. Calling equalsIgnoreCase on the literal makes a null Build field simply
        // compare false.
        if ("smartisan".equalsIgnoreCase(Build.HOST) || "smartisan".equalsIgnoreCase(
                Build.MANUFACTURER) || "smartisan".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    public static String getSmartisanVersion() {
        // Keeps the text before the first "-"; for "3.6-xyz" that is "3.6". With no "-",
        // substring(0, -1) throws, and the catch leaves version holding the full property value.
        String version = null;
        try {
            version = SystemProperties.get("ro.smartisan.version");
            if (version != null) {
                version = version.substring(0, version.indexOf("-"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 判断是否为三星
     */
    public static boolean isSamsung() {
        String manufacturer = removeWhitespace(SystemProperties.get("ro.product.manufacturer",
                null).toLowerCase());
        return manufacturer.contains("samsung");
    }

    /**
     * samsung version
     */
    public static String getSamsungVersion() {
        String version = null;
        // Keeps the text before the first "."; for "AB12.C" that is "AB12". With no dot, substring
        // throws and the full display id is returned instead.
        final String displayId = SystemProperties.get("ro.build.display.id");
        if (displayId != null) {
            try {
                version = displayId.substring(0, displayId.indexOf("."));
            } catch (Exception e) {
                e.printStackTrace();
                version = displayId;
            }
        } else {
            version = displayId;
        }

        return version;
    }

    public static boolean isNubia() {
        String manufacturer = removeWhitespace(SystemProperties.get("ro.product.manufacturer",
                null).toLowerCase());
        return manufacturer.contains("nubia");
    }

    public static String getNubiaRomVersion() {
        // Follows the same scheme as getOppoRomVersion: the first character is dropped, and an
        // empty or unset value is returned as "".
        final String version = SystemProperties.get("ro.build.rom.internal.id", "");
        try {
            return version.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorTagged(TAG, "getNubiaRomVersion version code error, version : " + version);
            return version;
        }
    }

    public static boolean isLge() {
        String manufacturer = removeWhitespace(SystemProperties.get("ro.product.manufacturer",
                null).toLowerCase());
        return manufacturer.contains("lge");
    }

    public static String getLgeVersion() {
        return SystemProperties.get("ro.lge.lguiversion", "");
    }

    public static boolean isLenovo() {
        String finger = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(finger)) {
            // The VIBEUI marker is matched case-sensitively on the raw fingerprint. The vendor
            // name is matched on the lowercased fingerprint.
            if (finger.contains("VIBEUI") || finger.toLowerCase().contains("lenovo")) {
                return true;
            }
        }

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("lenovo")) {
            return true;
        }

        // Last resort: the incremental build property must contain the uppercase VIBEUI marker.
        String rom = SystemProperties.get("ro.build.version.incremental", null);
        return !TextUtils.isEmpty(rom) && rom.contains("VIBEUI");
    }

    public static boolean isLetv() {
        String manufacturer = Build.MANUFACTURER;
        // A non-empty manufacturer decides the result alone. The fingerprint is only consulted
        // when the manufacturer is empty.
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer.toLowerCase().contains("letv");
        }

        String finger = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(finger)) {
            return finger.toLowerCase().contains("letv");
        }
        return false;
    }

    public static boolean isNubiaOrZte() {
        String manufacturer = Build.MANUFACTURER;
        // As in isLetv, a non-empty manufacturer decides the result without looking at the
        // fingerprint. Either of two substrings counts as a match.
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer.toLowerCase().contains("nubia")
                    || manufacturer.toLowerCase().contains("zte");
        }

        String finger = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(finger)) {
            return finger.toLowerCase().contains("nubia") || finger
                    .toLowerCase().contains("zte");
        }
        return false;
    }

}
