/*
 * Wraps a LoadingDialogView as the content of an Android Dialog. Each constructor stores the
 * context and then builds that view. show and dismiss print and drop any exception instead of
 * passing it to the caller.
 */
package com.tencent.nbf.aimda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * 载入对话框
 */
public class LoadingDialog extends Dialog {

    private Context context;

    /**
     * 对话框实现
     */
    public LoadingDialogView dialogView;

    public LoadingDialog(Context context) {
        super(context);

        // This must be set before initDialogView, which reads the stored context to build the
        // view.
        this.context = context;

        initDialogView();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        initDialogView();
    }

    private void initDialogView() {
        dialogView = new LoadingDialogView(context);
        // The content is sized to wrap the view, so the window takes the size of the spinner
        // layout.
        this.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
