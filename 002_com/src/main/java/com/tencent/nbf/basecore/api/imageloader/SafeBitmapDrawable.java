package com.tencent.nbf.basecore.api.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that draws nothing once its bitmap has been recycled (by the image cache),
 * instead of failing the whole draw pass.
 */
public class SafeBitmapDrawable extends BitmapDrawable {

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        super.draw(canvas);
    }
}
