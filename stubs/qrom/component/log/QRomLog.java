// Stand-in for the outside QRom log library (qrom.component.log.QRomLog), written from how this
// project's own callers use it: d/i/v/w(tag, message). It hands on to android.util.Log.
package qrom.component.log;

import android.util.Log;

public final class QRomLog {

    private QRomLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
