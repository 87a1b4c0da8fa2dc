package com.tencent.nbf.basecore.dialog.dialogplus;

public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
