package com.taobao.idlefish.flutterboost;

import android.content.Context;

import com.taobao.idlefish.flutterboost.interfaces.IPlatform;

import java.util.Map;

/**
 * Stand-in for flutter_boost's FlutterBoostPlugin: keeps the app's platform; a page the Flutter
 * side opens goes to the platform's startActivity.
 */
public class FlutterBoostPlugin {
    private static IPlatform sPlatform;

    public static void init(IPlatform platform) {
        sPlatform = platform;
    }

    public static void openPage(Context context, String url, Map params, int requestCode) {
        if (sPlatform != null) {
            sPlatform.startActivity(context, url, requestCode);
        }
    }
}
