/*
 * Builds and immediately shows an AlertDialog whose whole window content is a caller-supplied
 * view. The title, message and two button labels are filled in by resource id, and button taps go
 * to optional listeners. CommonDialogBuilder collects the settings, and its build() or show()
 * hands them to the private constructor, which does all the work, so a dialog is on screen as soon
 * as it is built. A button with no listener dismisses the dialog; a button with a listener leaves
 * closing to that listener, which receives this CommonDialog and can call dismiss().
 */
package com.tencent.nbf.robot.ava.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

public class CommonDialog {

  private AlertDialog dialog;
  private OnButtonClickListener mPositiveButtonClick;
  private OnButtonClickListener mNegativeButtonClick;

  private CommonDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside,
      String title, String message, String negativeText, String positiveText,
      OnButtonClickListener negativeListener, OnButtonClickListener positiveListener,
      View customView) {

    mNegativeButtonClick = negativeListener;
    mPositiveButtonClick = positiveListener;
    dialog = new AlertDialog.Builder(context).create();

    dialog.setCancelable(cancelable);
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

    // The dialog is shown before its window content is replaced, and the id lookups below run
    // after that replacement, so they search the custom view rather than the AlertDialog's default
    // layout.
    dialog.show();
    dialog.getWindow().setContentView(customView);

    if (title != null) {
      ((TextView) dialog.findViewById(R.id.title)).setText(title);
    }
    if (message != null) {
      ((TextView) dialog.findViewById(R.id.message)).setText(message);
    }

    TextView cancelView = (TextView) dialog.getWindow().findViewById(R.id.negative_button);
    TextView okView = (TextView) dialog.getWindow().findViewById(R.id.positive_button);
    // If the custom view lacks either button id, only an error is logged: labels and click
    // handling are skipped for both buttons, and the dialog stays open until it is cancelled or
    // dismiss() is called.
    if (cancelView == null || okView == null) {
      Log.e("AlertDialog", "init AlertDialog error view is null!");
    } else {
      if (negativeText != null) {
        cancelView.setText(negativeText);
      }
      if (positiveText != null) {
        okView.setText(positiveText);
      }
      //set button click action
      cancelView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mNegativeButtonClick != null) {
            mNegativeButtonClick.onClick(CommonDialog.this);
          } else {
            dialog.dismiss();
          }
        }
      });

      okView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mPositiveButtonClick != null) {
            mPositiveButtonClick.onClick(CommonDialog.this);
          } else {
            dialog.dismiss();
          }
        }
      });
    }
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public static class CommonDialogBuilder {
    private boolean cancelable = true;
    /**
     * No builder method changes this, so no dialog built here is cancelled by a touch outside its
     * window.
     */
    private boolean canceledOnTouchOutside = false;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private OnButtonClickListener positiveListener;
    private OnButtonClickListener negativeListener;
    private View customView;
    private Context context;

    public CommonDialogBuilder(Context context) {
      this.context = context;
    }

    public CommonDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public CommonDialogBuilder setCustomView(View customView) {
      this.customView = customView;
      return this;
    }

    public CommonDialogBuilder setMessage(String message) {
      this.message = message;
      return this;
    }

    public CommonDialogBuilder setNegativeButton(String buttonText,
        OnButtonClickListener negativeListener) {
      this.negativeText = buttonText;
      this.negativeListener = negativeListener;
      return this;
    }

    public CommonDialogBuilder setPositiveButton(String buttonText,
        OnButtonClickListener positiveListener) {
      this.positiveText = buttonText;
      this.positiveListener = positiveListener;
      return this;
    }

    public CommonDialogBuilder setContentView(View customView) {
      return setCustomView(customView);
    }

    public CommonDialogBuilder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    /**
     * Same as build(): the constructor already shows the dialog, so both calls display it and
     * return the handle.
     */
    public CommonDialog show() {
      return build();
    }

    public CommonDialog build() {
      return new CommonDialog(context, cancelable, canceledOnTouchOutside, title, message,
          negativeText, positiveText, negativeListener, positiveListener, customView);
    }
  }

  /**
   * The handler receives the CommonDialog rather than the platform dialog, so it closes the dialog
   * through dismiss().
   */
  public interface OnButtonClickListener {
    void onClick(CommonDialog dialog);
  }

  /** The builder and listener under the names older callers use. */
  public static class Builder extends CommonDialogBuilder {
    public Builder(Context context) {
      super(context);
    }
  }

  /**
   * Adds no methods; an implementation can be passed anywhere an OnButtonClickListener is
   * accepted.
   */
  public interface ButtonClickListener extends OnButtonClickListener {
  }
}
