package com.taobao.idlefish.flutterboost;

import android.content.Context;
import android.graphics.Color;

import io.flutter.view.FlutterView;

/** Stand-in for flutter_boost's BoostFlutterView: the FlutterView a boost container shows. */
public class BoostFlutterView extends FlutterView {
    public BoostFlutterView(Context context) {
        super(context);
    }

    public void enableTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
