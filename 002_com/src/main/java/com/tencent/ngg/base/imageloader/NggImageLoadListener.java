/*
 * Callback for one image load: onImageReady receives the drawable on success, onImageErr the
 * exception on failure.
 */
package com.tencent.ngg.base.imageloader;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public interface NggImageLoadListener extends Serializable {
    public void onImageReady(Drawable drawable);
    public void onImageErr(Exception err);
}
