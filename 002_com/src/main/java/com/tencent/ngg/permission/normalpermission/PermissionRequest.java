/*
 * Holds one request's permission list and its activity, and offers three hooks that callers
 * override to receive results; proceed hands the request to
 * PermissionManager.launchPermissionRequest.
 */
package com.tencent.ngg.permission.normalpermission;

import android.app.Activity;

import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;

/**
 * 权限申请实体(可看做一次权限申请)
 *
 */
public class PermissionRequest {

    /**
     * Public and changed by PermissionManager, which removes each permission once it is granted,
     * so the list ends up holding only what is still missing.
     */
    public ArrayList<String> permissions = new ArrayList<>();

    private boolean proceeded = false;

    /**
     * May be null, in which case the dialog is shown from PermissionRequestProxyActivity instead.
     */
    private Activity activity;

    /**
     * 构造函数
     *
     */
    public PermissionRequest() {}
    public PermissionRequest(String permission, Activity activity) {
        this.permissions.add(permission);
        this.activity = activity;
    }

    public void proceed() {
        Logger2.logDebugTagged(PermissionManager.TAG, "PermissionRequest.proceed. mPermissions=" + permissions);
        proceeded = true;
        PermissionManager.getInstance().launchPermissionRequest(this, activity);
    }

    public boolean isEmpty() {
        if (permissions == null || permissions.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 权限获取成功后调用（相当于回调）
     *
     * @param permission 回调的权限名称
     */
    public void onPermissionGranted(String permission) {
        Logger2.logVerboseTagged(PermissionManager.TAG, "onPermissionGranted " + permission + " eventDispatcher sendMessage");
    }

    /**
     * 权限被拒绝后调用（相当于回调）
     *
     * @param permission 回调的权限名称
     */
    public void onPermissionDenied(String permission) {
    }

    /**
     * 是否需要向用户说明权限申请理由
     */
    public boolean needExplanation() {
        // False by default, so requestPermissions launches the dialog directly.
        return false;
    }
}
