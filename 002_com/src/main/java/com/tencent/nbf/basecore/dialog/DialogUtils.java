/*
 * Shows and hides one shared loading or prompt dialog, and builds DialogPlus two-button and
 * bottom-menu dialogs. The loading dialog is held through a single static weak reference.
 * showPromptDialog drops it when its owner activity is missing or finishing; doPromptDialog then
 * updates and reshows it or creates a new LoadingDialog. stopLoadingDialog, or the delayed task in
 * showErrorDialog, dismisses it and clears the reference. Showing and dismissing run on the main
 * thread, either directly when checkThread() is true or by posting to the main handler. The
 * DialogPlus builders make a fresh dialog on every call and share no state.
 */
package com.tencent.nbf.basecore.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.OnBackPressListener;
import com.tencent.nbf.basecore.dialog.dialogplus.OnDismissListener;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class DialogUtils {
    private final static String TAG = DialogUtils.class.getSimpleName();
    /**
     * The one loading dialog reused across calls. It is held weakly so this static field does not
     * keep the dialog, and through it its activity, reachable. It is set to null after each
     * dismiss so the next show builds a new dialog.
     */
    private static WeakReference<LoadingDialog> loadingDialog;

    /**
     * Holds the listener from setOnCancelListener weakly, so the caller must keep its own strong
     * reference for it to stay reachable.
     */
    private static WeakReference<IDglCancelListener> mCancelLis;

    /**
     * Must run on the main thread; callers reach it through checkThread() or the main handler. On
     * the reuse path the animation is always stopped first, so a call with playAnimation false
     * shows a still image even if the previous call animated. The image and text are then replaced
     * and the dialog shown again unless the activity is finishing.
     */
    private static void doPromptDialog(Activity activity, Drawable drawable,
                                       String msg, boolean playAnimation) {
        if (null != loadingDialog && loadingDialog.get() != null) {
            loadingDialog.get().dialogView.stopAnim();
            if (playAnimation) {
                loadingDialog.get().dialogView.startAnim();
            }
            loadingDialog.get().dialogView.setImage(drawable);
            loadingDialog.get().dialogView.setText(msg);
            if(!activity.isFinishing()) {
                loadingDialog.get().show();
            }
        } else {
            // On the new-dialog path the activity becomes both the context and the owner.
            // showPromptDialog checks that owner on later calls to decide whether this dialog is
            // stale.
            final LoadingDialog dialog = new LoadingDialog(activity, R.style.loading_dialog);
            loadingDialog = new WeakReference<>(dialog);
            // Failures while configuring or showing are logged and swallowed. The weak reference
            // is already set, so a later call may reuse this dialog.
            try {
                LoadingDialogView dialogView = dialog.dialogView;
                // Touching outside does not close it; a back press goes to
                // LoadingDialog.onBackPressed, which finishes the activity.
                dialog.setCanceledOnTouchOutside(false);
                dialogView.setText(msg);
                dialogView.setImage(drawable);
                if (playAnimation) {
                    dialogView.startAnim();
                }
                dialog.setOwnerActivity(activity);
                if(!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Throwable e) {
                NBFLog.w(TAG, e.toString());
            }
        }
    }

    public static void stopLoadingDialog() {

        // On the main thread the dismiss happens at once. From any other thread it is posted, so
        // the dialog is still showing when this method returns.
        if (checkThread()) {
            if (null != loadingDialog && loadingDialog.get() != null) {
                loadingDialog.get().dialogView.stopAnim();
                loadingDialog.get().dismiss();
                // Clearing the reference makes the next show create a fresh dialog instead of
                // reusing a dismissed one.
                loadingDialog = null;
            }
        } else {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (null != loadingDialog && loadingDialog.get() != null) {
                        loadingDialog.get().dialogView.stopAnim();
                        loadingDialog.get().dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Animated prompt using the loading drawable, under the same rules as showPromptDialog.
     */
    public static void showLoadingDialog(final Activity activity, String msg) {
        showPromptDialog(activity,
                ContextCompat.getDrawable(activity, R.drawable.loading_video), msg,
                true);
    }

    public static void showPromptDialog(final Activity activity,
                                        final Drawable drawable, final String msg, final boolean isAnim) {
        // Null or finishing activities are ignored, so nothing is created or posted for them.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The reference is read once into a strong local, so the dialog cannot be collected
        // between the null check and its use.
        WeakReference<LoadingDialog> ref = loadingDialog;
        LoadingDialog current = ref == null ? null : ref.get();
        // A dialog whose owner is missing or finishing is dismissed before the new show. From a
        // background thread, this stop and the show below are both posted to the same main handler
        // and run in that order.
        if (current != null) {
            Activity owner = current.getOwnerActivity();
            if (owner != null) {
                if (owner.isFinishing()) {
                    stopLoadingDialog();
                }
            } else {
                stopLoadingDialog();
            }
        }
        if (checkThread()) {
            doPromptDialog(activity, drawable, msg, isAnim);
        } else {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    doPromptDialog(activity, drawable, msg, isAnim);
                }
            });
        }
    }

    /**
     * Shows the error drawable without animation. 2000 ms later it dismisses the shared dialog
     * and, when isShouldFinish is true and the activity is not already finishing, finishes the
     * activity.
     */
    public static void showErrorDialog(final Activity context, String errorMsg, final Boolean isShouldFinish) {
        if (context.isFinishing()) {
            return;
        }
        showPromptDialog(context,
                ContextCompat.getDrawable(context, R.drawable.ic_dialog_error), errorMsg,
                false);

        // The delayed task acts only if a shared dialog still exists when it runs. If
        // stopLoadingDialog cleared it within the 2000 ms, the activity is not finished either. If
        // a newer prompt reused or replaced it, that current dialog is the one dismissed.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != loadingDialog && loadingDialog.get() != null) {
                        loadingDialog.get().dismiss();
                        loadingDialog = null;
                        if(!context.isFinishing() && isShouldFinish) {
                            context.finish();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    NBFLog.w(TAG, e.toString());
                }
            }
        }, 2000);
    }

    public static void setOnCancelListener(IDglCancelListener lis) {
        if (lis == null) {
            mCancelLis = null;
        } else {
            mCancelLis = new WeakReference<>(lis);
        }
    }

    public interface IDglCancelListener {
        public void onCancel();
    }

    /**
     * True only on the main thread; a thread without a looper gets null from myLooper(), which
     * never equals the main looper.
     */
    public static boolean checkThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * One row for showBottomPopupMenu: tips is the label, clickListener may be null, and a color
     * of 0 selects the default text color.
     */
    public static class BottomMenu {
        public String tips;
        public View.OnClickListener clickListener;
        public int color;

        public BottomMenu(String tips) {
            this.tips = tips;
        }

        public BottomMenu(String tips, View.OnClickListener listener) {
            this.tips = tips;
            this.clickListener = listener;
        }
    }


    /**
     * Titled variant with no dismiss listener; the dialog is cancelable.
     */
    public static DialogPlus showTwoButtonDlgV2(Activity activity, String title, String msg,
                                                String rightText, String leftText, View.OnClickListener rightListener,
                                                View.OnClickListener leftListener) {
        return showTwoButtonDlgV2(activity, title, msg, rightText, leftText, rightListener, leftListener, null, true);
    }

    /**
     * Untitled variant with no dismiss listener.
     */
    public static DialogPlus showTwoButtonDlgV2(Activity activity, String msg,
                                                String rightText, String leftText, View.OnClickListener rightListener,
                                                View.OnClickListener leftListener) {
        return showTwoButtonDlgV2(activity, msg, rightText, leftText,
                rightListener, leftListener, null);
    }

    /**
     * Untitled variant; the dialog is cancelable.
     */
    public static DialogPlus showTwoButtonDlgV2(Activity activity, String msg,
                                                String rightText, String leftText, View.OnClickListener rightListener,
                                                View.OnClickListener leftListener, OnDismissListener dismissLsn) {
        return showTwoButtonDlgV2(activity, null, msg, rightText, leftText, rightListener, leftListener, dismissLsn, true);
    }


    /**
     * Passes create as false to the full overload.
     */
    public static DialogPlus showTwoButtonDlgV2(Activity activity, String title,String msg,
                                                String rightText, String leftText, View.OnClickListener rightListener,
                                                View.OnClickListener leftListener, OnDismissListener dismissLsn, boolean cancelable) {
        return showTwoButtonDlgV2(activity, title,msg, rightText, leftText, rightListener, leftListener, dismissLsn, cancelable, false);
    }

    /**
     * Builds a fresh centered, full-width, wrap-height dialog on each call, with nothing cached. A
     * button with a null listener just dismisses the dialog. A supplied listener replaces that
     * default, so it must dismiss the dialog itself if the dialog should close. The right button
     * is always shown; the left button and the title are hidden when their text is null or empty.
     */
    public static DialogPlus showTwoButtonDlgV2(Activity activity, String title, String msg,
                                                String rightText, String leftText, View.OnClickListener rightListener,
                                                View.OnClickListener leftListener, OnDismissListener dismissLsn, boolean cancelable, boolean create) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View root = layoutInflater.inflate(R.layout.dialog_two_button_layout_v2, null);
        // Created before the buttons are wired so their default listeners can capture this final
        // reference.
        final DialogPlus dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(root))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(0)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(cancelable)
                .setOnDismissListener(dismissLsn)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(@NonNull DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .create();

        TextView dlgTitle = (TextView) root.findViewById(R.id.tv_tb_title_txt);
        if(TextUtils.isEmpty(title)) {
            dlgTitle.setVisibility(View.GONE);
        } else {
            dlgTitle.setVisibility(View.VISIBLE);
            dlgTitle.setText(title);
        }

        TextView right = (TextView) root.findViewById(R.id.tv_tb_right);
        right.setText(rightText);
        if (rightListener == null) {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogPlus.dismiss();
                }
            });
        } else {
            right.setOnClickListener(rightListener);
        }

        TextView left = (TextView) root.findViewById(R.id.tv_tb_left);
        left.setText(leftText);

        if (leftListener == null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogPlus.dismiss();
                }
            });
        } else {
            left.setOnClickListener(leftListener);
        }

        if(TextUtils.isEmpty(leftText)) {
            left.setVisibility(View.GONE);
        } else {
            left.setVisibility(View.VISIBLE);
        }

        TextView dlgMsg = (TextView) root.findViewById(R.id.tv_tb_msg_txt);
        dlgMsg.setText(msg);

        dialogPlus.show(create);
        return dialogPlus;
    }


    /**
     * Bottom sheet with one row per list entry plus a cancel row. Item listeners are attached as
     * given, so tapping an item does not close the sheet unless its own listener dismisses it.
     */
    public static DialogPlus showBottomPopupMenu(Activity activity,
                                                 List<BottomMenu> list, BottomMenu cancelList) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View root = layoutInflater.inflate(R.layout.bottom_popup_menu_layout, null);
        LinearLayout menuLayout = (LinearLayout) root.findViewById(R.id.ll_normal_menu_layout);
        final DialogPlus dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(root))
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(0)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCancelable(true)
                .setDuration(100)
                .create();

        // Rows are 57 dp tall with 20 sp centered text. A 0.5 dp divider follows every row except
        // the last, so three entries give row, divider, row, divider, row.
        for(int i =0;i<list.size();i++) {
            BottomMenu data = list.get(i);
            TextView textView = new TextView(activity);
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            // A color of 0 means unset and falls back to the default parsed color, so a fully
            // transparent color value of 0 cannot be chosen.
            textView.setTextColor(data.color == 0?Color.parseColor("#007aff"):data.color);
            textView.setText(data.tips);
            textView.setClickable(true);
            textView.setOnClickListener(data.clickListener);

            menuLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(activity, 57)));
            if (list.size() > 1 && i < list.size() - 1) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(activity, 0.5f));
                View view = new View(activity);
                view.setBackgroundColor(Color.parseColor("#603f3f3f"));
                menuLayout.addView(view, param);
            }
        }

        TextView tvNegtive = (TextView) root.findViewById(R.id.tv_menu_negative);

        // Without cancelList the cancel row is left as inflated, with no listener set here. With
        // one, empty tips fall back to a built-in label and a null listener falls back to
        // dismissing the sheet.
        if(cancelList!=null) {
            tvNegtive.setTextColor(cancelList.color == 0?Color.parseColor("#007aff"):cancelList.color);
            tvNegtive.setText(TextUtils.isEmpty(cancelList.tips)?"\u53d6\u6d88":cancelList.tips);
            if(cancelList.clickListener != null) {
                tvNegtive.setOnClickListener(cancelList.clickListener);
            } else {
                tvNegtive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogPlus.dismiss();
                    }
                });
            }
        }

        dialogPlus.show();
        return dialogPlus;
    }

}
