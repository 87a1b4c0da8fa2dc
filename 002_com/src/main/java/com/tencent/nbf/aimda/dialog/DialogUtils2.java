/*
 * Static helpers that build dialogs from layout resources. showDialog fills a centred dialog with
 * a title, a message and two buttons, hides any part whose text is empty, and makes a button with
 * no listener simply dismiss. It returns the dialog without showing it. showBottomDialog builds a
 * full-width, bottom-anchored NoticeDialog that back and outside touches cannot cancel, and shows
 * it only while the activity is not finishing.
 */
package com.tencent.nbf.aimda.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.nbf.aimda.view.NoticeDialog;
import com.tencent.phone.trbt.R;

public class DialogUtils2 {
    public static Dialog showDialog(final Context context, String title, String message,
                                    String leftBtnText, String rightBtnText,
                                    View.OnClickListener leftListener,
                                    View.OnClickListener rightListener) {
        // The returned dialog is not shown here, so the caller must call show().
        final Dialog dialog = new Dialog(context, R.style.jl);
        dialog.setContentView(R.layout.bf);

        TextView tvTitle = dialog.findViewById(R.id.d5);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        TextView tvMsg = dialog.findViewById(R.id.d2);
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(message);
        }
        TextView tvOk = dialog.findViewById(R.id.d3);
        TextView tvCancle = dialog.findViewById(R.id.d4);
        if (TextUtils.isEmpty(leftBtnText)) {
            tvOk.setVisibility(View.GONE);
        } else {
            tvOk.setText(leftBtnText);
            // A caller-supplied listener replaces the default dismiss, so that listener must
            // dismiss the dialog itself if it should close.
            if (leftListener != null) {
                tvOk.setOnClickListener(leftListener);
            } else {
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
        if (TextUtils.isEmpty(rightBtnText)) {
            tvCancle.setVisibility(View.GONE);
        } else {
            tvCancle.setText(rightBtnText);
            if (rightListener != null) {
                tvCancle.setOnClickListener(rightListener);
            } else {
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        float density = context.getResources().getDisplayMetrics().density;
        // Width is the screen width minus 80 dp, which leaves a 40 dp margin on each side once
        // centred. For example, a 1080 px display at density 3.0 gives 1080 - 240 = 840 px.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() - 80 * density);

        dialogWindow.setAttributes(lp);
        return dialog;
    }

    // 默认允许全部按钮显示
    public static NoticeDialog showBottomDialog(Activity context, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener,
                                                boolean isOtherPlatform, boolean isBottomExpand) {
        // Delegates with true as the last argument.
        return showBottomDialog(context, listener, dismissListener, isOtherPlatform, isBottomExpand, true);
    }

    public static NoticeDialog showBottomDialog(Activity context, View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener,
                                                boolean isOtherPlatform, boolean isBottomExpand,boolean isNoticeCancelBtnVisible) {
        final NoticeDialog dialog = createBottomDialog(context);
        dialog.setContentView(R.layout.cq);
        // Only R.id.ht receives the click listener. The two flags then switch R.id.hr and R.id.hs
        // between visible and gone.
        dialog.findViewById(R.id.ht).setOnClickListener(listener);
        dialog.findViewById(R.id.hr).setVisibility(isOtherPlatform ? View.VISIBLE : View.GONE); // 其他平台
        dialog.findViewById(R.id.hs).setVisibility(isBottomExpand? View.VISIBLE : View.GONE);
        // Back and outside touches cannot close the dialog, so it closes only when code calls
        // dismiss, for example from the click listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        // A finishing activity cannot host a new window, so the dialog is returned unshown in that
        // case.
        if (!context.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Window attributes are set here before the caller adds content: full display width, wrapped
     * height and bottom gravity.
     */
    private static NoticeDialog createBottomDialog(Activity context) {
        final NoticeDialog dialog = new NoticeDialog(context, R.style.jk);
        Window Window = dialog.getWindow();
        WindowManager windowMgr = Window.getWindowManager();
        WindowManager.LayoutParams params = Window.getAttributes();
        params.width = windowMgr.getDefaultDisplay().getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
