/*
 * Reports whether at least one activity on the device can handle a given Intent, by asking
 * PackageManager for matching activities.
 */
package com.tencent.ngg.permission.specialpermission.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Intent处理类
 */
public class IntentUtil {
    /**
     * 判断Intent是否能够被解析
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        // A null result and an empty match list both count as not resolvable.
        return resolveInfos != null && resolveInfos.size() > 0;
    }
}
