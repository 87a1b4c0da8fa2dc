/*
 * Callback for one image load: success receives the Drawable, failure the Exception.
 */
package com.tencent.leaf.ImageLoader;

import android.graphics.drawable.Drawable;

public interface IImageLoadListener {
    void onLoadSuccess(Drawable drawable);

    void onLoadError(Exception e);
}
