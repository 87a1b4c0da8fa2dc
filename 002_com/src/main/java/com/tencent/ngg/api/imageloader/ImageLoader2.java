/*
 * Static front for image loading that holds one ImageLoaderBase, loaded through ServiceLocator. On
 * every call, init loads the implementation if none is held yet and then passes the download
 * settings to startDownload. Calling init again therefore re-applies the settings without
 * reloading. Each load overload forwards to the implementation. While no implementation is held,
 * they silently do nothing and no error is logged.
 */
package com.tencent.ngg.api.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.imageloader.ImageLoaderBase;
import com.tencent.ngg.base.imageloader.LoaderOptions2;
import com.tencent.ngg.base.imageloader.NggImageLoadListener;

public class ImageLoader2 {
    private static ImageLoaderBase imageLoader;

    public static void init(Context context, boolean debugOn, int timeout, boolean onlyWifi, int maxFails, String storeDir) {
        if (imageLoader == null) {
            String implClass = String.format("com.tencent.cgcore.imageloader.%sNggImageLoaderImpl", "");

            imageLoader = ServiceLocator.getInstance(context).loadImpl(ImageLoaderBase.class, implClass);
        }
        if (imageLoader != null) {
            imageLoader.startDownload(debugOn, timeout, onlyWifi, maxFails, storeDir);
        }
    }

    public static void load(String url, Object handle, Object output, NggImageLoadListener listener,
                                 ImageView loadOutput, int circleRadius, int drawableId, boolean deferFetch, int grayType, ImageView.ScaleType scaleType) {
        if (imageLoader != null) {
            // Passes null for the second parameter, which this overload does not expose to
            // callers; every other value is forwarded in order.
            imageLoader.loadImageWithOptions(url, null, handle, output, listener, loadOutput, circleRadius, drawableId, deferFetch, grayType, scaleType);
        }
    }

    public static void load(String url, NggImageLoadListener listener) {
        if (imageLoader != null) {
            imageLoader.loadImage(url, null, listener);
        }
    }

    public static void load(LoaderOptions2 options) {
        if (imageLoader != null) {
            imageLoader.loadImage(options);
        }
    }
}
