package com.tencent.cgcore.imageloader;

import android.content.Context;

import com.bumptech.glide.e_2;

public final class GlideProvider {

    public static ImageRequestManager getGlide(Context context) {
        return (ImageRequestManager) e_2.b(context);
    }

}
