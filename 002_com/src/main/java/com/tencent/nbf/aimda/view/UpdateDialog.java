/*
 * Two-button dialog whose title, message and button labels come from the constructor and are bound
 * to views in onCreate. Both buttons route clicks through the dialog's own onClick to
 * ButtonListener, with a flag telling which button was pressed. The dialog does not dismiss
 * itself, so the listener receives it in order to close it.
 */
package com.tencent.nbf.aimda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    private ButtonListener listener;
    private String message;
    private String title;
    private String negativeText;
    private String positiveText;
    private boolean cancelable;

    public interface ButtonListener {
        void onClick(Dialog dialog, boolean positive);
    }

    public UpdateDialog(Context context, int themeResId, boolean dismissable, String title, String message, String postButton, String negativeBtn, ButtonListener listener) {
        super(context, themeResId);
        this.cancelable = dismissable;
        this.title = title;
        this.message = message;
        // The postButton argument is stored as the negative button's text, and negativeBtn as the
        // positive button's text.
        this.negativeText = postButton;
        this.positiveText = negativeBtn;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b8);
        // Passing dismissable as true turns off cancelling with the back key, and false turns it
        // on; setDismissable follows the same rule.
        setCancelable(!cancelable);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.n4);
        titleView.setText(title);
        messageView = findViewById(R.id.m3);
        // The message must be non-null. Each '|' becomes a line break here, but setMessage shows
        // its text unchanged.
        messageView.setText(message.replace("|", "\n"));
        negativeButton=findViewById(R.id.me);
        negativeButton.setOnClickListener(this);
        negativeButton.setText(negativeText);
        positiveButton=findViewById(R.id.mr);
        positiveButton.setOnClickListener(this);
        positiveButton.setText(positiveText);
    }

    /**
     * These setters use views found in onCreate, so they only work after the dialog has been
     * created.
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    public void setDismissable(boolean dismissable){
        setCancelable(!dismissable);
    }

    @Override
    public void onClick(View v) {
        // Unknown ids fall through silently, and a null listener makes both buttons do nothing.
        switch (v.getId()) {
            case R.id.me:
                if(listener != null){
                    listener.onClick(this, false);
                }
                break;
            case R.id.mr:
                if(listener != null){
                    listener.onClick(this, true);
                }
                break;
            default:
                break;
        }
    }
}
