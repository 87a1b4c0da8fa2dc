/*
 * Non-cancellable download progress dialog with a percentage, a size in MB and one cancel button.
 * setProgress may be called off the main thread, because it posts its UI work to the main handler.
 * The views it updates are looked up in onCreate, so it must be called only after the dialog is
 * created. Back presses are swallowed, so the cancel button is the user's only way to close it.
 */
package com.tencent.nbf.robot.ava.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.nbf.basecore.utils.HandlerUtils;

import java.text.DecimalFormat;

public class ProgressDialog extends Dialog {

    private String mCancelButton;
    private OnCloseListener mListener;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private TextView tv_size;
    private TextView tv_cancel;

    public ProgressDialog(Context context, String right, OnCloseListener listener) {
        super(context, 822804858);
        this.mCancelButton = right;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(822411418);
        // Together with the empty onBackPressed, this keeps the dialog open until the cancel
        // button is tapped.
        setCancelable(false);
        initView();

    }

    private void initView() {
        progressBar = findViewById(823132870);
        tv_progress = findViewById(823132871);
        tv_size = findViewById(823132872);
        tv_cancel = findViewById(823132829);
        tv_cancel.setText(mCancelButton);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener must be non-null, and it runs before the dialog is dismissed.
                mListener.onClick();
                dismiss();
            }
        });
    }

    public void setProgressBar(ProgressBar progressBar) {
        // Replaces only this field, not the bar in the layout; setProgress then updates the
        // replacement.
        this.progressBar = progressBar;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgress(final long totalLength, final long currentLength) {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A zero total is skipped to avoid dividing by zero.
                if (totalLength != 0) {
                    // Multiplying before dividing keeps integer precision: 5242880 of 10485760
                    // bytes gives 524288000 / 10485760 = 50.
                    int progress = (int) (currentLength * 100 / totalLength); // 当前进度
                    progressBar.setProgress(progress);
                    tv_progress.setText(progress + "%");
                    // 当前下载数据
                    String currentMb =
                            new DecimalFormat("0.0").format(currentLength / 1024.0 / 1024);
                    // The current size has one decimal and the total is truncated to whole MB. So
                    // 5242880 of 15728640 bytes shows "5.0/15MB", and a total of 1.5 MB shows as
                    // 1MB.
                    tv_size.setText(currentMb + "/" + totalLength / 1024 / 1024 + "MB"); // 总的下载
                    // 单位是MB
                }

            }
        });
    }

    public void setOnCloseListener(OnCloseListener mListener) {
        this.mListener = mListener;
    }
    public interface OnCloseListener {
        void onClick();
    }

    @Override
    public void onBackPressed() {

    }
}
