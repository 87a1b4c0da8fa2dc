package com.tencent.ngg.multipush.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Set;

/**
 * Halley相关Util类
 */
public class HalleyUtil {

    public static final String TAG = "HalleyUtil";

    /**
     * The field is public, so writes that bypass getUniqueId are not covered by its lock.
     */
    public static int mUniqueId = 0;

    /**
     * 获取唯一id
     * 
     * @return
     */
    public synchronized static int getUniqueId() {
        // Returns the value before incrementing: 0, 1, 2 and so on. It wraps to negative after
        // Integer.MAX_VALUE.
        return mUniqueId++;
    }

    /**
     * 获取网络速度
     * 
     * @param speed
     * @return
     */
    public static String getSpeed(double speed) {
        if (speed < 921) {
            return Math.round(speed / 1024) + "KB/s";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            StringBuilder speedString = new StringBuilder(df.format(speed / (1024 * 1024)));
            speedString.append("MB/s");
            return speedString.toString();
        }
    }

    /**
     * 由key从Manifest文件中取得int型appid
     * 
     * @param context
     * @param key
     * @return
     */
    public static int getAppId(Context context, String key) {
        // -1 covers a missing context or key, a failed package lookup, absent meta-data and an
        // absent key. A key whose value is not an int gives Bundle.getInt's default of 0.
        if (null == context || TextUtils.isEmpty(key)) {
            return -1;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle metaDataBundle;
            if (null != appInfo && null != (metaDataBundle = appInfo.metaData)) {
                Set<String> keySet = metaDataBundle.keySet();
                if (null == keySet || keySet.isEmpty()) {
                    return -1;
                }

                for (String str : keySet) {
                    if (str.equals(key)) {
                        return metaDataBundle.getInt(str);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return -1;
    }
}
