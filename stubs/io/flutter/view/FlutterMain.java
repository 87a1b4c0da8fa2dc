package io.flutter.view;

import android.content.Context;

/** Stand-in for Flutter's FlutterMain: there is no engine to load, so initialization only records that it ran. */
public class FlutterMain {
    private static boolean initialized;

    public static void startInitialization(Context applicationContext) {
        initialized = true;
    }
}
