package com.tencent.nbf.aimda.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.nbf.aimda.dialog.DialogUtils2;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.INBFPermissionCallback;

/**
 * Asks the user to turn on notifications for reminders: the open button leads to the permission
 * guide, the other one closes the dialog.
 */
public class NotificationDialog {
    private static final String TAG = "NotificationDialog";

    public static Dialog create(Context context, View.OnClickListener openListener, View.OnClickListener cancelListener) {
        return DialogUtils2.showDialog(context, "开启通知", "开启通知权限后才能收到提醒", "去开启", "取消",
                openListener, cancelListener);
    }

    public static Dialog show(Context context, View.OnClickListener openListener, View.OnClickListener cancelListener) {
        Dialog dialog = create(context, openListener, cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Logs the outcome of the notification permission guide.
     */
    public static class PermissionCallback implements INBFPermissionCallback {
        private final Context context;

        public PermissionCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onPermissionGranted(int type) {
            NBFLog.d(TAG, "permission granted: " + type + " in " + context);
        }

        @Override
        public void onPermissionDenied(int type) {
            NBFLog.d(TAG, "permission denied: " + type + " in " + context);
        }

        @Override
        public void onPermissionRequestFinish(int type) {
            NBFLog.d(TAG, "permission request finished: " + type);
        }
    }
}
