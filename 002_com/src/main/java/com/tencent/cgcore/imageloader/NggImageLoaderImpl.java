package com.tencent.cgcore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.h;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.j;
import com.bumptech.glide.load.resource.bitmap.m;
import com.bumptech.glide.request.a.i;
import com.tencent.ngg.base.imageloader.ImageLoaderBase;
import com.tencent.ngg.base.imageloader.LoaderOptions2;
import com.tencent.ngg.base.imageloader.NggImageLoadListener;
import com.tencent.ngg.utils.Logger2;
import com.tencent.sharpP.SharpPStreamDecoder;

import java.io.InputStream;

public class NggImageLoaderImpl extends ImageLoaderBase {

    public static boolean useSharpP = true;
    public static boolean sharpPEnabled = false;

    private Context context;

    public NggImageLoaderImpl(Context context) {
        super();
        if (null == context) {
            return;
        }
        this.context = context;
        if (!sharpPEnabled) {
            registerSharpPLoader(context);
        }
    }

    public static int cacheMode = 0;
    public static boolean animate = true;
    public static int cacheSizeBytes = 200 * 1024 * 1024;
    public static String cachePath = "";


    @Override
    public void startDownload(boolean useSharpP, int cacheMode, boolean animate, int cacheSizeBytes, String cachePath) {
        setSharpPEnabled(useSharpP);
        setCacheMode(cacheMode);
        setAnimate(animate);
        setCacheSize(cacheSizeBytes);
        setCachePath(cachePath);
    }

