// Stand-in for io.flutter.plugin.common.PluginRegistry (v1 embedding) of the Flutter engine (not served).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

import io.flutter.view.FlutterView;

public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();

        FlutterView view();
    }
}
