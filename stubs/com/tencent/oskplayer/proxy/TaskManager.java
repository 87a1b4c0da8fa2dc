// Stand-in for oskplayer's proxy.TaskManager (the video cache library is not served): only its
// TaskInfo type is named.
package com.tencent.oskplayer.proxy;

public class TaskManager {
    public static class TaskInfo {
    }
}
