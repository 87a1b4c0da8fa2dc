/*
 * Abstract contract for an image loader. Callers either pass every display setting as a separate
 * argument, or pass a LoaderOptions2 bundle, or give only a pool, a context and a listener.
 * startDownload starts a download under its own retry, network and priority rules.
 */
package com.tencent.ngg.base.imageloader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoaderBase {

    /**
     * Key names kept as string fields on each instance. All are package-private except
     * loadCircularKey, which is public.
     */
    String loadObjKey = "loadObj";
    String placeHolderKey = "placeHolder";
    String errorKey = "error";
    String imageWidthKey = "imageWidth";
    String imageHeightKey = "imageHeight";
    String listenerKey = "listener";
    String imageViewKey = "ImageView";

    String downloadUrlKey = "downloadUrl";
    String downloadPathKey = "downloadPath";
    String downloadFileNameKey = "downloadFileName";

    String loadShapeKey = "loadShape";
    public String loadCircularKey = "loadCircular";
    String scaleTypeKey = "scaleType";

    /**
     * Takes every setting as its own argument, where the loadImage(LoaderOptions2) overload
     * carries them in one object. Success or failure goes back through NggImageLoadListener.
     */
    public abstract void loadImageWithOptions( final String pool, final Context context,
                                               final Object loadObj,
                                               final Object placeHolder,
                                               final NggImageLoadListener listener,
                                               final ImageView v, final int width, final int height,
                                               final boolean isCircle, final int shape,
                                               final ImageView.ScaleType scaleType );

    public abstract void loadImage(final String pool, final Context context,
                          final NggImageLoadListener listener);
    public abstract void loadImage(final LoaderOptions2 option );

    /**
     * maxTries, needWifi and priority govern the download in the named pool.
     */
    public abstract void startDownload(final boolean autoDownLoadPace, final int maxTries,
                                final boolean needWifi, final int priority,
                                final String poolName);
}
