/*
 * Builds centred two-button dialogs from a content layout, hiding any title, content or button
 * whose text is empty, and supplies a permission callback that sends the user to the app's detail
 * page. showTwoButtonDialog loads four strings from the activity, hands them to createDialog and
 * shows the result. createDialog only builds and sizes the dialog, so callers that use it directly
 * must call show themselves. ActivityPermissionCallback holds its activity weakly and does nothing
 * once that activity is gone.
 */
package com.tencent.nbf.robot.ava.remind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.permission.INBFPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermission;

import java.lang.ref.WeakReference;

public class RemindDialogs {


    /**
     * Create Default TwoButton Dialog.
     * @param activity activity
     * @param left onclick listener
     * @param right onclick listener
     * @return dialog
     */
    public static Dialog showTwoButtonDialog(final Activity activity,
                                             View.OnClickListener left, View.OnClickListener right) {
        // All four texts come from the activity's resources, so the dialog text follows the
        // activity's locale; the returned dialog is already showing.
        String title = activity.getString(822673906);
        String desc = activity.getString(822673905);
        String btnLeft = activity.getString(822673723);
        String btnRight = activity.getString(822673724);

        Dialog dialog =
                createDialog(activity, title, desc, btnLeft, btnRight, right, left);
        dialog.show();
        return dialog;
    }

    /**
     * Create Default Dialog with two buttons.
     */
    public static Dialog createDialog(final Context context, String title, String content,
                                      String buttonTextLeft, String buttonTextRight,
                                      View.OnClickListener clickListenerLeft, View.OnClickListener clickListenerRight){
        // Each view id below must exist in this layout, because the looked-up views are used
        // without null checks.
        int theme = 822804857;
        final Dialog dialog = new Dialog(context, theme);
        dialog.setContentView(822411424);
        TextView uiTitle = (TextView) dialog.findViewById(823132886);
        // TextUtils.isEmpty treats null and "" alike, and GONE removes the view from layout so a
        // missing title leaves no gap.
        if (TextUtils.isEmpty(title)) {
            uiTitle.setVisibility(View.GONE);
        } else {
            uiTitle.setText(title);
        }

        TextView uiContent = (TextView) dialog.findViewById(823132887);
        if (TextUtils.isEmpty(content)) {
            uiContent.setVisibility(View.GONE);
        } else {
            uiContent.setText(content);
        }

        TextView uiButtonLeft = (TextView) dialog.findViewById(823132888);
        TextView uiButtonRight = (TextView) dialog.findViewById(823132889);
        if (TextUtils.isEmpty(buttonTextLeft)) {
            uiButtonLeft.setVisibility(View.GONE);
        } else {
            uiButtonLeft.setText(buttonTextLeft);
            // A supplied listener replaces the default dismiss entirely, so it must dismiss the
            // dialog itself if the dialog should close.
            if (clickListenerLeft != null) {
                uiButtonLeft.setOnClickListener(clickListenerLeft);
            } else {
                uiButtonLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        if (TextUtils.isEmpty(buttonTextRight)) {
            uiButtonRight.setVisibility(View.GONE);
        } else {
            uiButtonRight.setText(buttonTextRight);
            if (clickListenerRight != null) {
                uiButtonRight.setOnClickListener(clickListenerRight);
            } else {
                uiButtonRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

        // Sizing goes through the window attributes after the content is set. The width is the
        // display width minus 80 dp, leaving 40 dp on each side of the centred dialog; for
        // example, 1080 px at density 3.0 gives 1080 - 240 = 840 px.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth()
                - 80.0F * context.getResources().getDisplayMetrics().density);
        window.setAttributes(layoutParams);
        return dialog;
    }


    public static class ActivityPermissionCallback implements INBFPermissionCallback {

        /**
         * Weak so this callback does not keep a finished activity alive; every use checks for null
         * first.
         */
        private WeakReference<Activity> activityRef;

        public ActivityPermissionCallback(Activity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void onPermissionGranted(int requestCode) {

        }

        @Override
        public void onPermissionDenied(int requestCode) {
            // Skipped once the activity has been collected; otherwise opens the detail page with a
            // fixed key string.
            if (activityRef.get() != null) {
                NBFPermission.openAppDetailPage(activityRef.get(), "SpecialPermission_Notification");
            }
        }

        @Override
        public void onPermissionRequestFinish(int requestCode) {
            // Same action as on denial: the detail page opens whenever the request finishes and
            // the activity is still alive.
            if (activityRef.get() != null) {
                NBFPermission.openAppDetailPage(activityRef.get(), "SpecialPermission_Notification");
            }
        }
    }

}
