/*
 * Shows a download progress dialog that cannot be cancelled by the back key. updateProgress
 * refreshes its bar, its percent label and its megabyte label, and its single button reports
 * cancellation through CancelCallback before closing the dialog. The views are looked up in
 * onCreate, so progress updates only work once the dialog has been shown.
 */
package com.tencent.nbf.aimda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.phone.trbt.R;

import java.text.DecimalFormat;

public class DownloadProgressDialog extends Dialog {
    private TextView cancelButton;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView sizeText;
    private CancelCallback callback;
    private String promptText;

    public interface CancelCallback {
        void onClick();
    }

    public DownloadProgressDialog(Context context, String prompt, CancelCallback callback) {
        super(context, R.style.jm);
        this.promptText = prompt;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);
        // Together with the empty onBackPressed, this leaves the button as the only way to close
        // the dialog from the UI.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        progressBar = findViewById(R.id.i2);
        percentText = findViewById(R.id.mp);
        sizeText = findViewById(R.id.mw);
        cancelButton = findViewById(R.id.m1);
        cancelButton.setText(promptText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss and is not null-checked, so the constructor
                // must be given one.
                callback.onClick();
                dismiss();
            }
        });
    }

    /**
     * Posts to the main handler, so any thread may call it. A zero total is skipped to avoid
     * dividing by zero. Example: a total of 10485760 and a current count of 5242880 give progress
     * 50, "50%" and "5.0/10MB". The total is truncated to whole megabytes, so 15.7 MB shows as 15.
     */
    public void updateProgress(final long totalSize, final long currentBytes) {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (totalSize == 0) {
                    return;
                }
                int progress = (int) ((currentBytes * 100) / totalSize);
                progressBar.setProgress(progress);
                percentText.setText(progress + "%");
                DecimalFormat df = new DecimalFormat("0.0");
                String size = df.format((currentBytes / 1024.0) / 1024.0);
                sizeText.setText(size + "/" + (totalSize / 1024) / 1024 + "MB");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the dialog is shown.
    }
}
