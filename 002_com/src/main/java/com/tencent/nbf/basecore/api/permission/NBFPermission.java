/*
 * Static facade for runtime and special permissions. Every public method calls initPermission,
 * which on first use looks up an NBFPermissionBase channel instance by class name, caches it and
 * forwards the call unchanged. If the lookup fails, nothing is cached and the failure is logged,
 * so each later call tries again. Until then, boolean queries return false and void calls do
 * nothing.
 */
package com.tencent.nbf.basecore.api.permission;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NBFPermission {

    public static final String TAG = "NBFPermission";
    private static NBFPermissionBase mPermissionImpl;


    @IntDef({TYPE_FLOAT_WINDOW, TYPE_USAGESTATS, TYPE_ACCESSIBILITY, TYPE_NOTIFICATION, TYPE_AUTO_START, TYPE_SHORTCUT, TYPE_BACKGROUND_ALIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public static final int TYPE_BACKGROUND_ALIVE = 6;//后台相关设置
    public static final int TYPE_SHORTCUT = 5;//快捷方式
    public static final int TYPE_AUTO_START = 4;//自启动权限
    public static final int TYPE_NOTIFICATION = 3;//通知权限
    public static final int TYPE_ACCESSIBILITY = 2;//辅助功能
    public static final int TYPE_USAGESTATS = 1;//使用情况
    public static final int TYPE_FLOAT_WINDOW = 0;//悬浮窗


    /**
     * Returns true once mPermissionImpl is non-null. A returned object that does not extend
     * NBFPermissionBase would throw ClassCastException at the cast.
     */
    private static boolean initPermission() {
        if (mPermissionImpl == null) {
            String clsName = String.format("com.tencent.nbf.pluginframework.core.%sNBFPermissionStub", "");
            mPermissionImpl = (NBFPermissionBase) NBFModules.getInstance().getChannelInstance(NBFPermissionBase.class, clsName);
            if (mPermissionImpl == null) {
                NBFLog.e(TAG, "NBFPermission init fail...");
                return false;
            }
            return true;
        }
        return true;
    }


    /**
     * Both arrays may be null and are passed through as they are.
     */
    public static boolean requestLaunchPermissions(Activity activity, @Nullable String[] launchPermission, @Nullable String[] launchPermissionRequestMessage) {
        if (initPermission()) {
            return mPermissionImpl.requestLaunchPermissions(activity, launchPermission, launchPermissionRequestMessage);
        }
        return false;
    }

    /**
     * Forwards the request code and the parallel permission and grant arrays unchanged.
     */
    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (initPermission()) {
            mPermissionImpl.handlePermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void openAppDetailPage(Activity activity, String explanation) {
        if (initPermission()) {
            mPermissionImpl.openAppDetailPage(activity, explanation);
        }
    }

    public static void openAppDetailPage(Activity activity, String explanation, int requestCode) {
        if (initPermission()) {
            mPermissionImpl.openAppDetailPage(activity, explanation, requestCode);
        }
    }

    public static boolean requestPermission(Activity activity, String permission, INBFNGGPermissionCallback ggPermissionCallback) {
        if (initPermission()) {
            return mPermissionImpl.requestPermission(activity, permission, ggPermissionCallback);
        }
        return false;
    }

    /**
     * False can mean either that the permission is missing or that no implementation was found, so
     * callers cannot tell the two apart.
     */
    public static boolean hasPermission(String permission) {
        if (initPermission()) {
            return mPermissionImpl.hasPermission(permission);
        }
        return false;

    }

    public static void guideOpenSpecialPermission(@TYPE int permissionType, Context context, INBFPermissionCallback callback) {
        if (initPermission()) {
            mPermissionImpl.guideOpenSpecialPermission(permissionType, context, callback);
        }

    }

    /**
     * Same ambiguity as hasPermission: false also covers a failed lookup.
     */
    public static boolean hasSpecialPermission(@TYPE int permissionType) {
        if (initPermission()) {
            return mPermissionImpl.hasSpecialPermission(permissionType);
        }
        return false;
    }

    public static void updateSolution() {
        if (initPermission()) {
            mPermissionImpl.updateSolution();
        }
    }


}
