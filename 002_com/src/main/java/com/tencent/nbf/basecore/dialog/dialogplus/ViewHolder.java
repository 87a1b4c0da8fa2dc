package com.tencent.nbf.basecore.dialog.dialogplus;

import android.view.View;

/**
 * The content of a DialogPlus: one view, made by the caller.
 */
public class ViewHolder {

    private final View mContentView;

    public ViewHolder(View contentView) {
        mContentView = contentView;
    }

    public View getView() {
        return mContentView;
    }
}
