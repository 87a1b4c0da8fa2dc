package io.flutter.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Flutter's FlutterActivity (v1 embedding): an activity showing one FlutterView. A FragmentActivity,
 * since the code's Flutter pages (FlutterSharePageActivity) add support fragments over the Flutter view.
 */
public class FlutterActivity extends FragmentActivity implements PluginRegistry {
    private FlutterView flutterView;
    private final Set<String> pluginKeys = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = createFlutterView();
        setContentView(flutterView);
    }

    protected FlutterView createFlutterView() {
        return new FlutterView(this);
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    /** Whether a plug-in has registered under this key (registrarFor). */
    public boolean hasPlugin(String key) {
        return pluginKeys.contains(key);
    }

    /** The registrar a plug-in registers through; a key is taken once. */
    public Registrar registrarFor(String key) {
        if (!pluginKeys.add(key)) {
            throw new IllegalStateException("Plugin key " + key + " is already in use");
        }
        return new Registrar() {
            @Override
            public Activity activity() {
                return FlutterActivity.this;
            }

            @Override
            public Context context() {
                return getApplicationContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterView;
            }
        };
    }
}
