/*
 * Contract for one pending special-permission request, identified by an int type: the manager
 * launches its target, then reports granted, denied or undetermined, then return and, on cancel,
 * release.
 */
package com.tencent.ngg.permission.specialpermission;

import android.content.Context;

/**
 * 对应于type的权限请求的处理接口
 * 请求权限指的是跳转到指定界面等待用户进一步设置，这组接口定义了对用户
 * 该界面后续的响应的处理
 *
 */
public interface PermissionRequestHandler {

    /**
     * 权限已授予
     */
    void onGranted();

    /**
     * 请求处理结束后调用
     */
    void onReturned(Context context);

    /**
     * 权限被拒绝
     */
    void onDenied();

    void release(Context context);

    /**
     * 流程结束，无法确定权限是否授予
     */
    void onFinished();

    void launchTarget(Context context);

    int getType();
}
