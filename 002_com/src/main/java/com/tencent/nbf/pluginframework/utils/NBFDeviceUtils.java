/*
 * Reads Android system properties and Build fields to tell which manufacturer or vendor ROM the
 * device runs, and to cut a version number out of the matching vendor property. Each brand check
 * lowercases a value and looks for a brand substring. Each version getter catches string-cutting
 * errors and falls back to the raw or a default value, so callers may receive null, an empty
 * string or an unparsed value. One lazily created instance is shared through getInstance. filter
 * normalises the brand, model, manufacturer and product fields that also make up getUA.
 */
package com.tencent.nbf.pluginframework.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.nbf.BuildModeHolder;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.utils.NBFDeviceUtilsBase;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.ngg.utils.Logger2;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备相关工具类
 */

public class NBFDeviceUtils extends NBFDeviceUtilsBase {

    public static final String TAG = "NBFDeviceUtils";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile NBFDeviceUtils instance;

    private NBFDeviceUtils() {
        Logger2.logDebugTagged(TAG, "NBFDeviceUtils init invoked");
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static NBFDeviceUtils getInstance() {
        if (instance == null) {
            synchronized (NBFDeviceUtils.class) {
                if (instance == null) {
                    instance = new NBFDeviceUtils();
                }
            }
        }
        Logger2.logDebugTagged(TAG, "NBFDeviceUtils getInstance return");
        return instance;
    }

    /**
     * Removes every whitespace character and returns an empty string for null, e.g. " a b\n"
     * becomes "ab"; the \s* branch already covers tab, carriage return and newline.
     */
    @Override
    public String replaceBlank(String str) {
        String des = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            des = m.replaceAll("");
        }
        return des;
    }

    @Override
    public String getCommonRomVersion() {
        return SystemProperties.get("ro.build.display.id", "");
    }

    /**
     * 是否是华为机
     */
    @Override
    public boolean isHuawei() {
        // Tests the manufacturer property first, then the build fingerprint property. Each is
        // lowercased and stripped of whitespace before the substring test, and a missing property
        // defaults to empty and fails the test.
        String brand = SystemProperties.get("ro.product.manufacturer", "");
        brand = replaceBlank(brand.toLowerCase());
        if (brand.contains("huawei")) {
            return true;
        }
        brand = SystemProperties.get("ro.build.fingerprint", "");
        brand = replaceBlank(brand.toLowerCase());
        if (brand.contains("huawei")) {
            return true;
        }
        return false;
    }

    @Override
    public String getEmuiVersion() {
        String ver;
        try {
            String emuiVer = SystemProperties.get("ro.build.version.emui", null);
            if (emuiVer != null) {
                int ix = emuiVer.indexOf("_");
                return emuiVer.substring(ix + 1);
            }
        } catch (Exception e) {
            NBFLog.e("NBFDeviceUtils", e.getMessage());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ver = "5.0";
        } else {
            ver = "4.0";
        }
        return ver;
    }

    /**
     * 是否为360rom
     */
    @Override
    public boolean is360OS() {
        // A null or empty property gives false; otherwise the trimmed, lowercased value must
        // contain the marker.
        String user = SystemProperties.get("ro.build.uiversion");
        return !TextUtils.isEmpty(user) && user.trim().toLowerCase().contains("360ui");
    }

    @Override
    public String get360UIVersion() {
        // Keeps the text after the first capital V, e.g. "V5.0" gives "5.0". With no V, indexOf
        // returns -1 and substring(0) keeps the whole string. A null property is returned as null.
        String uiversion = SystemProperties.get("ro.build.uiversion");
        if (uiversion != null) {
            try {
                int i = uiversion.indexOf("V");
                uiversion = uiversion.substring(i + 1);
            } catch (Exception e) {
                NBFLog.e("NBFDeviceUtils", e.getMessage());
            }
        }
        return uiversion;
    }

    /**
     * 是否为coolpad
     */
    @Override
    public boolean isCoolpad() {
        // An empty manufacturer gives false before any lowercasing; either of two vendor
        // substrings gives true.
        String brand = SystemProperties.get("ro.product.manufacturer", null);
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        if (brand.toLowerCase().contains("coolpad") || brand.toLowerCase().contains("yulong")) {
            return true;
        }
        return false;
    }

