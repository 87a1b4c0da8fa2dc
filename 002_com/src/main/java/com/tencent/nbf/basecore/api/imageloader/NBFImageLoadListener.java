/*
 * Image load result callback: the drawable on success, or the exception on failure.
 */
package com.tencent.nbf.basecore.api.imageloader;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public interface NBFImageLoadListener extends Serializable {
    void onImageReady(Drawable source);

    void onImageErr(Exception e);
}
