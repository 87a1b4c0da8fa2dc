package com.tencent.nbf.robot.ava.views;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The share sheet of the battle helper page: ShareDialog with a close entry.
 */
public class ShareDialog2 extends ShareDialog {

    public ShareDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setShareItems(List<ShareItem> items) {
        setItems(items);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        setCancelClickListener(listener);
    }
}
