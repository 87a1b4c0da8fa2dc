package com.tencent.nbf.basecore.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.nbf.basecore.link.LinkConstants;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plug-in state seen from the host: whether the plug-in is loaded, its package and context.
 */
public class NBFPluginUtils {

    private static final String PLUGIN_PACKAGE_NAME = "com.tencent.nbf.robot.ava";

    public static boolean isPluginLoaded() {
        return NBFPluginManager.getInstance().isLoaded();
    }

    public static String getPluginPackageName() {
        return PLUGIN_PACKAGE_NAME;
    }

    public static Context getPluginContext(String packageName) {
        return NBFPluginManager.getInstance().getPluginContext(packageName);
    }

    /**
     * True for a link whose host is one of the plug-in's hosts (uniavatar://AvatarAva?...).
     */
    public static boolean isPluginHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return LinkConstants.SCHEME_PLUGIN_AVA.equals(host) || LinkConstants.SCHEME_PLUGIN_UNI.equals(host);
    }

    /**
     * The apk paths an AssetManager reads from; empty if the platform does not tell.
     */
    public static List<String> getAssetPath(AssetManager assetManager) {
        try {
            String[] paths = (String[]) AssetManager.class.getMethod("getApkPaths").invoke(assetManager);
            return new ArrayList<String>(Arrays.asList(paths));
        } catch (Throwable e) {
            return new ArrayList<String>();
        }
    }
}
