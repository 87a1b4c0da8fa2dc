/*
 * A Glide bitmap transformation that center-crops an image to the requested size and then draws it
 * with rounded corners. transform crops through TransformationUtils. roundBitmap then paints the
 * crop through a clamped BitmapShader into a pooled or new ARGB_8888 bitmap. updateDiskCacheKey,
 * equals and hashCode all depend on the radius, so results with different radii are cached
 * separately.
 */
package com.tencent.cgcore.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {
    private static final byte[] ID_BYTES = "com.tencent.cgcore.imageloader.GlideRoundTransform".getBytes(CHARSET);

    /**
     * 圆角半径
     */
    private float radius = 0f;

    public RoundedCornerTransform(int dp) {
        radius = dp;
    }

    public RoundedCornerTransform() {
        this(4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                       int outHeight) {
        // Whatever centerCrop returns is rounded; a null result is passed on as null.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // A pooled bitmap of the same size avoids an allocation, and createBitmap is only the
        // fallback when the pool has none. Glide's pool returns cleared bitmaps, so unpainted
        // areas start transparent.
        Bitmap rbitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (rbitmap == null) {
            rbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(rbitmap);
        Paint paint = new Paint();

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        // The rectangle covers the whole crop. For a 100x100 crop with radius 4, only the small
        // areas outside the four corner arcs stay transparent.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        canvas.drawRoundRect(rect, radius, radius, paint);
        return rbitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is appended as its four float bytes after the class id, so radius 4 and
        // radius 8 give different disk cache keys for the same source.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform
                && Float.compare(((RoundedCornerTransform) o).radius, radius) == 0;
    }

    @Override
    public int hashCode() {
        // Matches equals, because instances with the same radius have the same float bits and so
        // the same hash.
        return 31 * RoundedCornerTransform.class.getName().hashCode() + Float.floatToIntBits(radius);
    }
}
