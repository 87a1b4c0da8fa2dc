/*
 * Outcome callbacks for a permission request identified by its integer code.
 */
package com.tencent.ngg.api.permission;

public interface PermissionCallback {
    void onPermissionGranted(int requestCode);

    void onPermissionRequestFinish(int requestCode);

    void onPermissionDenied(int requestCode);
}
