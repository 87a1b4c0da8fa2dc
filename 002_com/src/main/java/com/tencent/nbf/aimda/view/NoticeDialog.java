/*
 * Dialog that caches an action view, a view to hide and a text view whenever content is set, so
 * callers can switch it to an empty-state message and attach a click handler.
 */
package com.tencent.nbf.aimda.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

public class NoticeDialog extends Dialog {

    private TextView textView;
    private View hideView;
    private View actionView;

    public NoticeDialog(Activity ownerActivity, int themeResId) {
        super(ownerActivity, themeResId);
    }

    /**
     * Both overloads refresh the cached views. showEmptyState and setActionListener need one of
     * them to have run first, or the fields are still null.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        actionView = view.findViewById(R.id.ht);
        hideView = view.findViewById(R.id.hu);
        textView = view.findViewById(R.id.hw);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        actionView = findViewById(R.id.ht);
        hideView = findViewById(R.id.hu);
        textView = findViewById(R.id.hw);
    }

    public void showEmptyState() {
        this.textView.setText(R.string.e1);
        hideView.setVisibility(View.GONE);
    }

    public void setActionListener(View.OnClickListener listener) {
        this.actionView.setOnClickListener(listener);
    }
}
