/*
 * Abstract contract for runtime permissions. It checks permissions, requests them with or without
 * a request code, and takes the system result arrays through onRequestPermissionsResult so results
 * can be matched to listeners added earlier.
 */
package com.tencent.ngg.base.permission;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.ngg.api.permission.PermissionCallback;
import com.tencent.ngg.api.permission.PermissionListener;
import com.tencent.ngg.api.permission.RequestSender;

public abstract class PermissionBase {
    public abstract boolean hasPermission(String permission);
    /**
     * Answers by request code rather than by permission name.
     */
    public abstract boolean hasPermissionCode(int requestCode);
    public abstract void addPermissionListener(RequestSender listener, Context activity);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void onPermissionResult(int result, Context activity, PermissionCallback listener);
    public abstract void requestPermission(Activity activity, String manifest);
    public abstract void requestPermissionWithCode(Activity activity, String permission, int requestCode);
    public abstract boolean checkPermission(Activity activity, String permission, PermissionListener callback);
    /**
     * Either array may be null. The second one lists permissions treated as optional.
     */
    public abstract boolean checkPermissions(Activity activity, @Nullable String[] permissions, @Nullable String[] optionalPermissions);
    public abstract void reset();
}
