package com.tencent.nbf.basecore.dialog.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Collects a DialogPlus's settings; create() makes the dialog. By default the content sits at the
 * bottom, full width and as high as it needs, and a tap outside or the back key closes it.
 */
public class DialogPlusBuilder {

    final Context context;
    ViewHolder holder;
    int gravity = Gravity.BOTTOM;
    int backgroundResource;
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    int duration = 300;
    boolean cancelable = true;
    OnDismissListener onDismissListener;
    OnBackPressListener onBackPressListener;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(ViewHolder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 0 leaves the content's own background.
     */
    public DialogPlusBuilder setContentBackgroundResource(int resource) {
        this.backgroundResource = resource;
        return this;
    }

    public DialogPlusBuilder setContentWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogPlusBuilder setContentHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * How long the content takes to fade in, in ms.
     */
    public DialogPlusBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
