/*
 * Hands out Glide's request manager for a context, cast to ImageRequestManager.
 */
package com.tencent.cgcore.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideProvider {

    public static ImageRequestManager getGlide(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

}
