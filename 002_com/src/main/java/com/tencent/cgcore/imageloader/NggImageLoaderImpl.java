/*
 * Implements the app's image loader on Glide through three paths: a bare URL load reported to a
 * listener, a load driven by LoaderOptions2, and loadImageWithOptions, which runs through loadUrl
 * and buildAndLoad. Settings such as the SharpP header switch and the cache-only flag live in
 * static fields, so startDownload changes them for every instance at once. Building an instance
 * with a context registers a SharpP decoder in Glide's shared registry. Calls that get no context
 * fall back to the application context of the one stored here.
 */
package com.tencent.cgcore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.tencent.ngg.base.imageloader.ImageLoaderBase;
import com.tencent.ngg.base.imageloader.LoaderOptions2;
import com.tencent.ngg.base.imageloader.NggImageLoadListener;
import com.tencent.ngg.utils.Logger2;
import com.tencent.sharpP.SharpPStreamDecoder;

import java.io.InputStream;

public class NggImageLoaderImpl extends ImageLoaderBase {

    /**
     * When true, loadUrl asks the server for SharpP through an Accept header.
     */
    public static boolean useSharpP = true;
    public static boolean sharpPEnabled = false;

    private Context context;

    /**
     * With a null context nothing is stored or registered, so later calls must supply a context or
     * a view instead of relying on the stored one.
     */
    public NggImageLoaderImpl(Context context) {
        super();
        if (null == context) {
            return;
        }
        this.context = context;
        // Registration is skipped only while sharpPEnabled is true.
        if (!sharpPEnabled) {
            registerSharpPLoader(context);
        }
    }

    public static int cacheMode = 0;
    public static boolean animate = true;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes.
     */
    public static int cacheSizeBytes = 200 * 1024 * 1024;
    public static String cachePath = "";


    /**
     * The parameters shadow the static fields of the same names, which is why each value goes
     * through a setter; a non-positive size keeps the current one.
     */
    @Override
    public void startDownload(boolean useSharpP, int cacheMode, boolean animate, int cacheSizeBytes, String cachePath) {
        setSharpPEnabled(useSharpP);
        setCacheMode(cacheMode);
        setAnimate(animate);
        setCacheSize(cacheSizeBytes);
        setCachePath(cachePath);
    }

