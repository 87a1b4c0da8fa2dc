package com.tencent.ngg.api.task;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.ngg.utils.AppContext;

/**
 * Permission checks for tasks that run without an activity.
 */
public class BaseOrderRequestTask {

    public static boolean hasPermission(String permission) {
        Context context = AppContext.getContext();
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
