// Stand-in for oskplayer's util.Logger2 (the video cache library is not served): logs to logcat
// at the given android.util.Log priority.
package com.tencent.oskplayer.util;

import android.util.Log;

public class Logger2 {
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