    /**
     * The SimpleTarget has no size, so the image loads at its original size; failures reach the
     * listener as a new GlideException because this callback gets no cause.
     */
    @Override
    public void loadImage(String url, Context context, final NggImageLoadListener listener) {
        Glide.with(context != null ? context : this.context.getApplicationContext())
                .load(url)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        if (listener != null) {
                            listener.onImageReady(drawable);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        if (listener != null) {
                            listener.onImageErr(new GlideException("load Drawable failed"));
                        }
                    }
                });
    }

    @Override
    public void loadImage(final LoaderOptions2 options) {
        if (options == null) {
            return;
        }

        Log.d("NggImageLoaderImpl", "loadImage -> options , " + options.toString());

        Context context = options.getContext();
        RequestBuilder<Drawable> request = null;
        if (context == null) {
            context = this.context.getApplicationContext();
        }
        // A URL takes priority over a resource id; with neither, request stays null and the call
        // ends with no load and no callback.
        if (!TextUtils.isEmpty(options.getUrl())) {
            request = Glide.with(context)
                    .load(options.getUrl());
        } else if (options.getResId() > 0) {
            request = Glide.with(context)
                    .load(Integer.valueOf(options.getResId()));
        }

        // These options are changed in place and applied only in the ImageView branch below;
        // preload() does not use them.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        if (options.getPlaceHolder() != null) {
            requestOptions.placeholder(options.getPlaceHolder());
        } else if (options.getPlaceHolderResId() > 0) {
            requestOptions.placeholder(options.getPlaceHolderResId());
        }

        if (options.getWidth() > 0 && options.getHeight() > 0) {
            requestOptions.override(options.getWidth(), options.getHeight());
        }

        if (options.isCircular()) {
            requestOptions.circleCrop();
        }

        // The radius is truncated to whole pixels, so 12.7f gives 12.
        if (options.getCornerRadius() > 0f) {
            requestOptions.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners((int) options.getCornerRadius())));
        }

        if (options.getLoadListener() != null && request != null) {
            // Both callbacks return false so that Glide still updates the target with the image or
            // the error drawable.
            request.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    options.getLoadListener().onImageErr(e);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    options.getLoadListener().onImageReady(resource);
                    return false;
                }
            });
        }

        if (request != null) {
            // preload() only fills Glide's caches and needs no view.
            if (options.isLoaded()) {
                request.preload();
            } else {
                // A target that is not an ImageView starts no request, so the attached listener is
                // never called.
                if (options.getTargetView() instanceof ImageView){
                    ImageView imageView = (ImageView) options.getTargetView();
                    // The scale type is set before into(), because Glide reads it when the request
                    // starts to pick a default crop when no transformation is set.
                    imageView.setScaleType(options.getScaleType());
                    // thumbnail(0.1F) also loads a copy at a tenth of the target size, for example
                    // 40 by 30 for a 400 by 300 view, shown until the full image arrives.
                    request.apply(requestOptions)
                            .thumbnail(0.1F)
                            .into(imageView);
                }

            }
        }

    }

    @Override
    public void loadImageWithOptions(String url, Context ctx, Object imgResourceIdOrDrawable, Object imgResourceIdOrDrawbleError, NggImageLoadListener listener, ImageView imageView, int width, int height, boolean round, int cornerSize, ImageView.ScaleType scaleType) {
        // Only reorders the arguments for loadUrl.
        loadUrl(imgResourceIdOrDrawable, ctx, imgResourceIdOrDrawbleError, listener, imageView, width, height, url, round, cornerSize, scaleType);
    }

    public void loadUrl(Object imgResourceIdOrDrawable, Context ctx, Object imgResourceIdOrDrawbleError, NggImageLoadListener listener, ImageView imageView, int width, int height, String url, boolean round, int cornerSize, ImageView.ScaleType scaleType) {
        Context context;
        RequestBuilder requestManager;
        // An empty URL is reported to the listener and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            if (listener != null)
                listener.onImageErr(new GlideException("url is empty"));
            return;
        }

        // The context comes from the argument, then from the view, then from the stored
        // application context.
        if (ctx == null) {
            if (imageView != null) {
                context = imageView.getContext();
            } else {
                context = this.context.getApplicationContext();
            }
        } else {
            context = ctx;
        }

        if (useSharpP) {
            Logger2.logInfoTagged("NggImageLoaderImpl", "loadUrl>>> sharpp");
            // The header travels in a GlideUrl so the server may answer in SharpP, which the
            // decoder registered in the constructor can read.
            com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(url,
                    new LazyHeaders.Builder()
                            .addHeader("Accept", "image/sharpp")
                            .build());
            requestManager = Glide.with(context).load(glideUrl);
        } else {
            requestManager = GlideProvider.getGlide(context).load(url);
        }
        buildAndLoad(
                listener, imgResourceIdOrDrawable, imgResourceIdOrDrawbleError, imageView, width, height, round, requestManager, scaleType, cornerSize);
    }


    /**
     * At most one of circle, rounded corners or fixed size is applied, in that order: round true
     * with cornerSize 8 and 100 by 100 gives only the circle and no 100 by 100 override.
     */
    private void buildAndLoad(final NggImageLoadListener listener, Object imgResourceIdOrDrawable, Object imgResourceIdOrDrawbleError, ImageView imageView, int width, int height, boolean round, RequestBuilder beforeBuildModel, ImageView.ScaleType scaleType, int cornerSize) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        if (round) {
            options.transform(new CircleTransform());
        } else if (cornerSize > 0) {
            options.transform(new RoundedCornerTransform(cornerSize));
        } else if (width > 0 && height > 0) {
            options.override(width, height);
        }
        // With a Drawable placeholder, the error value must be a Drawable or null or the cast
        // throws; with an Integer placeholder, a non-Integer error is ignored.
        if (imgResourceIdOrDrawable instanceof Drawable) {
            options.placeholder((Drawable) imgResourceIdOrDrawable)
                    .error((Drawable) imgResourceIdOrDrawbleError);
        } else if (imgResourceIdOrDrawable instanceof Integer) {
            options.placeholder((Integer) imgResourceIdOrDrawable);
            if (imgResourceIdOrDrawbleError instanceof Integer) {
                options.error((Integer) imgResourceIdOrDrawbleError);
            }
        }

        // When animate is false the request may only be served from Glide's caches and fails on a
        // miss.
        options.onlyRetrieveFromCache(!animate);

        // Scale types map to Glide crops only for images that are not round; any type other than
        // these three adds nothing.
        if (scaleType != null && !round) {
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                options.centerCrop();
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                options.centerInside();
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
                options.fitCenter();
            }
        }

        beforeBuildModel.apply(options);
        // With a view, the listener is not called; it is used only when no view is given.
        if (imageView != null) {
            beforeBuildModel.into(imageView);
        } else {
            beforeBuildModel.into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition super_transition) {
                    if (listener != null) {
                        listener.onImageReady(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable placeholder) {
                    if (listener != null) {
                        listener.onImageErr(new GlideException("load Drawable failed"));
                    }
                }
            });
        }
    }


    /**
     * Builds a Downsampler from Glide's own header parsers, display metrics, bitmap pool and array
     * pool. prepend places SharpPStreamDecoder ahead of the built-in InputStream to Bitmap
     * decoders, so it is tried first.
     */
    private void registerSharpPLoader(Context context) {
        Logger2.logErrorTagged("GlideLoader", "initSharpP");
        Glide glide = Glide.get(context);
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool memoryCache = glide.getBitmapPool();
        com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool bitmapPool = glide.getArrayPool();
        com.bumptech.glide.load.resource.bitmap.Downsampler downsampler = new com.bumptech.glide.load.resource.bitmap.Downsampler(glide.getRegistry().getImageHeaderParsers(),
                glide.getContext().getResources().getDisplayMetrics(), memoryCache, bitmapPool);
        glide.getRegistry().prepend(InputStream.class, Bitmap.class, new SharpPStreamDecoder(downsampler, bitmapPool));
    }

    private void setSharpPEnabled(boolean isSharpPEnabled) {
        useSharpP = isSharpPEnabled;
    }

    private void setCacheMode(int mode) {
        cacheMode = mode;
    }

    private void setAnimate(boolean isAnimate) {
        animate = isAnimate;
    }

    private void setCacheSize(int size) {
        // Non-positive sizes are ignored, keeping the previous value, which starts at 200 MiB.
        if (size <= 0) {
            return;
        }
        cacheSizeBytes = size;
    }


    private void setCachePath(String path) {
        cachePath = path;
    }
}
