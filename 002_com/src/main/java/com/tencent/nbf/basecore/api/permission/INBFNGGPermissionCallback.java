/*
 * Callback for one runtime permission request: reports grant or denial, and says whether to
 * request in background and explain first.
 */
package com.tencent.nbf.basecore.api.permission;

public interface INBFNGGPermissionCallback {

    public void onPermissionGranted(String permission);

    public void onPermissionDenied(String permission);

    public boolean canRequestInBackground();

    public boolean needExplanation();

    public void showExplanation();
}
