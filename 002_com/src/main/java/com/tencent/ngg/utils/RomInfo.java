/*
 * Picks the first DeviceUtils2 detector that matches, in a fixed order, and returns its ROM label
 * together with that vendor's version string. A device matching several detectors always gets the
 * earliest one, so reordering the chain changes results. When no detector matches, the raw
 * manufacturer and the display id are returned. Each call runs the detectors afresh and logs the
 * chosen version.
 */
package com.tencent.ngg.utils;

public class RomInfo {
	
	
	
	/**
	 * @return : String[0] : rom type.   
	 *  String[1] : rom version.
	 */
	public static String[] getRomInfo(){
		
        // Index 0 holds the ROM type and index 1 the version. The version can be null; for
        // example, when the miui branch was chosen through the manufacturer and the version
        // property is unset.
        String[] romInfo = new String[2];
        String romType = "";
        String romVersion = "";
        if (DeviceUtils2.isHuawei()) {
            romType = "emui";
            romVersion = DeviceUtils2.getEmuiVersion();
        } else if (DeviceUtils2.is360Ui()) {
            romType = "360ui";
            romVersion = DeviceUtils2.get360UiVersion();
        } else if (DeviceUtils2.isCoolpad()) {
            romType = "coolpad";
            romVersion = DeviceUtils2.getCoolpadVersion();
        } else if (DeviceUtils2.isGionee()) {
            romType = "amigo";
            romVersion = DeviceUtils2.getAmigoVersion();
        } else if (DeviceUtils2.isMeizu()) {
            romType = "flyme";
            romVersion = DeviceUtils2.getFlymeVersion();
        } else if (DeviceUtils2.isMiui()) {
            romType = "miui";
            romVersion = DeviceUtils2.getMiuiVersion();
        } else if (DeviceUtils2.isOppo()) {
            romType = "coloros";
            romVersion = DeviceUtils2.getOppoRomVersion();
        } else if (DeviceUtils2.isVivo()) {
            romType = "funtouch";
            romVersion = DeviceUtils2.getVivoVersion();
        } else if (DeviceUtils2.isSmartisan()) {
            romType = "smartisan";
            romVersion = DeviceUtils2.getSmartisanVersion();
        } else if (DeviceUtils2.isSamsung()) {
            romType = "samsung";
            romVersion = DeviceUtils2.getSamsungVersion();
        } else if (DeviceUtils2.isNubia()) {
            romType = "nubia";
            romVersion = DeviceUtils2.getNubiaRomVersion();
        } else if (DeviceUtils2.isLge()) {
            romType = "lg";
            romVersion = DeviceUtils2.getLgeVersion();
        } else {
            // Fallback: Build.MANUFACTURER as reported (not lowercased), paired with the display
            // id, which is "" when unset.
            romType = android.os.Build.MANUFACTURER;
            romVersion = DeviceUtils2.getDisplayId();
        }

        // The version is logged on every call.
        Logger2.logInfoTagged("miles", "getRomVersion--- romVersion = " + romVersion);
        romInfo[0] = romType;
        romInfo[1] = romVersion;
        return romInfo;
	}

}
