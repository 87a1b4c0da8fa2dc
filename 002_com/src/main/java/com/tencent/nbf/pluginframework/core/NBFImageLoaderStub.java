/*
 * Adapts ImageLoader2 to NBFImageLoaderBase as a lazily created singleton. init passes cache
 * settings straight to ImageLoader2.init. The view-based load overloads each wrap the optional
 * NBFImageLoadListener in an NggImageLoadListener and send fixed defaults to one private load,
 * which makes the 10-argument ImageLoader2.load call. The url-only overload and the
 * NBFLoaderOptions overload call other ImageLoader2.load variants directly; the options overload
 * first copies each option onto a LoaderOptions2.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoaderBase;
import com.tencent.nbf.basecore.api.imageloader.NBFLoaderOptions;
import com.tencent.ngg.api.imageloader.ImageLoader2;
import com.tencent.ngg.base.imageloader.LoaderOptions2;
import com.tencent.ngg.base.imageloader.NggImageLoadListener;
import com.tencent.ngg.utils.Logger2;

public class NBFImageLoaderStub extends NBFImageLoaderBase {
    public static final String TAG = "NBFImageLoaderStub";

    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile NBFImageLoaderStub instance = null;

    private NBFImageLoaderStub() {
        Logger2.logDebug("NBFImageLoaderStub init invoked");
    }

    /**
     * Double-checked lazy creation. The debug line is logged on every call, not only when the
     * instance is first created.
     */
    public static NBFImageLoaderStub getInstance() {
        if (instance == null) {
            synchronized (NBFNetworkStub.class) {
                if (instance == null) {
                    instance = new NBFImageLoaderStub();
                }
            }
        }
        Logger2.logDebug("NBFNetworkStub getInstance return");
        return instance;
    }

    /**
     * Passes each cache flag and size to ImageLoader2.init unchanged; no values are checked here.
     */
    public void init(final Context context, final boolean ashmemCacheEnabled,
                     final int ashmemMaxSize, final boolean lruEnabled,
                     final int lruMemMaxSize, final String lruDiskDir) {
        ImageLoader2.init(context, ashmemCacheEnabled, ashmemMaxSize,
                lruEnabled, lruMemMaxSize, lruDiskDir);
    }

    /**
     * When listener is null, null is passed on instead of an adapter. Otherwise the adapter relays
     * onImageReady and onImageErr unchanged.
     */
    @Override
    public void load(String url, Object placeHolder, Object placeHolder2,
                     final NBFImageLoadListener listener, ImageView targetView, ImageView.ScaleType scaleType) {
        NggImageLoadListener listener2 = null;
        if (listener != null) {
            listener2 = new NggImageLoadListener() {

                @Override
                public void onImageReady(Drawable drawable) {
                    listener.onImageReady(drawable);
                }

                @Override
                public void onImageErr(Exception e) {
                    listener.onImageErr(e);
                }
            };
        }
        // Uses defaults of width 0, height 0, no circle and corner radius 0, so only the URL,
        // placeholders, view and scale type vary here.
        load(url, placeHolder, placeHolder2,
                listener2, targetView, 0, 0, false, 0, scaleType);
    }

    @Override
    public void load(String url, Object placeHolder, Object placeHolder2, final NBFImageLoadListener listener,
                     ImageView targetView, ImageView.ScaleType scaleType, int width, int height) {
        NggImageLoadListener listener2 = null;
        if (listener != null) {
            listener2 = new NggImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    listener.onImageReady(drawable);
                }

                @Override
                public void onImageErr(Exception e) {
                    listener.onImageErr(e);
                }
            };
        }
        // Same adapter as above; only width and height are taken from the caller, and circle and
        // radius keep their defaults.
        load(url, placeHolder, placeHolder2,
                listener2, targetView, width, height, false, 0, scaleType);
    }

    @Override
    public void load(String url, Object placeHolder, Object placeHolder2, final NBFImageLoadListener listener,
                     ImageView targetView, ImageView.ScaleType scaleType, boolean isCircle) {
        NggImageLoadListener listener2 = null;
        if (listener != null) {
            listener2 = new NggImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    listener.onImageReady(drawable);
                }

                @Override
                public void onImageErr(Exception e) {
                    listener.onImageErr(e);
                }
            };
        }
        // Only isCircle is taken from the caller; size stays 0 by 0 and the radius stays 0.
        load(url, placeHolder, placeHolder2,
                listener2, targetView, 0, 0, isCircle, 0, scaleType);
    }

    @Override
    public void load(String url, Object placeHolder, Object placeHolder2, final NBFImageLoadListener listener,
                     ImageView targetView, ImageView.ScaleType scaleType, int roundCornerRadius) {
        NggImageLoadListener listener2 = null;
        if (listener != null) {
            listener2 = new NggImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    listener.onImageReady(drawable);
                }

                @Override
                public void onImageErr(Exception e) {
                    listener.onImageErr(e);
                }
            };
        }
        // Only roundCornerRadius is taken from the caller, for example 8 gives false for isCircle
        // and 8 for the radius; the size stays 0 by 0.
        load(url, placeHolder, placeHolder2,
                listener2, targetView, 0, 0, false, roundCornerRadius, scaleType);
    }

    /**
     * The only caller of the 10-argument ImageLoader2.load, so the four public view overloads
     * above all reach the library by this path.
     */
    private void load(String url, Object placeHolder, Object placeHolder2, NggImageLoadListener listener,
                      ImageView targetView, int width, int height, boolean isCircle, int roundCornerRadius, ImageView.ScaleType scaleType) {
        ImageLoader2.load(url, placeHolder, placeHolder2,
                listener, targetView, width, height, isCircle, roundCornerRadius, scaleType);
    }

    @Override
    public void load(String url, final NBFImageLoadListener listener) {
        NggImageLoadListener loadListener = null;
        if (listener != null) {
            loadListener = new NggImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    listener.onImageReady(drawable);
                }

                @Override
                public void onImageErr(Exception e) {
                    listener.onImageErr(e);
                }
            };
        }

        // Passes no target view, placeholder or size, so a result reaches the caller only through
        // the listener.
        ImageLoader2.load(url, loadListener);
    }

    @Override
    public void load(final NBFLoaderOptions options) {
        // A null options object returns without any load and without calling a listener.
        if (options == null) {
            return;
        }
        // Copies circle, context, placeholder, resource ids, scale type, size and corner radius
        // whatever their values. Target view and listener, below, are set only when present.
        LoaderOptions2 ngOptions = new LoaderOptions2(options.getUrl());
        ngOptions.setCircular(options.isCircular());
        ngOptions.setContext(options.getContext());
        ngOptions.setPlaceHolder(options.getPlaceHolder());
        ngOptions.setPlaceHolderResId(options.getPlaceHolderResId());
        ngOptions.setResId(options.getResId());
        ngOptions.setScaleType(options.getScaleType());
        ngOptions.setSize(options.getWidth(), options.getHeight());
        ngOptions.setCornerRadius(options.getCornerRadius());

        if (options.isPreLoad()) {
            options.isPreLoad();
        }

        if (options.getTargetView() != null) {
            ngOptions.setTargetView(options.getTargetView());
        }

        if (options.getLoadListener() != null) {
            // The adapter calls options.getLoadListener() again on each callback instead of
            // keeping the listener it checked here.
            ngOptions.setLoadListener(new NggImageLoadListener() {

                @Override
                public void onImageReady(Drawable drawable) {
                    options.getLoadListener().onImageReady(drawable);
                }

                @Override
                public void onImageErr(Exception e) {
                    options.getLoadListener().onImageErr(e);
                }
            });
        }

        ImageLoader2.load(ngOptions);
    }
}
