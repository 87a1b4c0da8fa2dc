package com.tencent.nbf.robot.ava.views;

import android.app.Activity;
import android.content.Context;

import com.tencent.nbf.basecore.dialog.DialogUtils;

/**
 * The plug-in's loading dialog: the app's one loading dialog (DialogUtils), shown over the given
 * activity; a cancel (back) is told to the cancel listener.
 */
public class LoadingDialog {

    public interface LoadingCancelListener extends DialogUtils.IDglCancelListener {
    }

    /**
     * Shows the dialog over activity, or over context when that is the activity; a context that
     * listens for the cancel is told of it.
     */
    public static void show(Activity activity, String msg, Context context) {
        if (context instanceof LoadingCancelListener) {
            setCancelListener((LoadingCancelListener) context);
        }
        Activity target = activity != null ? activity : context instanceof Activity ? (Activity) context : null;
        if (target != null) {
            DialogUtils.showLoadingDialog(target, msg);
        }
    }

    public static void dismiss() {
        DialogUtils.stopLoadingDialog();
    }

    public static void setCancelListener(LoadingCancelListener listener) {
        DialogUtils.setOnCancelListener(listener);
    }
}
