/*
 * Hosts the system permission dialog when no caller activity exists. It reads the request code and
 * permissions from its start intent, asks for them, and passes the result back to
 * PermissionManager before finishing.
 */
package com.tencent.ngg.permission.normalpermission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tencent.ngg.utils.Logger2;

/**
 * 没有可用Activity时用于发起权限请求的代理界面
 */
public class PermissionRequestProxyActivity extends Activity {

    private final static String TAG = PermissionManager.TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int reqCode = getIntent().getIntExtra("reqCode", -1);

        String[] mPermissions = getIntent().getStringArrayExtra("mPermissions");
        // A missing code defaults to -1 and ends the activity, as does a missing or empty
        // permission list.
        if (reqCode == -1 || mPermissions == null || mPermissions.length <= 0) {
            Logger2.logErrorTagged(TAG, "【参数错误，退出】reqcode=" + reqCode + ", mPermissions=" + mPermissions);
            finish();
            return;
        }

        Logger2.logDebugTagged(TAG, "PermissionActivity.onCreate. reqcode="
                + reqCode + ", mPermissions=" + mPermissions[0]);

        // Asking only when savedInstanceState is null keeps a recreated activity from asking a
        // second time while the first dialog's result is still due.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(mPermissions, reqCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger2.logDebugTagged(TAG, "PermissionActivity.onRequestPermissionsResult. requestCode="
                + requestCode + ". mPermissions=" + permissions);

        // The manager resolves the pending request by this code; the proxy then finishes because
        // it has no further use.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logDebugTagged(TAG, "PermissionActivity.onActivityResult. requestCode="
                + requestCode + ". resultCode=" + resultCode + ", data=" + data);

        PermissionManager.getInstance().onActivityResult(requestCode, resultCode, data);

        finish();
    }
}
