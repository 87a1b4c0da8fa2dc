/*
 * Holds one tag constant and a process-wide static map of saved mute states.
 */
package com.tencent.nbf.robot.leaf.expand;

import java.util.HashMap;
import java.util.Map;

public class DyBattleVideoMuteValue {
    public static final String VIDEO_CIRCLE = "video_circle";

    // 按视频标签保存的静音状态
    public static Map<String, Boolean> sMuteMap = new HashMap<>();
}
