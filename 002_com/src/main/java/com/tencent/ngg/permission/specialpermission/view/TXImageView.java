package com.tencent.ngg.permission.specialpermission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.ngg.api.imageloader.ImageLoader2;

/** An image view that loads its picture from a url through the image loader. */
public class TXImageView extends ImageView {

    public TXImageView(Context context) {
        super(context);
    }

    public TXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads url into this view; defaultResId (when not -1) shows until it arrives or if it fails. */
    public void loadImage(String url, int defaultResId) {
        if (defaultResId != -1) {
            setImageResource(defaultResId);
        }
        ImageLoader2.load(url, null, null, null, this, 0, defaultResId == -1 ? 0 : defaultResId, false, 0, getScaleType());
    }
}
