package com.tencent.nbf.robot.ava.comment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws a drawable into a bitmap of the given size and blurs it (a box blur over a scaled-down copy).
 */
public class BitmapBlur {

    public static Bitmap drawableToBlurredBitmap(int width, int height, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        int sw = Math.max(1, width / 8);
        int sh = Math.max(1, height / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
        int[] in = new int[sw * sh];
        int[] out = new int[sw * sh];
        small.getPixels(in, 0, sw, 0, 0, sw, sh);
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx >= 0 && xx < sw && yy >= 0 && yy < sh) {
                            int p = in[yy * sw + xx];
                            a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                            n++;
                        }
                    }
                }
                out[y * sw + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        small.setPixels(out, 0, sw, 0, 0, sw, sh);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
