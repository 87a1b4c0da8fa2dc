package com.taobao.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.idlefish.flutterboost.BoostFlutterView;

import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/**
 * Stand-in for flutter_boost's BoostFlutterFragment: a fragment showing a cover view over the
 * container's BoostFlutterView.
 */
public abstract class BoostFlutterFragment extends Fragment implements PluginRegistry {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.addView(createFlutterInitCoverView());
        root.addView(getBoostFlutterView());
        onRegisterPlugins(this);
        return root;
    }

    public BoostFlutterView getBoostFlutterView() {
        return new BoostFlutterView(getContext());
    }

    protected View createFlutterInitCoverView() {
        return new View(getContext());
    }

    protected View createSplashScreenView() {
        return new View(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyContainer();
    }

    public abstract void destroyContainer();

    public abstract String getContainerName();

    public abstract Map getContainerParams();

    public abstract void onRegisterPlugins(PluginRegistry registry);
}
