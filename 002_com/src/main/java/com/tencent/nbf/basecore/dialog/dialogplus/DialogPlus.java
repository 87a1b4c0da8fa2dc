package com.tencent.nbf.basecore.dialog.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dialog that places the caller's content view over a dimmed full-screen window, at the
 * builder's gravity and size.
 */
public class DialogPlus {

    private final Dialog mDialog;
    private final View mHolderView;
    private final int mDuration;

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    DialogPlus(final DialogPlusBuilder builder) {
        Context context = builder.context;
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        mHolderView = builder.holder.getView();
        mDuration = builder.duration;
        if (mHolderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mHolderView.getParent()).removeView(mHolderView);
        }
        if (builder.backgroundResource != 0) {
            mHolderView.setBackgroundResource(builder.backgroundResource);
        }
        // Taps on the content stay there; taps beside it reach the root.
        mHolderView.setClickable(true);
        root.addView(mHolderView, new FrameLayout.LayoutParams(builder.width, builder.height, builder.gravity));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelable) {
                    dismiss();
                }
            }
        });
        mDialog.setContentView(root);
        mDialog.setCancelable(builder.cancelable);
        if (builder.onDismissListener != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    builder.onDismissListener.onDismiss(DialogPlus.this);
                }
            });
        }
        if (builder.onBackPressListener != null) {
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        builder.onBackPressListener.onBackPressed(DialogPlus.this);
                    }
                    return true;
                }
            });
        }
    }

    public void show() {
        mDialog.show();
        mHolderView.setAlpha(0f);
        mHolderView.animate().alpha(1f).setDuration(mDuration).start();
    }

    /**
     * DialogUtils hands on its create flag: false for the dialogs of its shorter forms, true for
     * those a push result creates (the OTA result); each is shown.
     */
    public void show(boolean create) {
        show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public View getHolderView() {
        return mHolderView;
    }

    public View findViewById(int id) {
        return mHolderView.findViewById(id);
    }
}
