/*
 * Configures the Leaf framework on each call: it turns debug mode on for any build mode other than
 * official, plugs in the app's network, image-loading and data-formatting implementations, sets
 * parser version 9, and only then calls LeafHelper.init with the given context.
 */
package com.tencent.nbf.basecore.leaf;

import android.content.Context;

import com.tencent.leaf.LeafHelper;
import com.tencent.nbf.basecore.BuildConfig;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.leaf.impl.LeafDataFormatter;
import com.tencent.nbf.basecore.leaf.impl.LeafImageLoaderManager;
import com.tencent.nbf.basecore.leaf.impl.LeafNetworkManager;

/**
 * leaf 框架初始化类
 *
 * @see LeafHelper
 */
public class LeafInitializer {

    private static final int LEAF_FRAEWORK_VERSION = 9;
    private static final int APP_V_3_3 = 9;

    public static void init(Context context) {
        LeafHelper.setDebugMode(BuildConfig.BUILD_MODE != Global.AppStatus.OFFICIAL);
        LeafHelper.setNetworkStrategy(LeafNetworkManager.getInstance());
        LeafHelper.setImageLoaderStrategy(LeafImageLoaderManager.getInstance());
        LeafHelper.setDataFormatter(new LeafDataFormatter());
        LeafHelper.setParserVersion(APP_V_3_3);
        LeafHelper.init(context);
    }
}
