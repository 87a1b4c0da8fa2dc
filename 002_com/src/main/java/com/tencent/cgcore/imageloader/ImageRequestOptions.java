package com.tencent.cgcore.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageRequestOptions extends com.bumptech.glide.request.e implements Cloneable {
    @Override
    @CheckResult
    public com.bumptech.glide.request.e a() {
        return this.cloneOptions();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return this.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(@DrawableRes int resourceId) {
        return this.placeholderRes(resourceId);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(int overrideWidth, int overrideHeight) {
        return this.override(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(@Nullable Drawable placeholderDrawable) {
        return this.placeholder(placeholderDrawable);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(@NonNull Priority priority) {
        return this.priority(priority);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(@NonNull com.bumptech.glide.load.d option, @NonNull Object value) {
        return this.setOption(option, value);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(@NonNull DownsampleStrategy strategy) {
        return this.downsample(strategy);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(@NonNull com.bumptech.glide.request.e other) {
        return this.applyOptions(other);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e a(boolean skip) {
        return this.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e b(@DrawableRes int resourceId) {
        return this.errorRes(resourceId);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e b(@Nullable Drawable errorDrawable) {
        return this.error(errorDrawable);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e b(@NonNull com.bumptech.glide.load.c signature) {
        return this.signature(signature);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e b(@NonNull h diskCacheStrategy) {
        return this.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e b(@NonNull com.bumptech.glide.load.h transformation) {
        return this.transform(transformation);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e b(@NonNull Class resourceClass) {
        return this.decodeType(resourceClass);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e b(boolean onlyRetrieveFromCache) {
        return this.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    public final ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (ImageRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    public final ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.a(skip);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return this.cloneOptions();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e d() {
        return this.presetOptions();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e e() {
        return this.centerCrop();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e f() {
        return this.adjustedOptions();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e g() {
        return this.fitCenter();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e h() {
        return this.refinedOptions();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e i() {
        return this.centerInside();
    }

    @Override
    @CheckResult
    public com.bumptech.glide.request.e j() {
        return this.circleCrop();
    }

    @Override
    public com.bumptech.glide.request.e k() {
        return this.inPlaceOptions();
    }

    @Override
    public com.bumptech.glide.request.e l() {
        return this.reusedOptions();
    }

    @CheckResult
    public final ImageRequestOptions diskCacheStrategy(@NonNull h diskCacheStrategy) {
        return (ImageRequestOptions) super.b(diskCacheStrategy);
    }

    @CheckResult
    public final ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @CheckResult
    public final ImageRequestOptions placeholder(@Nullable Drawable placeholderDrawable) {
        return (ImageRequestOptions) super.a(placeholderDrawable);
    }

    @CheckResult
    public final ImageRequestOptions placeholderRes(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.a(resourceId);
    }

    @CheckResult
    public final ImageRequestOptions error(@Nullable Drawable errorDrawable) {
        return (ImageRequestOptions) super.b(errorDrawable);
    }

    @CheckResult
    public final ImageRequestOptions errorRes(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.b(resourceId);
    }

    @CheckResult
    public final ImageRequestOptions onlyRetrieveFromCache(boolean only) {
        return (ImageRequestOptions) super.b(only);
    }

    @CheckResult
    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.a(width, height);
    }

    @CheckResult
    public final ImageRequestOptions signature(@NonNull com.bumptech.glide.load.c signature) {
        return (ImageRequestOptions) super.b(signature);
    }

    @CheckResult
    public final ImageRequestOptions cloneOptions() {
        return (ImageRequestOptions) super.a();
    }

    @CheckResult
    public final <T> ImageRequestOptions setOption(@NonNull com.bumptech.glide.load.d<T> option, @NonNull T value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @CheckResult
    public final ImageRequestOptions decodeType(@NonNull Class<?> clazz) {
        return (ImageRequestOptions) super.b(clazz);
    }

    @CheckResult
    public final ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    @CheckResult
    public final ImageRequestOptions presetOptions() {
        return (ImageRequestOptions) super.d();
    }

    @CheckResult
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.e();
    }

    @CheckResult
    public final ImageRequestOptions adjustedOptions() {
        return (ImageRequestOptions) super.f();
    }

    @CheckResult
    public final ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.g();
    }

    @CheckResult
    public final ImageRequestOptions refinedOptions() {
        return (ImageRequestOptions) super.h();
    }

    @CheckResult
    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.i();
    }

    @CheckResult
    public final ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.j();
    }

    @CheckResult
    public final ImageRequestOptions transform(@NonNull com.bumptech.glide.load.h<Bitmap> transformation) {
        return (ImageRequestOptions) super.b(transformation);
    }

    @CheckResult
    public final ImageRequestOptions applyOptions(@NonNull com.bumptech.glide.request.e other) {
        return (ImageRequestOptions) super.a(other);
    }

    public final ImageRequestOptions inPlaceOptions() {
        return (ImageRequestOptions) super.k();
    }

    public final ImageRequestOptions reusedOptions() {
        return (ImageRequestOptions) super.l();
    }

}
