/*
 * Routes Leaf image requests to the app's NBF image loader through one lazily created instance. A
 * nonzero local resource id is applied straight to the target view, with no loader involved.
 * Otherwise the Leaf options are copied into an NBFLoaderOptions, the Leaf listener is wrapped,
 * and NBFImageLoader.load starts the request. The cache-clearing hooks do nothing here.
 */
package com.tencent.nbf.basecore.leaf.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.leaf.ImageLoader.ILeafImageLoaderStrategy;
import com.tencent.leaf.ImageLoader.LoaderOptions;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.imageloader.NBFLoaderOptions;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;

/**
 * Leaf图片加载策略
 */
public class LeafImageLoaderManager implements ILeafImageLoaderStrategy {
    private static final String TAG = "LeafImageLoaderManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LeafImageLoaderManager sInstance = null;

    private LeafImageLoaderManager() {
        NBFLog.d(TAG, "LeafImageLoaderManager<init>");
    }

    public static LeafImageLoaderManager getInstance() {
        if (sInstance == null) {
            synchronized (LeafImageLoaderManager.class) {
                if (sInstance == null) {
                    sInstance = new LeafImageLoaderManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void loadImage(final LoaderOptions options) {
        // A local resource takes priority over any URL. ImageView targets receive it as their
        // image; other views receive it as their background.
        if (options.getResId() != 0) {
            if (options.getTargetView() instanceof ImageView) {
                ((ImageView) options.getTargetView()).setImageResource(options.getResId());
            } else {
                options.getTargetView().setBackgroundResource(options.getResId());
            }
        } else {
            NBFLoaderOptions nbfLoaderOptions = new NBFLoaderOptions(options.getUrl());
            nbfLoaderOptions.setCircular(options.isCircular());
            nbfLoaderOptions.setContext(options.getContext());
            nbfLoaderOptions.setPlaceholder(options.getPlaceHolder());
            nbfLoaderOptions.setPlaceholder(options.getPlaceHolderResId());
            nbfLoaderOptions.setResId(options.getResId());
            nbfLoaderOptions.setScaleType(options.getScaleType());
            nbfLoaderOptions.resize(options.getWidth(), options.getHeight());
            // The corner radius goes through ViewUtils.dp2px using the application context, not
            // the request's own context.
            int cornerRadius = ViewUtils.dp2px(AppContextHolder.getApplication(), options.getCornerRadius());
            nbfLoaderOptions.setCornerRadius(cornerRadius);
            if (options.isPreLoad()) {
                nbfLoaderOptions.isPreLoad();
            }
            // Without a target view the request still runs, so results arrive only through the
            // listener, if one is set.
            if (options.getTargetView() != null) {
                nbfLoaderOptions.into(options.getTargetView());
            }
            if (options.getLoadListener() != null) {
                // This adapter forwards NBF ready and error events to the Leaf listener. It reads
                // getLoadListener again at callback time instead of holding the listener.
                nbfLoaderOptions.setLoadListener(new NBFImageLoadListener() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        options.getLoadListener().onLoadSuccess(drawable);
                    }

                    @Override
                    public void onImageErr(Exception error) {
                        options.getLoadListener().onLoadError(error);
                    }
                });
            }

            NBFImageLoader.load(nbfLoaderOptions);
        }
    }

    @Override
    public void clearMemoryCache() {
        // nothing to do
    }

    @Override
    public void clearDiskCache() {
        // nothing to do
    }
}
