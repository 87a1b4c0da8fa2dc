/*
 * A Glide RequestManager that hands out ImageRequestBuilder instances and stores its default
 * options as ImageRequestOptions. as() is the factory for typed builders. asBitmap, asDrawable and
 * the load overloads go through the base class, which creates its builders via as(), so their
 * results can be cast to the narrowed type. setRequestOptions copies any plain RequestOptions onto
 * a fresh ImageRequestOptions, keeping the settings while changing the type.
 */
package com.tencent.cgcore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * 支持自定义ImageRequestOptions
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle treeNode, @NonNull RequestManagerTreeNode lifecycle,
                        @NonNull Context context) {
        super(glide, treeNode, lifecycle, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed builder made by this manager is created here, which is what makes the casts
        // in asBitmap, asDrawable and the load methods hold.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // An options object already of the subclass is stored as is. Anything else is applied onto
        // a new ImageRequestOptions, so the stored options are always an ImageRequestOptions.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }
}
