/*
 * Static facade that hands image requests to an NBFImageLoaderBase backend, obtained at runtime
 * through NBFModules and cached in a static field. Each public load first runs check(). When no
 * backend is found, it logs an error and drops the request, so this class never calls the caller's
 * listener. Every overload except the options one wraps the caller's listener in SimpleListener.
 * That wrapper logs the result and swaps a BitmapDrawable for a SafeBitmapDrawable before passing
 * it on.
 */
package com.tencent.nbf.basecore.api.imageloader;

import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFImageLoader {
    private static final String TAG = "NBFImageLoader";

    static private NBFImageLoaderBase mImageLoaderStub = null;

    /**
     * Same lazy lookup as the download facade: it runs only while the field is null, the result is
     * cached once found, and a failed lookup is tried again on the next call.
     */
    static private boolean check() {
        if (mImageLoaderStub == null) {
            String targetName = String.format("com.tencent.nbf.pluginframework.core.%sNBFImageLoaderStub", "");
            mImageLoaderStub = NBFModules.getInstance().getChannelInstance(NBFImageLoaderBase.class, targetName);
        }
        if (mImageLoaderStub == null) {
            NBFLog.e(TAG, "NBFImageLoaderBase is null");
            return false;
        }
        return true;
    }

    public static void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType) {
        if (check()) {
            mImageLoaderStub.load(from, placeHolder, errorImage, new SimpleListener(listener, from, 0, 0), imageView, scaleType);
        }
    }

    public static void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType, int radius) {
        if (check()) {
            // This overload wraps with the one-argument SimpleListener, so its log line shows a
            // null url and 0 for both sizes.
            mImageLoaderStub.load(from, placeHolder, errorImage, new SimpleListener(listener), imageView, scaleType, radius);
        }
    }

    public static void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType, boolean isCircular) {
        if (check()) {
            mImageLoaderStub.load(from, placeHolder, errorImage, new SimpleListener(listener, from, 0, 0), imageView, scaleType, isCircular);
        }
    }

    public static void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType, int width, int height) {
        if (check()) {
            mImageLoaderStub.load(from, placeHolder, errorImage, new SimpleListener(listener, from, width, height), imageView, scaleType, width, height);
        }
    }

    /**
     * Loads with no view, placeholder, error image or scale type, for callers that only want the
     * drawable at the given size through the listener.
     */
    public static void load(String from, NBFImageLoadListener listener, int width, int height) {
        load(from, null, null, listener, null, null, width, height);
    }

    /**
     * The listener inside the options reaches the backend as is, without SimpleListener's wrapping
     * or logging.
     */
    public static void load(NBFLoaderOptions options) {
        if (check()) {
            mImageLoaderStub.load(options);
        }
    }

    /**
     * Wraps a caller's listener. url, width and height are kept only for the log line in
     * onImageReady; they stay null and 0 when the one-argument constructor is used.
     */
    public static class SimpleListener implements NBFImageLoadListener {

        private NBFImageLoadListener listener;
        private String url;
        private int width;
        private int height;

        public SimpleListener(NBFImageLoadListener listener) {
            this.listener = listener;
        }

        public SimpleListener(NBFImageLoadListener listener, String url, int width, int height) {
            this.listener = listener;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onImageReady(Drawable source) {
            NBFLog.i(TAG, "[zany] onImageReady source" +
                    " w:" + " + " + width +
                    ", h: " + height +
                    ", w: " + source.getIntrinsicWidth() +
                    ", h: " + source.getIntrinsicHeight() +
                    ", url: " + url +
                    ", OPAQUE " + (source.getOpacity() == PixelFormat.OPAQUE));
            // A null inner listener is allowed: the result is logged and then dropped.
            if (listener != null) {
                //将drawable改成SafeBitmapDrawable
                if (source instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) source;
                    // Rewraps the same bitmap with the application's resources, so the listener
                    // gets a SafeBitmapDrawable; other Drawable types pass through unchanged.
                    source = new SafeBitmapDrawable(AppContextHolder.getAppContext().getResources(), bitmapDrawable.getBitmap());
                }
                listener.onImageReady(source);
            }
        }

        @Override
        public void onImageErr(Exception e) {
            if (listener != null) {
                listener.onImageErr(e);
            }
        }
    }


}
