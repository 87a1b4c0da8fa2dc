/*
 * Static Android helpers: a blank-string test, an external storage check, a device ID lookup, the
 * package name, an int clamp and a date some days back. getImei keeps its result in the static
 * imei field. Once that field is non-blank, later calls with the permission held return it without
 * asking TelephonyManager again.
 */
package com.tencent.ngg.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NggUtils {
	private static String imei = "";
	private static String cachedTextB = "";
	private static String cachedTextC = "";
	private static String cachedTextD = "";
	
	/**
	 * True for null, empty or whitespace-only text; trim drops characters up to U+0020, so "  " is
	 * blank but "a " is not.
	 */
	public static boolean isBlank(String str) {
        return (str == null) || (str.trim().length() == 0);
    }
	
	/**
     * sd卡是否存在
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    
    
    public static String getImei() {
    	String imeiTmp = null;
    	try {
			
    		// Without READ_PHONE_STATE the method returns "" and leaves the cached value
    		// untouched.
    		if (AppContext.getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

        		if (isBlank(imei)) {
        			TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        			if (null != tm) {
        				imeiTmp = tm.getDeviceId();
        				if (null == imeiTmp) {
        					// A null device ID is stored as "NOIMEI", which is not blank, so no
        					// later call queries again.
        					imeiTmp = "NOIMEI";
        				}
        				imei = imeiTmp;
        			}
        		}

    		} else {
    			return "";
    		}
		} catch (Throwable t) {
			// Any Throwable during the lookup also caches "NOIMEI".
			imei = "NOIMEI";
		}
    	return imei;
    }
    
    

    /**
     * 获取包名
     */
    public static String getPackageName() {
        Context context =AppContext.getContext();
        // Gives null instead of throwing when AppContext.getContext() returns null.
        return context == null ? null : context.getPackageName();
    }

    public static int clamp(int value, int start, int end) {
        // If start > end the result is end: clamp(5, 8, 3) takes max 8, then min 3.
        return Math.min(Math.max(value, start), end);
    }

    public static Date getPreviousDate(int day){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day1 = c.get(Calendar.DATE);
        // The default Calendar is lenient, so a day at or below zero rolls back across months: on
        // March 3 with day 5 the date becomes February 26 in a non-leap year.
        c.set(Calendar.DATE, day1-day);
        Date previousDay = null;
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight of
            // that date in the default time zone.
            previousDay = sdf.parse(sdf.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.w("NGG-SDK-FileLog", "the previous " +day + " day is " + sdf.format(previousDay));
        return previousDay;
    }


}
