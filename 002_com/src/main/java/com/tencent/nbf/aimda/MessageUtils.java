package com.tencent.nbf.aimda;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a request result on the debug page as a dialog.
 */
public class MessageUtils {
    public static void show(final Activity activity, final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }
}
