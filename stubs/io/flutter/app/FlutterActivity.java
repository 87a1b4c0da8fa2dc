package io.flutter.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

/**
 * Stand-in for Flutter's FlutterActivity (v1 embedding): an activity showing one FlutterView. A FragmentActivity,
 * since the code's Flutter pages (FlutterSharePageActivity) add support fragments over the Flutter view.
 */
public class FlutterActivity extends FragmentActivity implements PluginRegistry {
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
