/*
 * Narrows the return types of Glide's RequestBuilder, so that chained apply, listener, thumbnail,
 * load and clone calls keep yielding ImageRequestBuilder instead of the base type. Each override
 * calls the superclass and casts its result. This relies on the base method returning this builder
 * or, for clone, an object of the same runtime class. Instances are created through
 * ImageRequestManager.as, which is how a caller stays in this type from the first call.
 */
package com.tencent.cgcore.imageloader;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside this package gets builders from ImageRequestManager rather
     * than constructing them.
     */
    ImageRequestBuilder(
            @NonNull Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Separate Object, String and Integer overloads are needed because Java picks the most
        // specific overload. Without the String override, load("url") would bind to the base
        // load(String) and return the base builder type.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable String model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(
            @DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // The copy carries its own options, so changing them on the clone leaves this builder
        // untouched and one configured builder can serve as a template.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
}
