/*
 * Reports whether at least one activity on the device resolves a given Intent, by querying the
 * PackageManager and treating a null or empty result as false.
 */
package com.tencent.cgcore.network.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {

    public static boolean hasAbility(Context context, Intent intent) {
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
        return list != null && list.size() > 0 ? true : false;
    }

}
