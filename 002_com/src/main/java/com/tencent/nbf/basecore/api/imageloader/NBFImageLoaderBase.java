/*
 * Backend contract that the NBFImageLoader facade calls. The overloads differ in how the image is
 * shaped (corner radius, circular, or a fixed width and height), or they take everything in one
 * NBFLoaderOptions. The facade wraps listeners in SimpleListener for every overload it calls
 * except the options one.
 */
package com.tencent.nbf.basecore.api.imageloader;

import android.widget.ImageView;

public abstract class NBFImageLoaderBase {

    public abstract void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType, int radius);

    public abstract void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType);

    public abstract void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType, boolean isCircular);


    public abstract void load(String from, Object placeHolder, Object errorImage, NBFImageLoadListener listener, ImageView imageView, ImageView.ScaleType scaleType, int width, int height);

    public abstract void load(String url, NBFImageLoadListener listener);

    public abstract void load(NBFLoaderOptions options);
}
