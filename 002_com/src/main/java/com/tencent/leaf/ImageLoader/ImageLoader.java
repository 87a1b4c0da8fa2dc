/*
 * Lazily created singleton that hands out LoaderOptions builders and sends finished options to a
 * load strategy. The strategy is chosen per request: the options' own loader wins, and otherwise
 * the process-wide loader set through setGlobalImageLoader is used.
 */
package com.tencent.leaf.ImageLoader;

import com.tencent.leaf.Log.LeafLog;

public class ImageLoader {

    /**
     * Static, so one strategy is shared by every caller even though the setter is an instance
     * method; while it is null, cache clears do nothing.
     */
    private static ILeafImageLoaderStrategy globalLoader;
    private static final String logTag = ImageLoader.class.getSimpleName();
    private static volatile ImageLoader instance;

    private ImageLoader() {
        LeafLog.d(logTag, "ImageLoader<init>");
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public LoaderOptions load(String url) {
        return new LoaderOptions(url);
    }

    public LoaderOptions load(int resId) {
        return new LoaderOptions(resId);
    }

    public void setGlobalImageLoader(ILeafImageLoaderStrategy loader) {
        globalLoader = loader;
    }

    /**
     * Example: options built with setLoader(a) go to a even when a global loader exists; with
     * neither loader set nothing loads, and the error shows only in debug mode.
     */
    public void loadOptions(LoaderOptions options) {
        if (options.getLoader() != null) {
            options.getLoader().loadImage(options);
        } else if (globalLoader != null) {
            globalLoader.loadImage(options);
        } else {
            LeafLog.e(logTag, "loadOptions -> sLoader is null, can not load image");
        }
    }

    public void clearMemoryCache() {
        if (globalLoader != null) {
            globalLoader.clearMemoryCache();
        }
    }

    public void clearDiskCache() {
        if (globalLoader != null) {
            globalLoader.clearDiskCache();
        }
    }
}
