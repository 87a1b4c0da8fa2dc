/*
 * Dialog whose whole content is a LoadingDialogView created in every constructor. Its show and
 * dismiss log and swallow exceptions instead of throwing them. A back press also finishes the
 * Activity it was built with.
 */
package com.tencent.nbf.basecore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.tencent.nbf.basecore.api.log.NBFLog;

public class LoadingDialog extends Dialog {
    private final static String TAG = LoadingDialog.class.getSimpleName();

    /**
     * Public so DialogUtils can set the text, image and animation directly.
     */
    public LoadingDialogView dialogView;
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    /**
     * Called from every constructor, so dialogView is set once construction finishes.
     */
    private void initView() {
        dialogView = new LoadingDialogView(context);
        addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            NBFLog.w(TAG, e.toString());
        }

    }

    @Override
    public void dismiss() {
        // stopAnim runs only after super.dismiss succeeds; if super.dismiss throws, stopAnim is
        // skipped and the exception is logged.
        try{
            super.dismiss();
            dialogView.stopAnim();
        } catch (Exception e) {
            NBFLog.w(TAG, e.toString());
        }


    }

    @Override
    public void onBackPressed() {

        NBFLog.d(TAG, "loadingDialog onBackPressed");

        // With a non-Activity context nothing is finished and only the default back handling runs.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
        super.onBackPressed();
    }
}
