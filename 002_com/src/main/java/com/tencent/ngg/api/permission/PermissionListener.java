/*
 * Per-permission grant or denial callbacks, plus whether to show an explanation.
 */
package com.tencent.ngg.api.permission;

public interface PermissionListener {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    boolean needExplanation();
}
