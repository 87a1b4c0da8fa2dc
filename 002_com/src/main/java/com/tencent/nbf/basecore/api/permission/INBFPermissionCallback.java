package com.tencent.nbf.basecore.api.permission;

/**
 * @note 权限申请回调
 **/
public interface INBFPermissionCallback {

    /**
     * Grant, denial and request finish arrive as separate calls, so finish is signalled apart from
     * the outcome.
     */
    void onPermissionGranted(int type);  // 授予权限

    void onPermissionDenied(int type);  //拒绝权限

    void onPermissionRequestFinish(int type);  //请求权限完成
}
