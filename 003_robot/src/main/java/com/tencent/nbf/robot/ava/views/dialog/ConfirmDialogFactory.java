/*
 * Builds and shows a centred confirm/cancel dialog. It inflates a content view, wraps it in a
 * DialogPlus holder, and fills the message and the two buttons with the given texts and listeners.
 * It then shows the dialog and returns it.
 */
package com.tencent.nbf.robot.ava.views.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.OnDismissListener;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;

public class ConfirmDialogFactory
{
    private static final String TAG = ConfirmDialogFactory.class.getSimpleName();

    public static DialogPlus showDialog(Activity context, String title, String confirmText, String cancelText,
            View.OnClickListener confirmListener, View.OnClickListener cancelListener,
            OnDismissListener dismissListener)
    {

        View contentView = LayoutInflater.from(context).inflate(822411425, null);

        // Width fills the parent and height wraps the content. setCancelable(true) lets the dialog
        // close without either button being pressed, and the dismiss listener is attached before
        // create().
        final DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(
                new ViewHolder(contentView)).setGravity(Gravity.CENTER).setContentBackgroundResource(0)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(
                        ViewGroup.LayoutParams.WRAP_CONTENT).setCancelable(true)
                .setOnDismissListener(dismissListener).create();

        // The buttons get the caller's listeners as given. Nothing here dismisses the dialog on a
        // click, so a listener must close it through the returned DialogPlus.
        TextView okButton = (TextView) contentView.findViewById(823132893);
        okButton.setText(confirmText);
        okButton.setOnClickListener(confirmListener);
        TextView cancelButton = (TextView) contentView.findViewById(823132892);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(cancelListener);
        TextView message = (TextView) contentView.findViewById(823132891);
        message.setText(title);
        dialog.show();
        return dialog;
    }
}