    @Override
    public String getCoolpadRomVersion() {
        // Splits at V like get360UIVersion, e.g. "AB_V2.1" gives "2.1"; "1.0" is returned only for
        // a null property.
        String shellVer = SystemProperties.get("ro.build.display.id");
        String ver = "1.0";
        if (shellVer != null) {
            try {
                int ix = shellVer.indexOf("V");
                ver = shellVer.substring(ix + 1);
            } catch (Exception e) {
                NBFLog.e("NBFDeviceUtils", e.getMessage());
            }
        }
        return ver;
    }

    @Override
    public boolean isGionee() {
        String systemBrand = SystemProperties.get("ro.product.name", null);
        String toalBrand = SystemProperties.get("ro.product.manufacturer", null);
        // replaceBlank turns a null property into an empty string, so the lowercase calls cannot
        // throw and a missing value fails its test. A match in either the product name or the
        // manufacturer is enough.
        return replaceBlank(systemBrand).toLowerCase().contains("gionee") ||
                replaceBlank(toalBrand).toLowerCase().contains("gionee");
    }

    @Override
    public String getGioneeRomVersion() {
        String shellVer = SystemProperties.get("ro.build.display.id");
        String ver = "1.0";
        if (shellVer != null) {
            try {
                // The marker search is case-sensitive. A missing marker leaves ix at -1 and keeps
                // the whole string; otherwise only the text after the marker is returned.
                int ix = shellVer.indexOf("amigo");
                ver = shellVer.substring(ix < 0 ? 0 : ix + "amigo".length());
            } catch (Exception e) {
                NBFLog.e("NBFDeviceUtils", e.getMessage());
            }
        }
        return ver;
    }

    @Override
    public boolean isMeizu() {
        try {
            // Tests the manufacturer property, then Build.FINGERPRINT. Any exception, such as from
            // a null fingerprint, is logged and treated as no match.
            final String brand = SystemProperties.get("ro.product.manufacturer", "");
            if (brand.toLowerCase().contains("meizu")) {
                Log.d(TAG, "isMeizu--- true");
                return true;
            }

            final String fingerprint = Build.FINGERPRINT;
            if (fingerprint.toLowerCase().contains("meizu")) {
                Log.d(TAG, "isMeizu--- true");
                return true;
            }
        } catch (final Exception e) {
            Log.e("DeviceUtils", e.getMessage(), e);
        }
        Log.d(TAG, "isMeizu--- false");
        return false;
    }

    @Override
    public String getFlymeVersion() {
        String mzInnerVer = SystemProperties.get("ro.build.display.id", null);
        if (mzInnerVer != null) {
            try {
                //目前版本可能为 Flyme 3.6.1.1U 或者 3.8.1.5 beta，取后面就行了
                if (mzInnerVer.length() > 6) {
                    return mzInnerVer.substring(6);
                }
            } catch (Exception e) {
                NBFLog.e(TAG, e.getMessage());
            }
        }
        return mzInnerVer;
    }

    /**
     * 是否为小米 miui的判断
     */
    @Override
    public boolean isMiRom() {
        // A non-empty vendor UI property is enough. Otherwise the whitespace-stripped, lowercased
        // manufacturer must contain the brand, and a null manufacturer gives false.
        String miui = SystemProperties.get("ro.miui.ui.version.name", null);
        if (!TextUtils.isEmpty(miui)) {
            return true;
        }
        if (Build.MANUFACTURER != null) {
            String brand = replaceBlank(Build.MANUFACTURER.toLowerCase());
            return brand.contains("xiaomi");
        }
        return false;
    }

    @Override
    public String getMiuiVersion() {
        //小米MIUI3.10
        String miui = SystemProperties.get("ro.miui.ui.version.name", null);
        // Drops the leading character, e.g. "V10" gives "10". An empty value makes substring
        // throw; the error is logged and the empty string is returned.
        if (miui != null) {
            try {
                miui = miui.substring(1);
            } catch (Exception e) {
                Log.e(TAG, "get miui version code error, version : " + miui);
            }
        }
        return miui;
    }

