package com.taobao.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.idlefish.flutterboost.BoostFlutterView;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

import java.util.Map;

/**
 * Stand-in for flutter_boost's BoostFlutterActivity: a container activity for the Flutter page it
 * names (getContainerName, getContainerParams); plug-ins register on create.
 */
public abstract class BoostFlutterActivity extends FlutterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRegisterPlugins(this);
    }

    @Override
    protected FlutterView createFlutterView() {
        return new BoostFlutterView(this);
    }

    public Activity getActivity() {
        return this;
    }

    public String getDefaultPageName() {
        return getContainerName();
    }

    public abstract String getContainerName();

    public abstract Map getContainerParams();

    public abstract void onRegisterPlugins(PluginRegistry registry);
}
