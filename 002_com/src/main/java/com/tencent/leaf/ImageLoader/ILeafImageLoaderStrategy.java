/*
 * Pluggable image loading backend that loads from LoaderOptions and clears its disk and memory
 * caches.
 */
package com.tencent.leaf.ImageLoader;

public interface ILeafImageLoaderStrategy {
    void loadImage(LoaderOptions loaderOptions);

    void clearDiskCache();

    void clearMemoryCache();

}
