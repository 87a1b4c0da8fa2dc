/*
 * A bottom-sheet body with a title, a swappable content frame and two buttons, built by inflating
 * a fixed layout into this view. The host creates the Dialog, hands it in through setDialog and
 * fills the parts with the setters. The right button forwards taps to the positive listener and
 * does not close anything itself. The left button only dismisses the dialog, and only after
 * setDialog has run, because that call is what attaches its click handler.
 */
package com.tencent.nbf.robot.ava.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

public class BottomDialogView extends RelativeLayout implements View.OnClickListener {

    private TextView leftButton;
    private TextView rightButton;

    /**
     * Container with the btn_layout id, whose visibility is changed by setTitleVisibility.
     */
    private View buttonLayout;

    private TextView titleText;

    private FrameLayout contentLayout;

    private View.OnClickListener positiveClickListener;
    private Dialog dialog;

    /**
     * Delegates with a defStyleAttr of 0, which is the path used when the view is inflated from
     * XML.
     */
    public BottomDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children to it, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.bottom_dialog_layout, this);

        contentLayout = (FrameLayout) findViewById(R.id.dialog_content_layout);
        leftButton = (TextView) findViewById(R.id.dialog_left_btn);
        rightButton = (TextView) findViewById(R.id.dialog_right_btn);
        titleText = (TextView) findViewById(R.id.dialog_title);
        buttonLayout = findViewById(R.id.btn_layout);

        // Only the right button is wired here; the left button gets its listener in setDialog.
        rightButton.setOnClickListener(this);
    }

    /**
     * Null or empty text hides the button with GONE, so it takes no space in the row.
     */
    public void setLeftBtnText(String text) {
        if(!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
            leftButton.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
        }
    }

    public void setRightBtnText(String text) {
        if(!TextUtils.isEmpty(text)) {
            rightButton.setText(text);
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier content. The child must not already have a parent, or addView throws
     * IllegalStateException.
     */
    public void setContentView(View childView) {
        contentLayout.removeAllViews();
        contentLayout.addView(childView);
    }

    /**
     * The cast requires the content frame's parent in the layout to be a LinearLayout. The height
     * is written into the existing params object, so it applies the next time the frame is laid
     * out.
     */
    public void setContentHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.height = height;
    }

    public void setPositiveClickListener(OnClickListener listener) {
        positiveClickListener = listener;
    }

    /**
     * Storing the dialog also wires the left button, since onClick dismisses through this field.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        leftButton.setOnClickListener(this);
    }

    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }
    }

    /**
     * Changes the btn_layout container, not the title text.
     */
    public void setTitleVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; taps from other views do nothing.
        if(v.getId() == R.id.dialog_left_btn) {
            dialog.dismiss();
        } else if(v.getId() == R.id.dialog_right_btn) {
            if(positiveClickListener != null) {
                positiveClickListener.onClick(v);
            }
        }
    }
}
