/*
 * Shows an update prompt with a title, a message and two buttons, and reports clicks to an
 * OnCloseListener with a confirmed flag. The constructor stores the texts and onCreate applies
 * them, so the setters that touch views work only after the dialog has been created. A forced
 * dialog cannot be cancelled by back or by an outside touch.
 */
package com.tencent.nbf.robot.ava.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CheckUpdateDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView contentTv;
    private TextView rightTv;

    private boolean isForce;   // 是否强制更新
    private String title;
    private String content;
    private String leftName;
    private String rightName;

    private TextView leftTv;  // 取消按钮
    private OnCloseListener listener; //点击确定方法


    public CheckUpdateDialog(Context context, int theme, boolean isForce, String title,
                             String content, String leftName, String rightName, OnCloseListener
                                     listener) {
        super(context, theme);
        this.isForce = isForce;
        this.title = title;
        this.content = content;
        this.leftName = leftName;
        this.rightName = rightName;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(822411403);
        // When forced, the dialog is not cancellable, so it closes only through whatever the
        // listener does.
        setCancelable(!isForce);

        initView();
    }

    private void initView() {
        titleTv = findViewById(823132827);
        titleTv.setText(title);
        contentTv = findViewById(823132838);
        // content must be non-null here. Each '|' becomes a line break, so "a|b" shows on two
        // lines.
        contentTv.setText(content.replace("|", "\n"));
        leftTv = findViewById(823132839);
        leftTv.setOnClickListener(this);
        leftTv.setText(leftName);
        rightTv = findViewById(823132831);
        rightTv.setOnClickListener(this);
        rightTv.setText(rightName);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    public void setRightTv(String right){
        rightTv.setText(right);
    }

    public void resetRightTv(){
        // Restores the right button label given to the constructor, undoing setRightTv.
        rightTv.setText(rightName);
    }

    public void setContent(String content){
        contentTv.setText(content);
    }

    public void setForce(boolean isForce){
        // Changes only cancelability; the isForce field keeps its constructor value.
        setCancelable(!isForce);
    }

    @Override
    public void onClick(View view) {
        // Neither button dismisses the dialog here; the listener decides. The right button reports
        // confirmed true and the left button reports false.
        switch (view.getId()) {
            case 823132831:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            case 823132839:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
            default:
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirmed);
    }

}
