package com.tencent.ngg.permission.specialpermission.view;

import android.view.WindowManager;

import com.tencent.ngg.permission.specialpermission.FloatingWindowManager;

/**
 * A view that FloatingWindowManager can put in a window of its own: it gives the window's layout
 * params for a scene, takes cached ones back, and hears when it is taken off the screen.
 */
public interface FloatViewDelegate {

    WindowManager.LayoutParams getWindowParams(FloatingWindowManager.Scene scene);

    void setWindowParams(WindowManager.LayoutParams params, FloatingWindowManager.Scene scene);

    void onDismiss();
}
