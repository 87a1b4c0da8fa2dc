package com.tencent.nbf.basecore.dialog.dialogplus;

/**
 * Takes the back key while the dialog shows; the dialog then no longer closes by itself.
 */
public interface OnBackPressListener {
    void onBackPressed(DialogPlus dialog);
}
