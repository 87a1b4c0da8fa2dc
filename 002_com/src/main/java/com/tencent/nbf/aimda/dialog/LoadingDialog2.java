package com.tencent.nbf.aimda.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * One loading dialog at a time for the older host screens. A showing context that implements
 * CancelListener is told when the user cancels. Messages shown without the spinner close after
 * MESSAGE_DURATION_MS.
 */
public class LoadingDialog2 {

    public interface CancelListener {
        void onCancel();
    }

    static final long MESSAGE_DURATION_MS = 2000;

    private static LoadingDialog dialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void show(Context context) {
        show(context, null, true);
    }

    public static void show(Context context, String message) {
        show(context, message, true);
    }

    public static void showMessage(Context context, String message, boolean loading) {
        show(context, message, loading);
    }

    public static void show(Context context, String message, boolean loading) {
        dismiss();
        if (context == null) {
            return;
        }
        final LoadingDialog d = new LoadingDialog(context);
        d.dialogView.setText(message == null ? "" : message);
        if (loading) {
            d.dialogView.startSpinning();
        } else {
            d.dialogView.setImage(null);
        }
        if (context instanceof CancelListener) {
            final CancelListener listener = (CancelListener) context;
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    listener.onCancel();
                }
            });
        }
        dialog = d;
        d.show();
        if (!loading) {
            handler.postDelayed(dismissRunnable, MESSAGE_DURATION_MS);
        }
    }

    public static void hide() {
        dismiss();
    }

    public static void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (dialog != null) {
            dialog.dialogView.stopSpinning();
            dialog.dismiss();
            dialog = null;
        }
    }
}
