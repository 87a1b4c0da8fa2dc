/*
 * Abstract set of device queries that subclasses implement: boolean vendor and ROM checks, ROM
 * version strings, Android version, fingerprint, brand, model, manufacturer, device name and a
 * replaceBlank(String) hook. The private static filter helper is the only concrete code, and it
 * strips whitespace and a few separator characters from a string.
 */
package com.tencent.nbf.basecore.api.utils;

import android.text.TextUtils;

public abstract class NBFDeviceUtilsBase {



    public abstract boolean isHuawei();
    public abstract boolean  isMeizu();
    public abstract boolean  isOppo();
    public abstract boolean  isVivo();
    public abstract boolean  isGionee();
    public abstract boolean isSmartisanOS();
    public abstract boolean  isLetv();
    public abstract boolean isMiRom();                  //小米
    public abstract boolean isZTE();
    public abstract boolean  isNubia();
    public abstract boolean  is360OS();
    public abstract boolean  isLenovo();
    public abstract boolean  isSumsung();               // 三星
    public abstract boolean  isLg();
    public abstract boolean  isCoolpad();               // 酷派
    public abstract boolean isCurrentLanguageSimpleChinese();

    public abstract String getSmartisanVersion();
    public abstract String getNubiaRomVersion();
    public abstract String get360UIVersion();
    public abstract String getLgRomVersion();
    public abstract String getSumsungRomVersion();
    public abstract String getCoolpadRomVersion();
    public abstract String getMiuiVersion();
    public abstract String getFlymeVersion();
    public abstract String getEmuiVersion();
    public abstract String getVivoRomVersion();
    public abstract String getOppoRomVersion();
    public abstract String getGioneeRomVersion();
    public abstract String getCommonRomVersion();       //默认策略



    public abstract int getAndroidVersion();

    public abstract String getFingerPrint();

    public abstract String getBrand();

    public abstract String getModel();

    public abstract String getManufacturer();

    public abstract String getDeviceName();

    public abstract String replaceBlank(String value);

    /**
     * Returns null for null or empty input. Otherwise it returns a new string keeping only
     * characters above code 32, which drops space and control characters, and also removing '/',
     * '_', '&', '|' and '-'. For example "Ab 12-X/Y" gives "Ab12XY": the space, the hyphen and the
     * slash are removed and the rest keep their order.
     */
    private static String filter(String value) {
        if(TextUtils.isEmpty(value))
            return null;
        StringBuffer sBuffer = new StringBuffer();
        char[] sChar = value.toCharArray();
        for(int i = 0 ; i < sChar.length ; i++){
            // The test compares UTF-16 code units, so every non-ASCII character passes unless it
            // is one of the five listed separators.
            if((sChar[i] > 32) && (sChar[i] != '/') && (sChar[i] != '_') && (sChar[i] != '&') && (sChar[i] != '|') && (sChar[i] != '-'))
                sBuffer.append(sChar[i]);
        }

        return sBuffer.toString();
    }
}