    /**
     * are u oppo?
     *
     * @return true for oppo
     */
    @Override
    public boolean isOppo() {
        try {
            // Tests manufacturer, then fingerprint, skipping empty ones; the first containing the
            // brand substring returns true.
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo")) {
                return true;
            }
            String fingerprint = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(fingerprint) && fingerprint.toLowerCase().contains("oppo")) {
                return true;
            }
        } catch (final Exception e) {
            Log.e("DeviceUtils", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public String getOppoRomVersion() {
        String version = SystemProperties.get("ro.build.version.opporom", "");
        try {
            // Drops the leading character, e.g. "V7.1" gives "7.1". With the empty default,
            // substring(1) throws and the empty string is returned.
            version = version.substring(1);
        } catch (Exception e) {
            // 若获取或截取版本号出现异常，则直接返回原始的版本号
            NBFLog.e(TAG, e.getMessage());
            Log.e(TAG, "getOppoRomVersion version code error, version : " + version);
        }
        return version;
    }

    @Override
    public boolean isVivo() {
        // Joins manufacturer and model with a hyphen, so the brand may appear in either field. A
        // null field becomes the text "null" instead of throwing.
        final String brand = replaceBlank((Build.MANUFACTURER + "-" + Build.MODEL).toLowerCase());
        return brand.contains("vivo");
    }

    @Override
    public String getVivoRomVersion() {
        return SystemProperties.get("ro.vivo.os.version", "");
    }

    /**
     * are u smartisan?
     *
     * @return true for smartisan
     */
    @Override
    public boolean isSmartisanOS() {
        // Unlike the substring tests elsewhere, one of host, manufacturer or brand must equal the
        // name exactly, ignoring case; null fields compare unequal.
        return "smartisan".equalsIgnoreCase(Build.HOST) || "smartisan".equalsIgnoreCase(Build.MANUFACTURER) || "smartisan".equalsIgnoreCase(Build.BRAND);
    }

    @Override
    public String getSmartisanVersion() {
        String version = SystemProperties.get("ro.smartisan.version");
        //判断version是否为空
        if (version != null) {
            try {
                // Keeps the part before the first hyphen, e.g. "3.7.2-abc" gives "3.7.2". Without
                // a hyphen, substring(0, -1) throws and the raw value is returned.
                version = version.substring(0, version.indexOf("-"));
            } catch (Exception e) {
                // 若获取或截取版本号出现异常，则直接返回原始的版本号
                NBFLog.e(TAG, e.getMessage());
            }
        }
        return version;
    }

    @Override
    public boolean isSumsung() {
        String brand = SystemProperties.get("ro.product.manufacturer", "");
        return replaceBlank(brand.toLowerCase()).contains("samsung");
    }

    @Override
    public String getSumsungRomVersion() {
        String version = SystemProperties.get("ro.build.display.id");
        //判断version是否为空
        if (version != null) {
            try {
                // Keeps the part before the first dot, e.g. "ABC.123" gives "ABC"; without a dot
                // the caught exception leaves the raw value.
                version = version.substring(0, version.indexOf("."));
            } catch (Exception e) {
                // 若获取或截取版本号出现异常，则直接返回原始的版本号
                NBFLog.e(TAG, e.getMessage());
            }
        }
        return version;
    }

    @Override
    public boolean isNubia() {
        String brand = SystemProperties.get("ro.product.manufacturer", "");
        return replaceBlank(brand.toLowerCase()).contains("nubia");
    }

    @Override
    public String getNubiaRomVersion() {
        String version = SystemProperties.get("ro.build.rom.internal.id", "");
        try {
            // Same leading-character cut as getOppoRomVersion; an empty value is returned
            // unchanged after the caught exception.
            version = version.substring(1);
        } catch (Exception e) {
            // 若获取或截取版本号出现异常，则直接返回原始的版本号
            NBFLog.e("NBFDeviceUtils", e.getMessage());
            Log.e("NBFDeviceUtils", "getNubiaRomVersion version code error, version : " + version);
        }
        return version;
    }

    @Override
    public boolean isLg() {
        String brand = SystemProperties.get("ro.product.manufacturer", "");
        return replaceBlank(brand.toLowerCase()).contains("lge");
    }

    @Override
    public String getLgRomVersion() {
        return SystemProperties.get("ro.lge.lguiversion", "");
    }

    @Override
    public boolean isLenovo() {
        // Three checks in order: the fingerprint holds the uppercase marker or the lowercased
        // brand, the manufacturer holds the brand, or the incremental version property holds the
        // marker. The marker tests are case-sensitive.
        String versionIncremental = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(versionIncremental) && (versionIncremental.contains("VIBEUI") || versionIncremental.toLowerCase().contains("lenovo"))) {
            return true;
        }
        String man = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(man) && man.toLowerCase().contains("lenovo")) {
            return true;
        }

        versionIncremental = SystemProperties.get("ro.build.version.incremental", null);
        if (!TextUtils.isEmpty(versionIncremental) && versionIncremental.contains("VIBEUI")) {
            return true;
        }
        return false;
    }

    /**
     * 是否为乐视
     */
    @Override
    public boolean isLetv() {
        // The fingerprint is read only when the manufacturer is empty; a non-empty manufacturer
        // decides the result on its own.
        String man = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(man)) {
            return man.toLowerCase().contains("letv");
        }
        man = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(man)) {
            return man.toLowerCase().contains("letv");
        }
        return false;
    }

    /**
     * 是否为中兴
     */
    @Override
    public boolean isZTE() {
        // Same precedence as isLetv, accepting either of two substrings.
        String man = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(man)) {
            return man.toLowerCase().contains("nubia") || man.toLowerCase().contains("zte");
        }
        man = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(man)) {
            return man.toLowerCase().contains("nubia") || man.toLowerCase().contains("zte");
        }
        return false;
    }

    /**
     * 获取手机品牌+机型
     */
    @Override
    public String getDeviceName() {
        // Unlike getUA, the fields are not filtered, so spaces and hyphens inside them are kept.
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    @Override
    public boolean isCurrentLanguageSimpleChinese() {
        String language = Locale.getDefault().getLanguage();
        // Only the language code is compared, so any region with language zh returns true.
        return language.trim().toLowerCase().equals("zh");
    }

    @Override
    public String getFingerPrint() {
        return Build.FINGERPRINT;
    }

    @Override
    public int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getBrand() {
        // filter returns null for an empty field, so these getters can return null.
        return filter(Build.BRAND);
    }

    @Override
    public String getModel() {
        return filter(Build.MODEL);
    }

    @Override
    public String getManufacturer() {
        return filter(Build.MANUFACTURER);
    }

    /**
     * 返回 v6.2.1_0317@release 格式的版本信息
     */
    public String getVersinAndBuildNo(Context context) {
        StringBuilder ver = new StringBuilder();
        // Produces v<versionName>_<four digits>@<mode>. %04d pads the fixed number to four digits,
        // and "debug" is chosen only in the DEV build mode.
        ver.append("v" + CommonUtils.getVersionName(context));
        ver.append("_");
        String buildNo = "0000";
        try {
            buildNo = String.format("%04d", Integer.valueOf(317));
        } catch (Exception e) {
            NBFLog.w("NBFDeviceUtils", e.toString());
        }
        ver.append("" + buildNo);
        ver.append("@");
        if (Global.AppStatus.DEV == BuildModeHolder.buildMode) {
            ver.append("debug");
        } else {
            ver.append("release");
        }
        return ver.toString();
    }

    /**
     * 获取系统版本号（Build.VERSION.RELEASE）
     */
    public String getLinuxCore_Ver() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统UA（品牌_机型_厂商_产品名）
     */
    public String getUA() {
        // Joins brand, model, manufacturer and product with underscores after filter has stripped
        // underscores from each, so the four parts stay separable. An empty field shows up as
        // "null", because StringBuffer appends a null String as that text.
        StringBuffer sb = new StringBuffer();

        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {

        }

        sb.append(filter(brand)).append("_").append(filter(Build.MODEL)).append("_").
                append(filter(Build.MANUFACTURER)).append("_").append(filter(Build.PRODUCT));
        return sb.toString();
    }

    private String filter(String str) {
        // Returns null for null or empty input. Otherwise it drops space, every control character
        // at or below 0x20, and / _ & | -, e.g. "Ab C-1/2" becomes "AbC12". Characters above 0x20
        // that are not in that set, including non-ASCII ones, pass through.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        final StringBuffer filtered = new StringBuffer();
        char[] codepoints = str.toCharArray();
        for (int i = 0; i < codepoints.length; i++) {
            if (codepoints[i] <= 0x20 || codepoints[i] == '/' || codepoints[i] == '_' || codepoints[i] == '&' || codepoints[i] == '|' || codepoints[i] == '-') {
                continue;
            }
            filtered.append(codepoints[i]);
        }
        return filtered.toString();
    }

}
