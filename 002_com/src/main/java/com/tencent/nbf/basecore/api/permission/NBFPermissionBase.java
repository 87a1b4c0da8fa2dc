/*
 * Abstract contract for the permission implementation that NBFPermission looks up by name and
 * forwards every call to.
 */
package com.tencent.nbf.basecore.api.permission;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

public abstract class NBFPermissionBase {


    /**
     * Both arrays are marked nullable, so implementations must accept null.
     */
    public abstract boolean requestLaunchPermissions(Activity context, @Nullable String[] launchPermission, @Nullable String[] launchPermissionRequestMessage);

    public abstract void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * NBFPermission passes its explanation argument in as permission here.
     */
    public abstract void openAppDetailPage(Activity context, String permission);

    public abstract void openAppDetailPage(Activity context, String permission, int requestCode);

    public abstract boolean requestPermission(Activity activity, String permission, INBFNGGPermissionCallback callback);

    public abstract boolean hasPermission(String permission);

    public abstract void guideOpenSpecialPermission(int permissionType, Context context, INBFPermissionCallback callback);

    /**
     * NBFPermission passes one of its TYPE constants here, despite the parameter name.
     */
    public abstract boolean hasSpecialPermission(int getPermissionRequestCode);

    public abstract void updateSolution();


}
