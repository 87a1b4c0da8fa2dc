package com.tencent.nbf.aimda.remind.notice;

import android.content.Context;

import com.tencent.nbf.basecore.utils.NBFToast;

/**
 * Shows a reminder to the user while the app is in front, as a toast.
 */
public class ReminderNotifier {
    private final ReminderMessage message;

    public ReminderNotifier(ReminderMessage message) {
        this.message = message;
    }

    public void show(Context context) {
        if (context == null || message == null || message.text == null) {
            return;
        }
        NBFToast.showToast(context, message.text);
    }
}
