/*
 * Fluent builder describing one image request: the source (url or resource id), placeholder,
 * shape, size, scale type, an optional per-request loader and listener, and free-form string
 * extras. Each setter returns this so calls chain. The chain ends with into(view) or preload();
 * both pass this object to ImageLoader's singleton, which picks the loader, and the strategy reads
 * the fields back through the getters.
 */
package com.tencent.leaf.ImageLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

public class LoaderOptions {
    /**
     * Stays null until into() is called; preload() leaves it null.
     */
    private View targetView = null;
    // 网络图片url
    private String url = null;
    // 本地图片资源id
    private int resId = 0;
    // 默认placeholder
    private Drawable placeHolder = null;
    // 本地资源id占位图
    private int placeHolderResId = 0;
    // 是否是圆形
    private boolean isCircular = false;
    // 设置宽、高
    private int width = 0;
    /**
     * Width and height both stay 0 unless resize() sets them together.
     */
    private int height = 0;
    // 预加载
    private boolean isPreLoad = false;

    /**
     * Starts at 0f and changes only through setCornerRadius.
     */
    private float cornerRadius = 0f;

    // 设置图片展示样式
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    // 加载器，默认为全局的loader
    private ILeafImageLoaderStrategy loader = null;
    // 加载回调
    private IImageLoadListener loadListener = null;

    /**
     * Optional; this class only stores and returns it.
     */
    private Context context = null;

    /**
     * Extra string pairs; put overwrites an existing key, and get returns null for a missing one.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Each constructor sets only one source and leaves the other at its default (url null, resId
     * 0); a later setUrl or setResId can still set both.
     */
    public LoaderOptions(int resId) {
        this.resId = resId;
    }

    public LoaderOptions(String url) {
        this.url = url;
    }

    public LoaderOptions setUrl(String url) {
        this.url = url;
        return this;
    }


    public LoaderOptions setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public LoaderOptions setContext(Context context) {
        this.context = context;
        return this;
    }

    public LoaderOptions setPlaceholder(Drawable placeholder) {
        this.placeHolder = placeholder;
        return this;
    }

    /**
     * Writes placeHolderResId, which is separate from the Drawable set by the other overload, so
     * both can be set at once.
     */
    public LoaderOptions setPlaceholder(int resId) {
        this.placeHolderResId = resId;
        return this;
    }


    /**
     * 设置是否是圆形
     */
    public LoaderOptions setCircular(boolean circular) {
        isCircular = circular;
        return this;
    }

    /**
     * Sets both sizes in one call with no range check, so 0 or negative values are stored as
     * given.
     */
    public LoaderOptions resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public LoaderOptions setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public LoaderOptions setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public LoaderOptions setLoader(ILeafImageLoaderStrategy loader) {
        this.loader = loader;
        return this;
    }

    public LoaderOptions setLoadListener(IImageLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    /**
     * The flag is set before dispatch and never cleared on this object, so a later into() on the
     * same options still reports isPreLoad as true.
     */
    public void preload() {
        this.isPreLoad = true;
        ImageLoader.getInstance().loadOptions(this);
    }

    /**
     * Stores the target view first, so the strategy can read it during the dispatch made in this
     * call.
     */
    public void into(View view) {
        this.targetView = view;
        ImageLoader.getInstance().loadOptions(this);
    }

    public LoaderOptions put(String key, String value) {
        map.put(key, value);
        return this;
    }

    /**
     * Copies every entry of the given map into the extras, replacing values for keys already
     * present.
     */
    public LoaderOptions put(HashMap<String, String> map) {
        this.map.putAll(map);
        return this;
    }

    /*------ Getters start ------*/
    public ILeafImageLoaderStrategy getLoader() {
        return loader;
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

    public IImageLoadListener getLoadListener() {
        return loadListener;
    }

    public boolean isPreLoad() {
        return isPreLoad;
    }

    public Context getContext() {
        return context;
    }

    public String get(String key) {
        return map.get(key);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public String toString() {
        // Lists every field, including the extras map, for debug logging.
        return "LoaderOptions{" +
                "targetView=" + targetView +
                ", url='" + url + '\'' +
                ", resId=" + resId +
                ", placeHolder=" + placeHolder +
                ", placeHolderResId=" + placeHolderResId +
                ", isCircular=" + isCircular +
                ", width=" + width +
                ", height=" + height +
                ", scaleType=" + scaleType +
                ", loader=" + loader +
                ", loadListener=" + loadListener +
                ", isPreLoad=" + isPreLoad +
                ", context=" + context +
                ", cornerRadius=" + cornerRadius +
                ", map=" + map +
                '}';
    }
}
