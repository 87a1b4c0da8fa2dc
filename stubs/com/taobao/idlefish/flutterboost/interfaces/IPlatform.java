package com.taobao.idlefish.flutterboost.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/** Stand-in for flutter_boost's IPlatform: what the app gives the boost plug-in. */
public interface IPlatform {
    Application getApplication();

    Activity getMainActivity();

    boolean isDebug();

    /** Opens a page the Flutter side asks for by url. */
    boolean startActivity(Context context, String url, int requestCode);

    Map getSettings();
}
