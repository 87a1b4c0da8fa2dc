/*
 * Static front for runtime permissions that forwards to one PermissionBase implementation, loaded
 * by init. init also registers the RequestSender and context with that implementation. All other
 * methods pass through checkInitialized. Before init, or if loading left the field null, they log
 * an error, void calls do nothing and boolean queries return false. onRequestPermissionsResult
 * passes the platform's result arrays straight through to the implementation.
 */
package com.tencent.ngg.api.permission;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.permission.PermissionBase;
import com.tencent.ngg.utils.Logger2;

public class NggPermission {
    public static final String TAG = "d";

    /**
     * release calls reset on it but keeps the reference, so later calls still reach the same
     * instance.
     */
    private static PermissionBase permissionImpl;

    private static boolean checkInitialized() {
        if (permissionImpl == null) {
            Logger2
                    .logError("--------------------------------------------\n"
                            + "please initialize with \n" + "NggPermission.init(xxx);\n" + "first!"
                            + "--------------------------------------------\n");
        }
        return permissionImpl != null;
    }

    // 检测权限申请
    public static boolean requestPermission(Activity activity, String permission, PermissionListener listener) {
        // false covers both a failed check and a missing implementation.
        return checkInitialized() ? permissionImpl.checkPermission(activity, permission, listener) : false;
    }

    // 检测权限集申请
    public static boolean requestPermissions(Activity activity, @Nullable String[] permissions,
                                             @Nullable String[] explanations) {
        // Either array may be null, as annotated, and both go to the implementation unchanged.
        return checkInitialized() ? permissionImpl.checkPermissions(activity, permissions, explanations) : false;
    }

    // 判断是否已有权限
    public static boolean hasPermission(String permission) {
        return checkInitialized() ? permissionImpl.hasPermission(permission) : false;
    }

    public static void showPermissionDialog(Activity activity, String message) {
        if (checkInitialized()) {
            permissionImpl.requestPermission(activity, message);
        }
    }

    public static void requestPermissionWithCode(Activity activity, String permission, int requestCode) {
        if (checkInitialized()) {
            permissionImpl.requestPermissionWithCode(activity, permission, requestCode);
        }
    }

    public static void init(RequestSender sender, Context context) {
        if (permissionImpl == null) {
            String implClass = String.format("com.tencent.ngg.permission.%sPermissionImpl", "");

            permissionImpl = ServiceLocator.getInstance(context).loadImpl(PermissionBase.class, implClass);

        }
        // Calls addPermissionListener on each init call, even when the implementation was already
        // loaded earlier.
        if (permissionImpl != null) {
            permissionImpl.addPermissionListener(sender, context);
        }
    }

    /**
     * Pass the three values from the activity's result callback unchanged. Nothing happens when
     * uninitialized.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (checkInitialized()) {
            permissionImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void release() {
        if (checkInitialized()) {
            permissionImpl.reset();
        }
    }

    /**
     * Registers a callback for the given request code through onPermissionResult. Nothing runs
     * when uninitialized.
     */
    public static void requestPermissionWithCallback(int requestCode, Context context, PermissionCallback callback) {
        if (checkInitialized()) {
            permissionImpl.onPermissionResult(requestCode, context, callback);
        }
    }

    /**
     * Queries by request code rather than permission name, and returns false when uninitialized.
     */
    public static boolean isPermissionGranted(int requestCode) {
        return checkInitialized() ? permissionImpl.hasPermissionCode(requestCode) : false;
    }
}
