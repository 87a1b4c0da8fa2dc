package io.flutter.app;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

/** Stand-in for Flutter's FlutterActivity (v1 embedding): an activity showing one FlutterView. */
public class FlutterActivity extends Activity implements PluginRegistry {
    private FlutterView flutterView;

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
}
