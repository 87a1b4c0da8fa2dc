// Stand-in for io.flutter.view.FlutterMain of the Flutter engine (not served): there is no
// engine to load, so there is nothing to start.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {

    public static void startInitialization(Context applicationContext) {
    }
}
