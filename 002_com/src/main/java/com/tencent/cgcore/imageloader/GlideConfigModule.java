/*
 * Configures the app-wide Glide instance. applyOptions reads static settings on NggImageLoaderImpl
 * to choose the default disk cache strategy and the disk cache location and size, and
 * registerComponents only defers to the base module. These settings are read when Glide is built,
 * so they must be set on NggImageLoaderImpl before Glide is first initialised. Returning false
 * from isManifestParsingEnabled stops Glide from also loading modules declared in the manifest.
 */
package com.tencent.cgcore.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ngg.wupdata.utils.FileUtil;

public class GlideConfigModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // cacheMode 0 maps to AUTOMATIC, 1 to NONE, 2 to DATA, 3 to RESOURCE and 4 to ALL. Any
        // other value, such as -1 or 5, falls back to RESOURCE, the same as 3.
        switch (NggImageLoaderImpl.cacheMode) {
            case 0:
                builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
                break;
            case 1:
                builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
                break;
            case 2:
                builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA));
                break;
            case 3:
                builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                break;
            case 4:
                builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
                break;
            default:
                builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                break;
        }


        String glidePath = FileUtil.getCacheDir() + "/glide";
        String cachePath = glidePath;
        // A null or empty custom path keeps the default of the cache dir plus "/glide". Either way
        // the cache lives in a "ngg_glide" folder inside the chosen directory and is capped at
        // cacheSizeBytes.
        if (!TextUtils.isEmpty(NggImageLoaderImpl.cachePath))
            cachePath = NggImageLoaderImpl.cachePath;
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, "ngg_glide", NggImageLoaderImpl.cacheSizeBytes));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
