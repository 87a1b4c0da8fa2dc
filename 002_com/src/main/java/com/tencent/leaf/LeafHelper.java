/*
 * Static configuration hub for the framework: it holds the app Context, the network and image
 * loading strategies, a debug flag and a typeface, and forwards other settings to their owning
 * modules. setImageLoaderStrategy also installs the strategy as ImageLoader's global loader, and
 * LeafLog reads the debug flag before every log call. Call setDebugMode first if init's own log
 * line should appear, and call init and setNetworkStrategy before their getters.
 */
package com.tencent.leaf;

import android.content.Context;
import android.graphics.Typeface;

import com.tencent.leaf.ImageLoader.ILeafImageLoaderStrategy;
import com.tencent.leaf.ImageLoader.ImageLoader;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.engine.DyLayoutManager;
import com.tencent.leaf.engine.DyLayoutRequestEngine;
import com.tencent.leaf.format.FormatHelper;
import com.tencent.leaf.format.IDataFormatter;
import com.tencent.leaf.net.ILeafNetworkStrategy;

public class LeafHelper {
    private static final String logTag = LeafHelper.class.getSimpleName();
    private static Context context;
    private static ILeafImageLoaderStrategy imageLoaderStrategy;
    private static ILeafNetworkStrategy networkStrategy;
    private static boolean debugEnabled;
    private static Typeface typeface;

    /**
     * The Context is stored before DyLayoutRequestEngine is asked for all layouts, so getContext
     * already returns it during that call.
     */
    public static void init(Context context) {
        LeafLog.d(logTag, "init");
        LeafHelper.context = context;
        DyLayoutRequestEngine.getInstance().getAllDyLayout();
    }

    /**
     * When init has not run, this prints a stack trace with a hint and still returns null, so
     * callers must handle null.
     */
    public static Context getContext() {
        if (context == null) {
            try {
                throw new Exception("LeafHelper no initialization, you need to call the 'init' method first.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setNetworkStrategy(ILeafNetworkStrategy loaderStrategy) {
        LeafLog.d(logTag, "setNetworkStrategy -> loaderStrategy : " + loaderStrategy);
        LeafHelper.networkStrategy = loaderStrategy;
    }

    /**
     * Keeps a copy here and also sets ImageLoader's global loader; passing null clears both.
     */
    public static void setImageLoaderStrategy(ILeafImageLoaderStrategy loaderStrategy) {
        imageLoaderStrategy = loaderStrategy;
        ImageLoader.getInstance().setGlobalImageLoader(imageLoaderStrategy);
    }

    public static void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static void setParserVersion(int version) {
        DyLayoutManager.getInstance().setParserVersion(version);
    }

    public static void setDataFormatter(IDataFormatter iDataFormatter) {
        FormatHelper.registerDataFormatter(iDataFormatter);
    }

    /**
     * Like getContext, this prints a stack trace and returns null when no strategy was set.
     */
    public static ILeafNetworkStrategy getNetworkStrategy() {
        if (networkStrategy == null) {
            try {
                throw new Exception("You need to call the 'setNetworkStrategy' method first to provide network capability.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return networkStrategy;
    }

    public static void setDebugMode(boolean isDebug) {
        LeafLog.d(logTag, "setDebugMode -> isDebug : " + isDebug);
        debugEnabled = isDebug;
    }
}
