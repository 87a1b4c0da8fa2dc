package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

/** Stand-in for Flutter's PluginRegistry (v1 embedding): the type plug-ins register with. */
public interface PluginRegistry {

    /** What one plug-in registers through (FlutterActivity.registrarFor): its activity, context and messenger. */
    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();
    }
}
