/*
 * Holds process-wide QUA strings and reads the phone GUID: initQua fills qua2 from QUASetting
 * once, guarded by a flag, and getPhoneGuid reads a saved GUID from private SharedPreferences.
 */
package com.tencent.downloadsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.downloadsdk.utils.QUASetting;

public class SdkConfig {
    public static String qua1 = "";
    public static String qua2 = "";
    private static boolean isInitialized;

    public static void initQua(Context context) {

        if (!isInitialized) {
            qua2 = new QUASetting(context).getSdkInfo();
            isInitialized = true;
        }

    }

    /**
     * Returns "" for a null context or a missing value, so callers get an empty string rather than
     * null.
     */
    public static String getPhoneGuid(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences prefs = context.getSharedPreferences("TMAssistantSDKSharedPreference", Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString("TMAssistantSDKPhoneGUID", "");
        } else {
            return "";
        }
    }

}
