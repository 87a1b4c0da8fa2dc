/*
 * Builds the SDK user-agent string. Build number, channel, OS version, screen size, network type
 * and device model go into an SdkInfo, whose buildUserAgent formats them. Screen size comes from
 * the Context's display metrics, so the Context given to the constructor must be non-null before
 * getSdkInfo runs. Brand and model pass through sanitize, so device text cannot add extra '/',
 * '_', '&', '|' or '-' separators to the result.
 */
package com.tencent.downloadsdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class QUASetting{
	protected static String channelId = "NA";
	protected Context context = null;
	public QUASetting(Context ctx)
	{
		context = ctx;
	}
	// drops control characters, spaces and the separators used in the QUA string
	private StringBuffer sanitize(String s){
		StringBuffer sb = new StringBuffer();
		// Both null and empty input give "NA" rather than an empty field.
		if(TextUtils.isEmpty(s)){
			return sb.append("NA");
		}
		char[] c = s.toCharArray();
		for(int i = 0; i < c.length;i++){
			// Characters at or below code 32 are dropped along with the separators, so "Pixel
			// 7-Pro" becomes "Pixel7Pro".
			if(c[i] > 32 && c[i] != '/' && c[i] != '_' && c[i] != '&' && c[i] != '|' && c[i] != '-'){
				sb.append(c[i]);
			}
		}
		return sb;
	}
	public static String getBuildNo()
	{
		String buildNo = "100";
		if (buildNo.contains("BuildNo"))
			buildNo = "0000";
		return buildNo;
	}
	
	private int getScreenWidth(){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	private int getScreenHeight(){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	// network type is not reported
	private int getNetworkType(){
		return 0;
	}
	private String getDeviceModel(){
		StringBuffer sb = new StringBuffer();
		// Because sanitize strips every '_' from brand and model, this underscore is the only one
		// in the result.
		return sb.append(sanitize(Build.BRAND)).append("_").append(sanitize(Build.MODEL)).toString();
	}
	private String getOsVersion(){
		StringBuffer sb = new StringBuffer();
		String version = android.os.Build.VERSION.RELEASE;
		// Release "13" with SDK_INT 33 gives "13_33". The release string is not sanitized.
		return sb.append(TextUtils.isEmpty(version) ? "NA" : version).append("_").append(Build.VERSION.SDK_INT).toString();
	}
	public String getSdkInfo(){
		SdkInfo sdk = new SdkInfo();
		sdk.buildNo = QUASetting.getBuildNo();
		sdk.tag = "";
		// channelId is static, so every instance reports the same channel, which defaults to "NA".
		sdk.channel = channelId;
		sdk.osVersion = getOsVersion();
		sdk.screenHeight = getScreenHeight();
		sdk.screenWidth = getScreenWidth();
		sdk.netType = getNetworkType();
		sdk.deviceModel = getDeviceModel();
		sdk.sdkVersion = "100";

		return sdk.buildUserAgent();
	}
}