    @Override
    public void loadImage(String url, Context context, final NggImageLoadListener listener) {
        e_2.b(context != null ? context : this.context.getApplicationContext())
                .a(url)
                .a(new com.bumptech.glide.request.a.g<Drawable>() {
                    @Override
                    public void a(Drawable drawable, com.bumptech.glide.request.b.b<? super Drawable> transition) {
                        if (listener != null) {
                            listener.onImageReady(drawable);
                        }
                    }

                    @Override
                    public void c(@Nullable Drawable placeholder) {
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
        h<Drawable> request = null;
        if (context == null) {
            context = this.context.getApplicationContext();
        }
        if (!TextUtils.isEmpty(options.getUrl())) {
            request = e_2.b(context)
                    .a(options.getUrl());
        } else if (options.getResId() > 0) {
            request = e_2.b(context)
                    .a(Integer.valueOf(options.getResId()));
        }

        com.bumptech.glide.request.e requestOptions = new com.bumptech.glide.request.e();
        if (options.getPlaceHolder() != null) {
            requestOptions.a(options.getPlaceHolder());
        } else if (options.getPlaceHolderResId() > 0) {
            requestOptions.a(options.getPlaceHolderResId());
        }

        if (options.getWidth() > 0 && options.getHeight() > 0) {
            requestOptions.a(options.getWidth(), options.getHeight());
        }

        if (options.isCircular()) {
            requestOptions.j();
        }

        if (options.getCornerRadius() > 0f) {
            requestOptions.a(com.bumptech.glide.request.e.a(new m((int) options.getCornerRadius())));
        }

        if (options.getLoadListener() != null && request != null) {
            request.a(new com.bumptech.glide.request.d<Drawable>() {
                @Override
                public boolean a(@Nullable GlideException e, Object model, i<Drawable> target, boolean isFirstResource) {
                    options.getLoadListener().onImageErr(e);
                    return false;
                }

                @Override
                public boolean a(Drawable resource, Object model, i<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    options.getLoadListener().onImageReady(resource);
                    return true;
                }
            });
        }

        if (request != null) {
            if (options.isLoaded()) {
                request.c();
            } else {
                if (options.getTargetView() instanceof ImageView){
                    ImageView imageView = (ImageView) options.getTargetView();
                    imageView.setScaleType(options.getScaleType());
                    request.a(requestOptions)
                            .a(0.1F)
                            .a(imageView);
                }

            }
        }

    }

    @Override
    public void loadImageWithOptions(String url, Context ctx, Object imgResourceIdOrDrawable, Object imgResourceIdOrDrawbleError, NggImageLoadListener listener, ImageView imageView, int width, int height, boolean round, int cornerSize, ImageView.ScaleType scaleType) {
        loadUrl(imgResourceIdOrDrawable, ctx, imgResourceIdOrDrawbleError, listener, imageView, width, height, url, round, cornerSize, scaleType);
    }

    public void loadUrl(Object imgResourceIdOrDrawable, Context ctx, Object imgResourceIdOrDrawbleError, NggImageLoadListener listener, ImageView imageView, int width, int height, String url, boolean round, int cornerSize, ImageView.ScaleType scaleType) {
        Context context;
        h requestManager;
        if (TextUtils.isEmpty(url)) {
            if (listener != null)
                listener.onImageErr(new GlideException("url is empty"));
            return;
        }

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
            com.bumptech.glide.load.model.g glideUrl = new com.bumptech.glide.load.model.g(url,
                    new j.a_2()
                            .a("Accept", "image/sharpp")
                            .a());
            requestManager = e_2.b(context).a(glideUrl);
        } else {
            requestManager = GlideProvider.getGlide(context).loadString(url);
        }
        buildAndLoad(
                listener, imgResourceIdOrDrawable, imgResourceIdOrDrawbleError, imageView, width, height, round, requestManager, scaleType, cornerSize);
    }


    private void buildAndLoad(final NggImageLoadListener listener, Object imgResourceIdOrDrawable, Object imgResourceIdOrDrawbleError, ImageView imageView, int width, int height, boolean round, h beforeBuildModel, ImageView.ScaleType scaleType, int cornerSize) {
        com.bumptech.glide.request.e options = new com.bumptech.glide.request.e();
        if (round) {
            options.b(new CircleTransform());
        } else if (cornerSize > 0) {
            options.b(new RoundedCornerTransform(cornerSize));
        } else if (width > 0 && height > 0) {
            options.a(width, height);
        }
        if (imgResourceIdOrDrawable instanceof Drawable) {
            options.a((Drawable) imgResourceIdOrDrawable)
                    .b((Drawable) imgResourceIdOrDrawbleError);
        } else if (imgResourceIdOrDrawable instanceof Integer) {
            options.a((Integer) imgResourceIdOrDrawable)
                    .b((Integer) imgResourceIdOrDrawbleError);
        }

        options.b(!animate);

        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                options.e();
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                options.i();
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
                options.g();
            }
        }

        beforeBuildModel.a(options);
        if (imageView != null) {
            beforeBuildModel.a(imageView);
        } else {
            beforeBuildModel.a(new com.bumptech.glide.request.a.g<Drawable>() {
                @Override
                public void a(Drawable resource, com.bumptech.glide.request.b.b super_transition) {
                    if (listener != null) {
                        listener.onImageReady(resource);
                    }
                }

                @Override
                public void c(@Nullable Drawable placeholder) {
                    if (listener != null) {
                        listener.onImageErr(new GlideException("load Drawable failed"));
                    }
                }
            });
        }
    }


    private void registerSharpPLoader(Context context) {
        Logger2.logErrorTagged("GlideLoader", "initSharpP");
        e_2 glide = e_2.a(context);
        com.bumptech.glide.load.engine.a.e memoryCache = glide.a();
        com.bumptech.glide.load.engine.a.b bitmapPool = glide.b();
        com.bumptech.glide.load.resource.bitmap.g downsampler = new com.bumptech.glide.load.resource.bitmap.g(glide.h().a(),
                glide.c().getResources().getDisplayMetrics(), memoryCache, bitmapPool);
        glide.h().b(InputStream.class, Bitmap.class, new SharpPStreamDecoder(downsampler, bitmapPool));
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
        if (size <= 0) {
            return;
        }
        cacheSizeBytes = size;
    }


    private void setCachePath(String path) {
        cachePath = path;
    }
}
