/*
 * Mutable builder that describes one image request: the source as a URL or resource id,
 * placeholder, shape, size, scale type, listener, preload flag, context and corner radius. The
 * setters return this so they can be chained, but preload, into and setContext return void, so
 * they end a chain. The object holds no loading logic; NBFImageLoader.load(NBFLoaderOptions) hands
 * it whole to the backend.
 */
package com.tencent.nbf.basecore.api.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Loader options
 */

public class NBFLoaderOptions {

    private View targetView = null;
    private String url = null;
    /**
     * Defaults to 0. The String constructor leaves it at 0 and sets url, while the int constructor
     * leaves url null.
     */
    private int resId = 0;
    private Drawable placeHolder = null;
    private int placeHolderResId = 0;
    private boolean isCircular = false;
    /**
     * Both width and height are 0 by default; resize always sets them together.
     */
    private int width = 0;
    private int height = 0;
    /**
     * The scale type is FIT_CENTER unless setScaleType replaces it, and that setter also accepts
     * null.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private NBFImageLoadListener loadListener = null;
    private boolean isPreLoad = false;
    private Context context;
    private float cornerRadius = 0;

    public NBFLoaderOptions(int resId) {
        this.resId = resId;
    }

    public NBFLoaderOptions(String url) {
        this.url = url;
    }

    public NBFLoaderOptions setUrl(String url) {
        this.url = url;
        return this;
    }

    public NBFLoaderOptions setResId(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * setPlaceholder is overloaded: a Drawable and a resource id go into separate fields, so
     * setting one does not clear the other.
     */
    public NBFLoaderOptions setPlaceholder(Drawable placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public NBFLoaderOptions setPlaceholder(int placeHolderResId) {
        this.placeHolderResId = placeHolderResId;
        return this;
    }

    public NBFLoaderOptions setCircular(boolean isCircular) {
        this.isCircular = isCircular;
        return this;
    }

    public NBFLoaderOptions resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public NBFLoaderOptions setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public NBFLoaderOptions setLoadListener(NBFImageLoadListener listener) {
        this.loadListener = listener;
        return this;
    }

    /**
     * Only sets the flag and returns void, so it must be the last call in a builder chain; nothing
     * here starts a load.
     */
    public void preload() {
        this.isPreLoad = true;
    }


    /**
     * Stores the target view and returns void; the options still have to be passed to a loader to
     * have any effect.
     */
    public void into(View view) {
        this.targetView = view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public NBFLoaderOptions setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public View getTargetView() {
        return targetView;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public Drawable getPlaceHolder() {
        return placeHolder;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public boolean isCircular() {
        return isCircular;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public NBFImageLoadListener getLoadListener() {
        return loadListener;
    }

    public boolean isPreLoad() {
        return isPreLoad;
    }

    public Context getContext() {
        return context;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Lists the main fields for logging; values are concatenated, so null fields print as null.
     */
    @Override
    public String toString() {
        return "LoaderOptions : {" +
                "targetView : " + targetView +
                ", url : " + url +
                ", resId : " + resId +
                ", placeHolder : " + placeHolder +
                ", placeHolderResId : " + placeHolderResId +
                ", isCircular : " + isCircular +
                ", width : " + width +
                ", height : " + height +
                ", scaleType : " + scaleType +
                ", loadListener : " + loadListener +
                "}";
    }

}
