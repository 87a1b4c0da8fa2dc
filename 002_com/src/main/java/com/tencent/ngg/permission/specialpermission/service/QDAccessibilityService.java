package com.tencent.ngg.permission.specialpermission.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.ngg.permission.specialpermission.accessibility.AccessibilityHelper;

/**
 * The app's accessibility service. Once the user switches it on, AccessibilityHelper reads the
 * active window through it; it stops doing so when the service is unbound.
 */
public class QDAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityHelper.setService(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityHelper.setService(null);
        return super.onUnbind(intent);
    }
}
