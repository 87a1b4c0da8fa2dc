/*
 * Wraps Glide's RequestOptions so that each chained call returns this subtype: every method
 * delegates to the superclass and casts the result back. Some methods keep Glide's name, while
 * others expose a Glide call under another name, such as presetOptions for optionalCenterCrop or
 * inPlaceOptions for lock. The casts hold as long as the superclass returns this object or a copy
 * made by cloning, which keeps the runtime class.
 */
package com.tencent.cgcore.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * The multiplier must lie between 0 and 1; 0.5 loads the image at half the target size.
     */
    @CheckResult
    public final ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public final ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * Delegates to cloneOptions, whose super.clone() reaches Glide's copy rather than this
     * override, so the call does not recurse.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return this.cloneOptions();
    }

    @CheckResult
    public final ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    public final ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @CheckResult
    public final ImageRequestOptions placeholder(@Nullable Drawable placeholderDrawable) {
        return (ImageRequestOptions) super.placeholder(placeholderDrawable);
    }

    /**
     * Resource id variant, named apart from the Drawable overload.
     */
    @CheckResult
    public final ImageRequestOptions placeholderRes(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    public final ImageRequestOptions error(@Nullable Drawable errorDrawable) {
        return (ImageRequestOptions) super.error(errorDrawable);
    }

    @CheckResult
    public final ImageRequestOptions errorRes(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @CheckResult
    public final ImageRequestOptions onlyRetrieveFromCache(boolean only) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(only);
    }

    @CheckResult
    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @CheckResult
    public final ImageRequestOptions signature(@NonNull com.bumptech.glide.load.Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    @CheckResult
    public final ImageRequestOptions cloneOptions() {
        return (ImageRequestOptions) super.clone();
    }

    @CheckResult
    public final <T> ImageRequestOptions setOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @CheckResult
    public final ImageRequestOptions decodeType(@NonNull Class<?> clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    @CheckResult
    public final ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    /**
     * The optional crops apply only to resource types Glide can transform and skip others instead
     * of failing.
     */
    @CheckResult
    public final ImageRequestOptions presetOptions() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @CheckResult
    public final ImageRequestOptions adjustedOptions() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    public final ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @CheckResult
    public final ImageRequestOptions refinedOptions() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @CheckResult
    public final ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @CheckResult
    public final ImageRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the settings of the other options into this object.
     */
    @CheckResult
    public final ImageRequestOptions applyOptions(@NonNull com.bumptech.glide.request.RequestOptions other) {
        return (ImageRequestOptions) super.apply(other);
    }

    /**
     * lock freezes these options; in Glide, changing locked options afterwards throws unless
     * auto-clone is on.
     */
    public final ImageRequestOptions inPlaceOptions() {
        return (ImageRequestOptions) super.lock();
    }

    /**
     * autoClone locks the options and makes later changes act on a copy, so a shared instance
     * stays as it was.
     */
    public final ImageRequestOptions reusedOptions() {
        return (ImageRequestOptions) super.autoClone();
    }

}
