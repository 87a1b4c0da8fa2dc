package com.tencent.nbf.aimda;

import android.os.Bundle;

import com.tencent.nbf.basecore.BaseActivity;

/**
 * Base of the developer test pages: each page names itself through titleName(), shown as the
 * window title, and shows its results through showResultOnUiThread.
 */
public abstract class BaseTestActivity extends BaseActivity {

    public abstract String titleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleName());
    }

    /** Shows a test's result (the method tried and what it gave) in a dialog, from any thread. */
    protected void showResultOnUiThread(final String method, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new android.app.AlertDialog.Builder(BaseTestActivity.this).setTitle(method).setMessage(text).show();
            }
        });
    }
}
